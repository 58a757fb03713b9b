/*
 * Supplies the single shared StatusDatabaseManager, created on the first call from the application
 * context. init_ wires in the shared StatusDatabaseHelper_ instance, so every call goes through
 * one helper and its cached DAOs.
 */
package com.solretia.fieldmobile.childappstatus.data_access.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatusDatabaseManager_
        extends StatusDatabaseManager {

    private Context context_;

    private StatusDatabaseManager_(Context context) {
        context_ = context;
    }

    public static StatusDatabaseManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new StatusDatabaseManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static StatusDatabaseManager_ instance_;

    private void init_() {
        mStatusDatabaseHelper = StatusDatabaseHelper_.getInstance_(context_);
    }

}
