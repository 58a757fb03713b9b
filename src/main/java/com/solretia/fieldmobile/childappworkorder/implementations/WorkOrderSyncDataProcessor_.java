/*
 * Binds WorkOrderSyncDataProcessor to a Context. The constructor and rebind store the context, and
 * init_ obtains a SharedPreferencesOperations_ for it and sets mContext. This gives the status
 * methods their storage and processSyncData its context.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

public final class WorkOrderSyncDataProcessor_
    extends WorkOrderSyncDataProcessor
{

    private Context context_;

    private WorkOrderSyncDataProcessor_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkOrderSyncDataProcessor_ getInstance_(Context context) {
        return new WorkOrderSyncDataProcessor_(context);
    }

    private void init_() {
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
