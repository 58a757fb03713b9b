/*
 * Constructs AlertModuleDetails with its store adapter and root context taken from the given
 * context. Every getInstance_ call builds a new object, and rebind reruns init_ for another
 * context.
 */
package com.solretia.fieldmobile.childappalert.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter_;

public final class AlertModuleDetails_
    extends AlertModuleDetails
{

    private Context context_;

    private AlertModuleDetails_(Context context) {
        context_ = context;
        init_();
    }

    public static AlertModuleDetails_ getInstance_(Context context) {
        return new AlertModuleDetails_(context);
    }

    private void init_() {
        mAlertServerDataAdapter = AlertServerDataAdapter_.getInstance_(context_);
        // getName, getDescription and getIcon read resources from this.
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
