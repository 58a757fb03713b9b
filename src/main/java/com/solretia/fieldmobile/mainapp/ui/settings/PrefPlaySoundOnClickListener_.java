/*
 * Fills mMainAppActivityInstance from the Context given to getInstance_ or rebind, but only when
 * that Context is a MainAppActivity. Otherwise the field keeps its earlier value, which is null on
 * a fresh instance.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;

import com.solretia.fieldmobile.mainapp.MainAppActivity;

public final class PrefPlaySoundOnClickListener_
        extends PrefPlaySoundOnClickListener {

    private Context context_;

    private PrefPlaySoundOnClickListener_(Context context) {
        context_ = context;
        init_();
    }

    public static PrefPlaySoundOnClickListener_ getInstance_(Context context) {
        return new PrefPlaySoundOnClickListener_(context);
    }

    private void init_() {
        // instanceof is false for null, so a null Context goes to the else branch, where
        // getClass() throws NullPointerException.
        if (context_ instanceof MainAppActivity) {
            this.mMainAppActivityInstance = ((MainAppActivity) context_);
        } else {
            new StringBuilder().append("Due to Context class ").append(context_.getClass().getSimpleName()).append(", the @RootContext MainAppActivity won't be populated");
        }
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
