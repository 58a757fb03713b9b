/*
 * Lazily creates and returns one PoiDatabaseManager, keeping only the application context. init_
 * fills its two bean fields from the PoiSharedPrefOps_ and PoiDatabaseHelper_ singletons. Every
 * manager therefore shares one preferences object and one helper with its cached DAO. The null
 * check has no synchronization.
 */
package com.solretia.fieldmobile.childapppoi.data_access.db;

import android.content.Context;

import com.solretia.fieldmobile.childapppoi.data_access.PoiSharedPrefOps_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoiDatabaseManager_
    extends PoiDatabaseManager
{

    private static PoiDatabaseManager_ instance_;

    private Context context_;

    private PoiDatabaseManager_(Context context) {
        context_ = context;
    }

    public static PoiDatabaseManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PoiDatabaseManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The preferences bean is wired before the helper; both come from their own getInstance_
        // calls with the same application context.
        mSharedPrefOps = PoiSharedPrefOps_.getInstance_(context_);
        mPoiDatabaseHelper = PoiDatabaseHelper_.getInstance_(context_);
    }

}
