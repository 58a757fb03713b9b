/*
 * Provides the single WorkOrderDatabaseHelper_ instance, creating it on the first call with the
 * application context so the long-lived helper never holds an Activity. During construction the
 * current OnViewChangedNotifier is swapped for null and then restored, so the new object registers
 * nothing on a caller's notifier.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkOrderDatabaseHelper_ extends WorkOrderDatabaseHelper
{
    private Context context_;
    private static WorkOrderDatabaseHelper_ instance_;

    private WorkOrderDatabaseHelper_(Context context) {
        super(context);
        context_ = context;
    }

    public static WorkOrderDatabaseHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WorkOrderDatabaseHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
