/*
 * Lazily creates and returns one PoiDatabaseHelper built with the application context; later calls
 * return the same object. init_ stores the context again in the injected mContext field. The null
 * check has no synchronization.
 */
package com.solretia.fieldmobile.childapppoi.data_access.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoiDatabaseHelper_
    extends PoiDatabaseHelper
{

    private static PoiDatabaseHelper_ instance_;

    private Context context_;

    private PoiDatabaseHelper_(Context context) {
        super(context);
        context_ = context;
    }

    public static PoiDatabaseHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PoiDatabaseHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // This is the same application context the constructor already stored, assigned again
        // through the injection field.
        mContext = context_;
    }

}
