package com.solretia.fieldmobile.childappshift.modules.main;

import android.content.Context;

import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappshift.events.DataRetrievedEvent;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Reads the current and the pending shift from the preferences off the UI thread.
 */
@EBean
public class MainFragmentDataProvider {

    @RootContext
    Context mContext;

    /**
     * Posts DataRetrievedEvent; showing the shift marks it read. Without a stored shift the
     * initial data is asked from the server.
     */
    @Background
    public void loadAsync(String moduleId) {
        SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(mContext);
        String currentShift = prefs.getCurrentShiftNumber();

        prefs.setShiftRead(true);
        EventBus.getDefault().post(new DataRetrievedEvent(currentShift, prefs.getPendingShiftNumber()));

        EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
        Notifier.getInstance().clearNotifications(moduleId);

        if (currentShift == null) {
            ServerRequester.getInstance().downloadInitialDataAsync(moduleId);
        }
    }
}
