package com.solretia.fieldmobile.childappalert.data_access.db;

import android.content.Context;

public final class AlertDatabaseHelper_ extends AlertDatabaseHelper {

    private Context context_;

    private AlertDatabaseHelper_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    /**
     * Every call builds a new helper; AlertDatabaseManager_ is a singleton and keeps the one it
     * gets.
     */
    public static AlertDatabaseHelper_ getInstance_(Context context) {
        return new AlertDatabaseHelper_(context);
    }

    private void init_() {
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
