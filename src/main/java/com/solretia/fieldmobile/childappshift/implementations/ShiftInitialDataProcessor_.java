/*
 * Wraps ShiftInitialDataProcessor so each instance gets its Context at construction. process hands
 * the parent's work to a worker thread and returns at once.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Injects the Context; process runs the parent's work on a BackgroundExecutor thread.
 */
public final class ShiftInitialDataProcessor_
    extends ShiftInitialDataProcessor
{

    private Context context_;

    private ShiftInitialDataProcessor_(Context context) {
        super();
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call; nothing is shared between callers.
     */
    public static ShiftInitialDataProcessor_ getInstance_(Context context) {
        return new ShiftInitialDataProcessor_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void process(final String langCode, final String content) {
        // The parameters are final so the queued task can capture them; the task is queued with no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ShiftInitialDataProcessor_.super.process(langCode, content);
                } catch (Throwable e) {
                    // Errors go to the default uncaught-exception handler so they surface instead
                    // of ending inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
