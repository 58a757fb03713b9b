/*
 * Concrete subclass that wires EmployeesDataProvider's database manager from a Context and moves
 * provideAsync onto BackgroundExecutor. getInstance_ builds a fresh object on every call. rebind
 * swaps the Context and rewires mDatabaseManager through init_.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.BackgroundExecutor;

public final class EmployeesDataProvider_ extends EmployeesDataProvider {
    private Context context_;

    private EmployeesDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static EmployeesDataProvider_ getInstance_(Context context) {
        return new EmployeesDataProvider_(context);
    }

    private void init_() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void provideAsync(final WorkOrderDataObject workorder) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs the parent's body off the calling thread. The parent only catches
                    // Exception, so a Throwable that escapes it, such as an Error, is handed to
                    // the default uncaught-exception handler with the current thread.
                    EmployeesDataProvider_.super.provideAsync(workorder);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread
                            .currentThread(), e);
                }
            }
        });
    }

}
