/*
 * Binds WorkOrderNotificationProcessor to a Context. Construction and rebind store the context,
 * and init_ copies it into mContext, which process uses to create its ProcessMessageTask.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;

public final class WorkOrderNotificationProcessor_
    extends WorkOrderNotificationProcessor
{

    private Context context_;

    private WorkOrderNotificationProcessor_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkOrderNotificationProcessor_ getInstance_(Context context) {
        return new WorkOrderNotificationProcessor_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
