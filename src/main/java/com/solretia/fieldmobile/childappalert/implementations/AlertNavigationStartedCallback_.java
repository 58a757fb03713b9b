/*
 * Builds AlertNavigationStartedCallback with its store adapter looked up from the given context;
 * each getInstance_ call gives a new callback.
 */
package com.solretia.fieldmobile.childappalert.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter_;

public final class AlertNavigationStartedCallback_
    extends AlertNavigationStartedCallback
{

    /**
     * Transient like the adapter: if the callback is serialized, both come back null until rebind
     * is called.
     */
    private transient Context context_;

    private AlertNavigationStartedCallback_(Context context) {
        context_ = context;
        init_();
    }

    public static AlertNavigationStartedCallback_ getInstance_(Context context) {
        return new AlertNavigationStartedCallback_(context);
    }

    private void init_() {
        mAlertServerDataAdapter = AlertServerDataAdapter_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
