/*
 * Hands out one SharedPreferencesOperations_ per process, built on the first call to getInstance_
 * and returned unchanged on every later call, whatever context is passed.
 */
package com.solretia.fieldmobile.childappstatus.data_access;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedPreferencesOperations_
        extends SharedPreferencesOperations {

    private static SharedPreferencesOperations_ instance_;

    private Context context_;

    private SharedPreferencesOperations_(Context context) {
        super(context);
        context_ = context;
    }

    public static SharedPreferencesOperations_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set aside while the singleton is built and put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, so the long-lived instance holds no activity.
            instance_ = new SharedPreferencesOperations_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
