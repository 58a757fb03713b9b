/*
 * Creates ShiftModuleDetails objects with the given context placed in mContext. getInstance_
 * returns a new object per call, and rebind replaces the context used for resource lookups.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;

public final class ShiftModuleDetails_
    extends ShiftModuleDetails
{

    private Context context_;

    private ShiftModuleDetails_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static ShiftModuleDetails_ getInstance_(Context context) {
        return new ShiftModuleDetails_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
