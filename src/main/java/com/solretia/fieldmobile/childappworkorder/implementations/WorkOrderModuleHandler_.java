/*
 * Wires WorkOrderModuleHandler's database manager, preferences, navigation handler and context,
 * and makes its three @Background methods asynchronous. Each override wraps the parent's method in
 * a BackgroundExecutor task, so the call returns at once and the work runs on a background thread.
 * The order in which queued tasks run is left to BackgroundExecutor. Throwables from a task are
 * not returned to the caller but passed to the thread's default uncaught exception handler.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.handlers.NavigationHandler_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.BackgroundExecutor;

public final class WorkOrderModuleHandler_
    extends WorkOrderModuleHandler
{

    private Context context_;

    private WorkOrderModuleHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkOrderModuleHandler_ getInstance_(Context context) {
        return new WorkOrderModuleHandler_(context);
    }

    private void init_() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mNavigationHandler = NavigationHandler_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * All four dependencies are obtained again for the new context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void searchCompanyEmployeeAsync(final String moduleID, final String employeeFullName) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    // Calling super runs the annotated body. Calling this override again here
                    // would queue the task again rather than do the work.
                    WorkOrderModuleHandler_.super.searchCompanyEmployeeAsync(moduleID, employeeFullName);
                } catch (Throwable e) {
                    // Routing the throwable to the default handler makes a failure behave like an
                    // uncaught exception instead of vanishing silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void clearUserData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    // This wraps the database and preference wipe the same way, off the caller's
                    // thread.
                    WorkOrderModuleHandler_.super.clearUserData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void notifyClosing() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    // The navigation-state reset is queued as well, so the preferences may still
                    // hold the old values right after the method returns.
                    WorkOrderModuleHandler_.super.notifyClosing();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
