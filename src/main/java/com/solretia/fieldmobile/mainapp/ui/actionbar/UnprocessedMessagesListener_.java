/*
 * Subclass of UnprocessedMessagesListener whose getInstance_ creates a new listener per call. It
 * sets mMainAppActivityInstance only when the Context is a MainAppActivity. With any other context
 * the field stays null, and the ACTION_UP handler then skips navigation. rebind swaps the context
 * and repeats the check.
 */
package com.solretia.fieldmobile.mainapp.ui.actionbar;

import android.content.Context;

import com.solretia.fieldmobile.mainapp.MainAppActivity;

public final class UnprocessedMessagesListener_
    extends UnprocessedMessagesListener
{

    private Context context_;

    private UnprocessedMessagesListener_(Context context) {
        context_ = context;
        init_();
    }

    public static UnprocessedMessagesListener_ getInstance_(Context context) {
        return new UnprocessedMessagesListener_(context);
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
