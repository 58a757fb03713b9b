/*
 * Subclass of ActionBarHelper whose getInstance_ returns a new object per call. It sets
 * mMainAppActivityInstance only when the given Context is a MainAppActivity. rebind replaces the
 * context and reruns that check, and a non-activity context leaves the field unchanged.
 */
package com.solretia.fieldmobile.mainapp.ui.actionbar;

import android.content.Context;

import com.solretia.fieldmobile.mainapp.MainAppActivity;

public final class ActionBarHelper_
    extends ActionBarHelper
{

    private Context context_;

    private ActionBarHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static ActionBarHelper_ getInstance_(Context context) {
            return new ActionBarHelper_(context);
    }

    private void init_() {
        Context context_ = this.context_;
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
