/*
 * Lazily builds one manager on the application context and injects the helper singleton into it.
 * All users of the manager therefore share one database helper.
 */
package com.solretia.fieldmobile.childappintercad.data_access.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CadDatabaseManager_
        extends CadDatabaseManager {

    private static CadDatabaseManager_ instance_;
    private Context context_;

    private CadDatabaseManager_(Context context) {
        context_ = context;
    }

    public static CadDatabaseManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CadDatabaseManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The helper comes from its own getInstance_, so it is created on first use if needed.
        mCadDatabaseHelper = CadDatabaseHelper_.getInstance_(context_);
    }

}
