/*
 * Generated subclass that binds a StatusInitialDataProcessor to a context, injects the database
 * manager and the root context in init_, and moves process onto a BackgroundExecutor thread.
 */
package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class StatusInitialDataProcessor_
    extends StatusInitialDataProcessor
{

    private Context context_;

    private StatusInitialDataProcessor_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static StatusInitialDataProcessor_ getInstance_(Context context) {
        return new StatusInitialDataProcessor_(context);
    }

    private void init_() {
        // The root context and the database manager are set together; rebind repeats both when the
        // bean moves to another context.
        mStatusDatabaseManager = StatusDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void process(final String langCode, final String content) {
        // process returns at once; this task, with an empty id and no delay, runs the parent's
        // parsing and storing off the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    StatusInitialDataProcessor_.super.process(langCode, content);
                } catch (Throwable e) {
                    // The parent catches and logs Exceptions itself, so only other Throwables such
                    // as Errors reach the default uncaught handler instead of being lost in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
