/*
 * Generated subclass that injects the context into mContext; getInstance_ builds a fresh object on
 * each call.
 */
package com.solretia.fieldmobile.childapppoi.implementations;

import android.content.Context;

public final class PoiModuleDetails_
    extends PoiModuleDetails
{

    private Context context_;

    private PoiModuleDetails_(Context context) {
        context_ = context;
        init_();
    }

    public static PoiModuleDetails_ getInstance_(Context context) {
        return new PoiModuleDetails_(context);
    }

    private void init_() {
        mContext = context_;
    }

    /**
     * Swaps the context and injects it again, so later resource lookups use the new one.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
