/*
 * Creates PrefAccountOnClickListener instances bound to a Context. The constructor stores that
 * Context, and init_ copies it into the activity field only when it is a MainAppActivity. rebind
 * reruns that check for a new Context on the same instance.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;

import com.solretia.fieldmobile.mainapp.MainAppActivity;

public final class PrefAccountOnClickListener_
        extends PrefAccountOnClickListener {

    private Context context_;

    private PrefAccountOnClickListener_(Context context) {
        context_ = context;
        init_();
    }

    public static PrefAccountOnClickListener_ getInstance_(Context context) {
        return new PrefAccountOnClickListener_(context);
    }

    private void init_() {
        if (context_ instanceof MainAppActivity) {
            mMainAppActivityInstance = ((MainAppActivity) context_);
        } else {
            StringBuilder stringBuilder_ = new StringBuilder();
            stringBuilder_.append( "Due to Context class ").append( context_.getClass().getSimpleName())
                    .append( ", the @RootContext MainAppActivity won't be populated");
        }
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
