/*
 * Subclass that copies the constructor's context into mContext; getInstance_ returns a new adapter
 * on each call, and rebind swaps in another context by running init_ again.
 */
package com.solretia.fieldmobile.childappalert.modules.main;

import android.content.Context;

public final class MainFragmentListAdapter_
        extends MainFragmentListAdapter {

    private Context context_;

    private MainFragmentListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MainFragmentListAdapter_ getInstance_(Context context) {
        return new MainFragmentListAdapter_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
