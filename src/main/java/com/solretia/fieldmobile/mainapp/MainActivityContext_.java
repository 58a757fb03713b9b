package com.solretia.fieldmobile.mainapp;

import android.content.Context;

/**
 * Binds the root activity from the given context. Every getInstance_ call returns a new object.
 */
public final class MainActivityContext_
    extends MainActivityContext
{

    private Context context_;

    private MainActivityContext_(Context context) {
        context_ = context;
        init_();
    }

    public static MainActivityContext_ getInstance_(Context context) {
        return new MainActivityContext_(context);
    }

    private void init_() {
        Context context_ = this.context_;
        // Any other context leaves mActivity unset, and later calls then fail.
        if (context_ instanceof MainAppActivity) {
            mActivity = ((MainAppActivity) context_);
        } else {
            new StringBuilder().append("Due to Context class ").append(context_.getClass().getSimpleName()).append(", the @RootContext MainAppActivity won't be populated");
        }
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
