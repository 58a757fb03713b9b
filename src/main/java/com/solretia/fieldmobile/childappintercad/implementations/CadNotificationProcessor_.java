/*
 * Subclass of CadNotificationProcessor that sets the database manager and context from a given
 * context and runs process on the AndroidAnnotations BackgroundExecutor. The caller returns at
 * once, while parsing, database work and notifying happen on another thread. Each getInstance_
 * call makes a new object, and rebind re-creates the database manager for a new context.
 */
package com.solretia.fieldmobile.childappintercad.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseManager_;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;

public final class CadNotificationProcessor_
    extends CadNotificationProcessor
{

    private Context context_;

    private CadNotificationProcessor_(Context context) {
        context_ = context;
        init_();
    }

    public static CadNotificationProcessor_ getInstance_(Context context) {
        return new CadNotificationProcessor_(context);
    }

    private void init_() {
        mDatabaseManager = CadDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * The parameters are final so the background task can capture them; they reach
     * CadNotificationProcessor.process unchanged.
     */
    public void process(final String message, final MessageOperationType operationType, final NotificationPriorityType priorityType) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CadNotificationProcessor_.super.process(message, operationType, priorityType);
                } catch (Throwable e) {
                    // The parent process already catches and logs every Exception, so only other
                    // throwables, such as Errors, reach the default uncaught-exception handler
                    // here.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
