/*
 * Generated subclass whose only injection is the root context. getInstance_ returns a new instance
 * on every call, and rebind swaps the context used for later resource and preference reads.
 */
package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;

public final class StatusModuleDetails_
    extends StatusModuleDetails
{

    private Context context_;

    private StatusModuleDetails_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static StatusModuleDetails_ getInstance_(Context context) {
        return new StatusModuleDetails_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
