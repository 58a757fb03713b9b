/*
 * Keeps a single IncidentDatabaseManager_ per process, built with the application context on the
 * first getInstance_ call and returned unchanged afterwards. init_ wires mIncidentDatabaseHelper
 * to the shared IncidentDatabaseHelper_ instance, so every manager call works on one helper and
 * its cached DAOs.
 */
package com.solretia.fieldmobile.childappgpspush.data_access.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IncidentDatabaseManager_ extends IncidentDatabaseManager {
    private Context context_;
    private static IncidentDatabaseManager_ instance_;

    private IncidentDatabaseManager_(Context context) {
        this.context_ = context;
    }

    public static IncidentDatabaseManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new IncidentDatabaseManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mIncidentDatabaseHelper = IncidentDatabaseHelper_.getInstance_(context_);
    }

}
