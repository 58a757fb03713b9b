/*
 * Lazily creates one helper bound to the application context, so an activity context passed in is
 * never kept. The view-change notifier is cleared during construction and restored afterwards.
 */
package com.solretia.fieldmobile.childappintercad.data_access.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CadDatabaseHelper_
        extends CadDatabaseHelper {

    private static CadDatabaseHelper_ instance_;
    private Context context_;

    private CadDatabaseHelper_(Context context) {
        super(context);
        context_ = context;
    }

    public static CadDatabaseHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CadDatabaseHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // mContext is only set after the super constructor has run, so the superclass constructor
        // cannot read it.
        mContext = context_;
    }

}
