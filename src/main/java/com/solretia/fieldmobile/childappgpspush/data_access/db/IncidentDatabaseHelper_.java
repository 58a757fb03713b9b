/*
 * Keeps a single IncidentDatabaseHelper_ per process. getInstance_ creates it on the first call
 * with the application context, sets mContext through init_, and returns that same object on every
 * later call whatever context is passed. The view-change notifier is set to null during
 * construction and restored afterwards.
 */
package com.solretia.fieldmobile.childappgpspush.data_access.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IncidentDatabaseHelper_ extends IncidentDatabaseHelper {
    private Context context_;
    private static IncidentDatabaseHelper_ instance_;


    private IncidentDatabaseHelper_(Context context) {
        super(context);
        this.context_ = context;
    }

    public static IncidentDatabaseHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new IncidentDatabaseHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
    }

}
