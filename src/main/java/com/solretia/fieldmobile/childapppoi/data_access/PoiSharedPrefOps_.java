/*
 * Lazily creates and returns one PoiSharedPrefOps, built with the application context rather than
 * the caller's context. The first call creates it and later calls return the same object; the null
 * check has no synchronization. The caller's current OnViewChangedNotifier is set aside during
 * construction and put back afterwards.
 */
package com.solretia.fieldmobile.childapppoi.data_access;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoiSharedPrefOps_
    extends PoiSharedPrefOps
{

    private static PoiSharedPrefOps_ instance_;

    private Context context_;

    private PoiSharedPrefOps_(Context context) {
        super(context);
        context_ = context;
    }

    public static PoiSharedPrefOps_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PoiSharedPrefOps_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
