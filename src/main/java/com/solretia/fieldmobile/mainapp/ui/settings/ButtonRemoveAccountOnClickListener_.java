/*
 * Subclass that builds a ButtonRemoveAccountOnClickListener from a Context and fills the activity
 * field when that Context is a MainAppActivity. getInstance_ returns a new instance on each call,
 * and rebind swaps in a new Context and repeats the same assignment.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;

import com.solretia.fieldmobile.mainapp.MainAppActivity;

public final class ButtonRemoveAccountOnClickListener_
        extends ButtonRemoveAccountOnClickListener {

    private Context context_;

    private ButtonRemoveAccountOnClickListener_(Context context) {
        context_ = context;
        init_();
    }

    public static ButtonRemoveAccountOnClickListener_ getInstance_(Context context) {
        return new ButtonRemoveAccountOnClickListener_(context);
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
