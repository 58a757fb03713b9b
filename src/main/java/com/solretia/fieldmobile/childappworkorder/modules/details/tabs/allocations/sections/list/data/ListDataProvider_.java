/*
 * Sets up a ListDataProvider's preferences, database-manager and context fields for a given
 * context. It makes provideAsync asynchronous by handing the superclass's work to the
 * AndroidAnnotations BackgroundExecutor. The call returns at once, and the load and its EventBus
 * post happen on an executor thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.BackgroundExecutor;

public final class ListDataProvider_
    extends ListDataProvider
{

    private Context context_;

    private ListDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static ListDataProvider_ getInstance_(Context context) {
        return new ListDataProvider_(context);
    }

    private void init_() {
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and rebuilds all three fields for it.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void provideAsync(final WorkOrderDataObject workorder, final int parts) {
        // No delay is given, so the load starts as soon as the executor schedules the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ListDataProvider_.super.provideAsync(workorder, parts);
                } catch (final Throwable e) {
                    // The superclass already catches Exception, so what arrives here is mainly
                    // Errors; they go to the default uncaught-exception handler rather than being
                    // lost in the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
                );
    }

}
