/*
 * Generated subclass that injects the root context and the StatusDatabaseManager. It makes process
 * asynchronous by wrapping the parent's process in a BackgroundExecutor task, so the caller gets
 * control back before parsing starts.
 */
package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseManager_;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;

import org.androidannotations.api.BackgroundExecutor;

public final class StatusNotificationProcessor_
    extends StatusNotificationProcessor
{

    private Context context_;

    private StatusNotificationProcessor_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static StatusNotificationProcessor_ getInstance_(Context context) {
        // Each call returns a new bean, so a module id set through setModuleId belongs only to
        // that instance.
        return new StatusNotificationProcessor_(context);
    }

    private void init_() {
        mStatusDatabaseManager = StatusDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * rebind replaces the context and re-injects both fields; it leaves the module id as it was.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void process(final String messageContent, final MessageOperationType operationType, final NotificationPriorityType priorityType) {
        // The message, operation type and priority are captured as final parameters, so the task
        // uses the values given at call time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    StatusNotificationProcessor_.super.process(messageContent, operationType, priorityType);
                } catch (Throwable e) {
                    // The parent catches Exceptions, so only other Throwables reach the default
                    // uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
