/*
 * Runs incident push-notification processing off the calling thread. getInstance_ builds a new
 * processor for a Context, and init_ fills the inherited database-manager and context fields from
 * it. rebind swaps the Context and repeats that wiring. process hands the superclass
 * implementation to BackgroundExecutor, so the caller returns at once and the work runs later on a
 * background thread.
 */
package com.solretia.fieldmobile.childappgpspush.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager_;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;

import org.androidannotations.api.BackgroundExecutor;

public final class IncidentPushNotificationProcessor_
    extends IncidentPushNotificationProcessor
{

    private Context context_;

    private IncidentPushNotificationProcessor_(Context context) {
        context_ = context;
        init_();
    }

    public static IncidentPushNotificationProcessor_ getInstance_(Context context) {
        return new IncidentPushNotificationProcessor_(context);
    }

    private void init_() {
        mIncidentDatabaseManager = IncidentDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void process(final String messageContent, final MessageOperationType operationType, final NotificationPriorityType priorityType) {
        // The arguments are final so the anonymous task can capture them for the deferred
        // superclass call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Any Throwable from the superclass work is handed to the thread's default
                // uncaught-exception handler.
                try {
                    IncidentPushNotificationProcessor_.super.process(messageContent, operationType, priorityType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
