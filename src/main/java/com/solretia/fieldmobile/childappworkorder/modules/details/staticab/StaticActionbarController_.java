/*
 * Concrete subclass that creates the controller for a Context through getInstance_ and injects its
 * operation controller. It also makes updateStaticActionBar always run on the main thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;

public final class StaticActionbarController_
    extends StaticActionbarController
{

    private Context context_;
    /**
     * The Handler is tied to the main looper, so posted runnables run on the UI thread whichever
     * thread posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private StaticActionbarController_(Context context) {
        context_ = context;
        init_();
    }

    public static StaticActionbarController_ getInstance_(Context context) {
        return new StaticActionbarController_(context);
    }

    private void init_() {
        mOperationController = StaticActionbarOperationController_.getInstance_(context_);
    }

    /**
     * Rebinding runs init_ again, so mOperationController is replaced by one obtained for the new
     * context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @MainThread
    @Override
    public final void updateStaticActionBar(final Class selectedFragmentClass) {
        // A call made on the main thread runs at once. From any other thread the update is queued,
        // and the call returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateStaticActionBar(selectedFragmentClass);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    StaticActionbarController_.super.updateStaticActionBar(selectedFragmentClass);
                }

            }
            );
        }
    }

}
