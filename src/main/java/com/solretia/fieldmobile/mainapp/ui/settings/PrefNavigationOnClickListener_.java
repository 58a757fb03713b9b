/*
 * Creates PrefNavigationOnClickListener instances for a Context: the parent constructor and init_
 * both set mContext, and rebind points an existing instance at a new Context.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;

public final class PrefNavigationOnClickListener_
        extends PrefNavigationOnClickListener {

    private Context context_;

    private PrefNavigationOnClickListener_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static PrefNavigationOnClickListener_ getInstance_(Context context) {
        return new PrefNavigationOnClickListener_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
