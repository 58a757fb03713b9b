/*
 * Lifecycle observer that, on each ON_RESUME event, reads a stored preference. When that
 * preference allows workorder sync, it starts InsertFakeNotificationsTask's asynchronous workorder
 * work. ON_PAUSE does nothing. Both lookups use the context passed to the constructor.
 */
package com.solretia.fieldmobile.mainapp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.mainapp.server.modules.data.InsertFakeNotificationsTask;

import org.androidannotations.annotations.EBean;

@EBean
public class AppLifecycleObserver implements LifecycleObserver {

    public AppLifecycleObserver(Context context) {
        mContext = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void connectListener() {
        if(SharedPreferencesOperations.getInstance(mContext).isWorkorderSyncPossible())
        {
            InsertFakeNotificationsTask.getInstance(mContext).doWorkorderWorkAsync();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void disconnectListener() {
    }

    private Context mContext;
}
