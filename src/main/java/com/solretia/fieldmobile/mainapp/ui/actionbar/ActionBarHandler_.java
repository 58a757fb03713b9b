/*
 * Subclass of ActionBarHandler that binds the @RootContext activity from a Context and keeps
 * update on the main thread. getInstance_ builds a new object on each call, and init_ fills
 * mActivityContext only when the context is a MainAppActivity. rebind swaps the context and
 * repeats that step. Calls to update made on other threads are posted to a main-looper Handler, so
 * the action bar is changed only on the UI thread.
 */
package com.solretia.fieldmobile.mainapp.ui.actionbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solretia.fieldmobile.mainapp.MainAppActivity;

public final class ActionBarHandler_
    extends ActionBarHandler
{

    private Context context_;
    /**
     * Bound to the main looper whichever thread constructs the object.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private ActionBarHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static ActionBarHandler_ getInstance_(Context context) {
        return new ActionBarHandler_(context);
    }

    private void init_() {
        Context context_ = this.context_;
        // Any other Context leaves mActivityContext as it was: null on a fresh instance, or the
        // previous activity after rebind.
        if (context_ instanceof MainAppActivity) {
            mActivityContext = ((MainAppActivity) context_);
        } else {
            new StringBuilder().append("Due to Context class ").append(context_.getClass().getSimpleName()).append(", the @RootContext MainAppActivity won't be populated");
        }
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void update(final String title, final String subtitle, final boolean displayHomeAsUpEnabled, final boolean displayLogo, final boolean displayShowTitleAsEnabled) {
        // On the main thread the update runs at once. Otherwise it is queued, so the caller
        // returns before the bar changes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.update(title, subtitle, displayHomeAsUpEnabled, displayLogo, displayShowTitleAsEnabled);
        } else {
            handler_.post(new  Runnable() {

                @Override
                public void run() {
                    ActionBarHandler_.super.update(title, subtitle, displayHomeAsUpEnabled, displayLogo, displayShowTitleAsEnabled);
                }

            });
        }
    }
}
