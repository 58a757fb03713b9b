/*
 * Creates ShiftModuleHandler objects bound to a context and moves clearUserData off the calling
 * thread. Each getInstance_ call builds a new object, and rebind swaps the context. clearUserData
 * queues the parent's work on BackgroundExecutor, so the caller returns at once, and any Throwable
 * goes to the default uncaught exception handler.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class ShiftModuleHandler_
    extends ShiftModuleHandler
{

    private Context context_;

    private ShiftModuleHandler_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static ShiftModuleHandler_ getInstance_(Context context) {
        return new ShiftModuleHandler_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void clearUserData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ShiftModuleHandler_.super.clearUserData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
