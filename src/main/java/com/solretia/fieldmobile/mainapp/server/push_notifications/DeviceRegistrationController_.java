/*
 * Subclass that binds the context into the controller and moves register onto BackgroundExecutor.
 * Errors raised during the run are passed to the default uncaught exception handler.
 */
package com.solretia.fieldmobile.mainapp.server.push_notifications;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class DeviceRegistrationController_ extends DeviceRegistrationController {

    private Context context_;

    private DeviceRegistrationController_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Always builds a new instance; reuse is handled by getInstance in the parent.
     */
    public static DeviceRegistrationController_ getInstance_(Context context) {
        return new DeviceRegistrationController_(context);
    }

    private void init_() {
        mContext = context_;
    }

    /**
     * Swaps the context and re-runs init_ so that mContext follows it.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void register(final boolean onlySendRegistration) {
        // Queued with empty id and serial and no delay, so the parent's loop and sleeps run on an
        // executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                       @Override
                                       public void execute() {
                                           try {
                                               DeviceRegistrationController_.super.register(onlySendRegistration);
                                           } catch (Throwable e) {
                                               // Hands any throwable to the default handler instead
                                               // of letting it vanish on the executor thread.
                                               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                           }
                                       }
                                   }
        );
    }
}
