/*
 * Builds a fresh AlertServerDataAdapter on every call. Each one is bound to the given context and
 * shares the singleton AlertDatabaseManager.
 */
package com.solretia.fieldmobile.childappalert.data_access.db;

import android.content.Context;

public final class AlertServerDataAdapter_
    extends AlertServerDataAdapter
{

    private Context context_;

    private AlertServerDataAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static AlertServerDataAdapter_ getInstance_(Context context) {
        return new AlertServerDataAdapter_(context);
    }

    private void init_() {
        mAlertDatabaseManager = AlertDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Re-runs init_ so mContext points at the new context, while the manager lookup returns the
     * same singleton.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
