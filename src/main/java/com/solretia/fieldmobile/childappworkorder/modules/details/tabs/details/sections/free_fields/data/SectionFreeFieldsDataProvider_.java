/*
 * Concrete provider that takes its database manager from a Context and moves provideAsync onto the
 * AndroidAnnotations background executor. getInstance_ always constructs a new object. rebind
 * swaps the Context and resolves the manager again. Work queued before a rebind uses whatever
 * manager the field holds when the task runs.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.BackgroundExecutor;

public final class SectionFreeFieldsDataProvider_ extends SectionFreeFieldsDataProvider {

    private Context context_;

    private SectionFreeFieldsDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * No caching: every call yields a separate provider with its own manager reference.
     */
    public static SectionFreeFieldsDataProvider_ getInstance_(Context context) {
        return new SectionFreeFieldsDataProvider_(context);
    }

    private void init_() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
    }

    /**
     * Replaces the Context and re-runs init_, so mDatabaseManager is reassigned from the new
     * Context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void provideAsync(final WorkOrderDataObject workorder) {
        // Queued with zero delay; the parent body then runs on a worker thread, not the caller's.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SectionFreeFieldsDataProvider_.super.provideAsync(workorder);
                } catch (Throwable e) {
                    // The parent already catches Exception, so only Errors reach here; they go to
                    // the default uncaught-exception handler with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
