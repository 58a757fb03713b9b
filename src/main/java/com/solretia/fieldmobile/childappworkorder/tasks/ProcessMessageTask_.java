/*
 * Subclass of ProcessMessageTask that fills the inherited collaborator fields and context from one
 * Context, then moves processMessageAsync onto a BackgroundExecutor task so the caller returns at
 * once.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;

import org.androidannotations.api.BackgroundExecutor;

public final class ProcessMessageTask_
    extends ProcessMessageTask
{

    private Context context_;

    private ProcessMessageTask_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a fresh instance with fresh collaborators; nothing is cached.
     */
    public static ProcessMessageTask_ getInstance_(Context context) {
        return new ProcessMessageTask_(context);
    }

    /**
     * Runs from both the constructor and rebind, assigning all six inherited collaborators and
     * mContext from context_.
     */
    private void init_() {
        mHourTypeProcessor = HourTypeProcessor_.getInstance_(context_);
        mWorkOrderListElementConverter = ListElementConverter_.getInstance_(context_);
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mWorkOrderProcessor = WorkOrderProcessor_.getInstance_(context_);
        mEmployeeProcessor = EmployeeProcessor_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and re-creates every collaborator from it, dropping the ones this
     * object held.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    @WorkerThread
    public final void processMessageAsync(final String moduleId, final String message, final NotificationPriorityType priorityType) {
        // The superclass logic runs later on an executor thread under the serial key
        // "PROCESS_WORKORDERS", with an empty id and no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "PROCESS_WORKORDERS") {


            @Override
            public void execute() {
                try {
                    ProcessMessageTask_.super.processMessageAsync(moduleId, message, priorityType);
                } catch (Throwable e) {
                    // Any Throwable, not only Exception, is handed to the default
                    // uncaught-exception handler instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
