/*
 * Holds the single app-wide SharedPreferencesOperations and creates it lazily on the first
 * getInstance_ call, using the application context so the shared instance does not keep an
 * Activity alive.
 */
package com.solretia.fieldmobile.childappworkorder.preferences;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedPreferencesOperations_
        extends SharedPreferencesOperations {

    private Context context_;

    private static SharedPreferencesOperations_ instance;

    private SharedPreferencesOperations_(Context context) {
        super(context);
        context_ = context;
    }

    public static SharedPreferencesOperations_ getInstance_(Context context) {
        if ((instance == null)) {
            // Sets the notifier to null while the instance is built, then restores the previous
            // notifier afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SharedPreferencesOperations_(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
    }

}
