/*
 * A subclass that wires the database manager and preferences beans into
 * WorkorderDetailsPagerDataProvider and runs provideAsync on the BackgroundExecutor. Each
 * getInstance_ call builds a new provider, and rebind swaps the context and wires the beans again.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.BackgroundExecutor;

public final class WorkorderDetailsPagerDataProvider_
    extends WorkorderDetailsPagerDataProvider
{

    private Context context_;

    private WorkorderDetailsPagerDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkorderDetailsPagerDataProvider_ getInstance_(Context context) {
        return new WorkorderDetailsPagerDataProvider_(context);
    }

    private void init_() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void provideAsync(final String moduleId) {
        // Hands the parent's work to the BackgroundExecutor as a task. The parent already catches
        // Exception, so any Error or other throwable that still escapes goes to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    WorkorderDetailsPagerDataProvider_.super.provideAsync(moduleId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
