/*
 * Creates ShiftCompanyShiftsProcessor objects with the given context copied into mContext. Each
 * getInstance_ call returns a new object, and rebind swaps the context later.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;

public final class ShiftCompanyShiftsProcessor_
    extends ShiftCompanyShiftsProcessor
{

    private Context context_;

    private ShiftCompanyShiftsProcessor_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static ShiftCompanyShiftsProcessor_ getInstance_(Context context) {
        return new ShiftCompanyShiftsProcessor_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
