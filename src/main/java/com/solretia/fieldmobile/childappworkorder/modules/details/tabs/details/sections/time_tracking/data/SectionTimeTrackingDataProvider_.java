/*
 * Makes provideAsync of SectionTimeTrackingDataProvider run on the BackgroundExecutor and injects
 * its two dependencies. The root context becomes the constructor or rebind context, and the
 * database manager comes from WorkOrderDatabaseManager_ for that context.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.BackgroundExecutor;

public final class SectionTimeTrackingDataProvider_
    extends SectionTimeTrackingDataProvider
{

    private Context context_;

    private SectionTimeTrackingDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionTimeTrackingDataProvider_ getInstance_(Context context) {
        return new SectionTimeTrackingDataProvider_(context);
    }

    private void init_() {
        // Set before any provideAsync work can run, because formatTimeSpent reads its label
        // strings through mContext.
        mContext = context_;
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
                    SectionTimeTrackingDataProvider_.super.provideAsync(workorder);
                } catch (final Throwable e) {
                    // Exceptions are logged inside the inherited method, so only errors or
                    // throwables that it lets through reach this handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
