/*
 * Provides the one process-wide StatusDatabaseHelper, built on the first call from the application
 * context and then filled in by init_.
 */
package com.solretia.fieldmobile.childappstatus.data_access.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatusDatabaseHelper_
        extends StatusDatabaseHelper {

    private Context context_;

    private StatusDatabaseHelper_(Context context) {
        super(context);
        context_ = context;
    }

    public static StatusDatabaseHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used so the shared instance does not hold on to the
            // caller's context; the view-change notifier is nulled while building and then
            // restored.
            instance_ = new StatusDatabaseHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static StatusDatabaseHelper_ instance_;

    private void init_() {
        mContext = context_;
    }

}
