/*
 * Subclass of ResponsesProcessor that injects its database manager and context from a Context and
 * runs both handlers on BackgroundExecutor tasks, so each call returns before any database work
 * starts.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class ResponsesProcessor_
    extends ResponsesProcessor
{

    private Context context_;

    private ResponsesProcessor_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new instance with its own database manager from
     * WorkOrderDatabaseManager_.
     */
    public static ResponsesProcessor_ getInstance_(Context context) {
        return new ResponsesProcessor_(context);
    }

    private void init_() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and re-creates the database manager from it.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void processFailureAsync(final Object responseContent) {
        // Uses an empty id, an empty serial key and zero delay, unlike the "PROCESS_WORKORDERS"
        // key of the message task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ResponsesProcessor_.super.processFailureAsync(responseContent);
                } catch (Throwable e) {
                    // The superclass already catches and logs every Exception, so only Errors
                    // reach this handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void processAsync(final Object responseContent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ResponsesProcessor_.super.processAsync(responseContent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
