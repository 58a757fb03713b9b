/*
 * Each getInstance_ call builds a new AlertConfigurationHandler, and init_ fills its preference
 * bean from the given context; rebind stores a new context and runs init_ again, replacing that
 * bean.
 */
package com.solretia.fieldmobile.childappalert.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappalert.data_access.AlertSharedPrefOps_;

public final class AlertConfigurationHandler_
    extends AlertConfigurationHandler
{

    private Context context_;

    private AlertConfigurationHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static AlertConfigurationHandler_ getInstance_(Context context) {
        return new AlertConfigurationHandler_(context);
    }

    private void init_() {
        mSharedPreferences = AlertSharedPrefOps_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
