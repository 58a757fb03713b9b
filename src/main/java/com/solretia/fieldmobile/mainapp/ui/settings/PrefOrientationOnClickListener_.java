/*
 * Fills mContext from the Context passed to getInstance_, and rebind replaces it later. Every
 * getInstance_ call builds a new instance.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;

public final class PrefOrientationOnClickListener_
        extends PrefOrientationOnClickListener {

    private Context context_;

    private PrefOrientationOnClickListener_(Context context) {
        context_ = context;
        init_();
    }

    public static PrefOrientationOnClickListener_ getInstance_(Context context) {
        return new PrefOrientationOnClickListener_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
