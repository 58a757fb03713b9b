package com.solretia.fieldmobile.mainapp.ui.drawer;

import android.content.Context;

import com.solretia.fieldmobile.mainapp.MainAppActivity;

/**
 * Binds the root activity from the given context. Every getInstance_ call returns a new object.
 */
public final class DrawerHandler_
    extends DrawerHandler
{

    private Context context_;

    private DrawerHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static DrawerHandler_ getInstance_(Context context) {
        return new DrawerHandler_(context);
    }

    private void init_() {
        Context context_ = this.context_;
        // Any other context leaves the activity unset, and later drawer calls then fail.
        if (context_ instanceof MainAppActivity) {
            mMainAppActivityInstance = ((MainAppActivity) context_);
        } else {
            new StringBuilder().append("Due to Context class ").append(context_.getClass().getSimpleName()).append(", the @RootContext MainAppActivity won't be populated");
        }
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
