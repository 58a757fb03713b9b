/*
 * Creates ShiftNotificationProcessor objects and fills both the preference helper and mContext
 * from the supplied context. Each getInstance_ call gives a new object, and rebind repeats this
 * setup for a new context. process wraps the parent's work in a BackgroundExecutor task, so the
 * caller returns at once and any Throwable goes to the default uncaught exception handler instead
 * of the caller.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations_;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;

import org.androidannotations.api.BackgroundExecutor;

public final class ShiftNotificationProcessor_
    extends ShiftNotificationProcessor
{

    private Context context_;

    private ShiftNotificationProcessor_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static ShiftNotificationProcessor_ getInstance_(Context context) {
        return new ShiftNotificationProcessor_(context);
    }

    private void init_() {
        mSharedPrefs = SharedPreferencesOperations_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void process(final String messageContent, final MessageOperationType operationType, final NotificationPriorityType priorityType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ShiftNotificationProcessor_.super.process(messageContent, operationType, priorityType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
