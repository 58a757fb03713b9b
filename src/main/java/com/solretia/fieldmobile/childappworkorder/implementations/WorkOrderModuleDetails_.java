/*
 * Binds WorkOrderModuleDetails to a Context. The constructor and rebind store it, and init_ copies
 * it into mContext, which the resource lookups and the unread count depend on.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;

public final class WorkOrderModuleDetails_
    extends WorkOrderModuleDetails
{

    private Context context_;

    private WorkOrderModuleDetails_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkOrderModuleDetails_ getInstance_(Context context) {
        return new WorkOrderModuleDetails_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
