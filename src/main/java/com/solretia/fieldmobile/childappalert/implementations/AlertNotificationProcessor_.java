/*
 * Subclass of AlertNotificationProcessor, obtained through getInstance_, that fills the injected
 * fields from a Context and moves process onto AndroidAnnotations' BackgroundExecutor. Each
 * getInstance_ call creates a new instance, and rebind swaps the context and re-resolves both
 * fields.
 */
package com.solretia.fieldmobile.childappalert.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter_;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;

import org.androidannotations.api.BackgroundExecutor;

public final class AlertNotificationProcessor_
        extends AlertNotificationProcessor {

    private Context context_;

    private AlertNotificationProcessor_(Context context) {
        context_ = context;
        init_();
    }

    public static AlertNotificationProcessor_ getInstance_(Context context) {
        return new AlertNotificationProcessor_(context);
    }

    /**
     * This must run before process, because the parent's process reads mAlertServerDataAdapter and
     * mContext.
     */
    private void init_() {
        mAlertServerDataAdapter = AlertServerDataAdapter_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void process(final String data, final MessageOperationType messageOperationType, final NotificationPriorityType priorityType) {
        // The call returns at once and the parent's body runs later on an executor thread, so the
        // caller gets neither a result nor an exception.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AlertNotificationProcessor_.super.process(data, messageOperationType, priorityType);
                } catch (Throwable e) {
                    // The parent already catches Exception, so this mainly receives Errors; they
                    // are passed to the process-wide default handler instead of vanishing on the
                    // worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
