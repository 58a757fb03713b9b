/*
 * Binds WorkOrderSendResponseCallback to a Context. The constructor and rebind store the context,
 * and init_ obtains a ResponsesProcessor_ for it and sets mContext, so every callback has its
 * processor before use.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.tasks.ResponsesProcessor_;

public final class WorkOrderSendResponseCallback_
    extends WorkOrderSendResponseCallback
{

    private Context context_;

    private WorkOrderSendResponseCallback_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkOrderSendResponseCallback_ getInstance_(Context context) {
        return new WorkOrderSendResponseCallback_(context);
    }

    private void init_() {
        mProcessor = ResponsesProcessor_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
