/*
 * Runs SectionSignDataProvider.provideAsync on BackgroundExecutor, so the caller returns before
 * the database read. getInstance_ makes a new provider per call, and rebind rewires the manager
 * for another Context.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.BackgroundExecutor;

public final class SectionSignDataProvider_ extends SectionSignDataProvider {

    private Context context_;

    private SectionSignDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionSignDataProvider_ getInstance_(Context context) {
        return new SectionSignDataProvider_(context);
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
        // The work order reference is captured, not copied, so changes made to it before the task
        // runs are seen by the query.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SectionSignDataProvider_.super.provideAsync(workorder);
                } catch (Throwable throwable) {
                    // Normally only Errors arrive here, because the base method catches Exception.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
