/*
 * Supplies one WorkOrderDatabaseManager_ built with the application context, swapping out the
 * OnViewChangedNotifier during construction just as the helper's getInstance_ does. init_ runs
 * before the instance is returned and fills the inherited mSharedPreferences and
 * mWorkOrderDatabaseHelper fields from their own getInstance_ singletons. As a result, the manager
 * shares the one database helper with every other getInstance_ caller.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.db;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkOrderDatabaseManager_ extends WorkOrderDatabaseManager
{
    private Context context_;
    private static WorkOrderDatabaseManager_ instance_;

    private WorkOrderDatabaseManager_(Context context) {
        context_ = context;
    }

    public static WorkOrderDatabaseManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WorkOrderDatabaseManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mWorkOrderDatabaseHelper = WorkOrderDatabaseHelper_.getInstance_(context_);
    }

}
