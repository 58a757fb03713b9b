/*
 * Runs both updates of SectionTimeTrackingDataController on the BackgroundExecutor. Each override
 * captures its arguments and queues a task that calls the inherited method. init_ injects a
 * WorkOrderDatabaseManager_ for the context and runs again on rebind, so the database manager
 * follows the latest context.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;

import java.util.Calendar;

import org.androidannotations.api.BackgroundExecutor;

public final class SectionTimeTrackingDataController_
    extends SectionTimeTrackingDataController
{

    private Context context_;

    private SectionTimeTrackingDataController_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Builds a new controller on each call.
     */
    public static SectionTimeTrackingDataController_ getInstance_(Context context) {
        return new SectionTimeTrackingDataController_(context);
    }

    private void init_() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void updateTimeTrackingStartDatetime(final String externalId, final Calendar calendar, final boolean dateSet, final boolean timeSet) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SectionTimeTrackingDataController_.super.updateTimeTrackingStartDatetime(externalId, calendar, dateSet, timeSet);
                } catch (final Throwable e) {
                    // Ordinary exceptions are already caught and logged inside update. Only errors
                    // and other throwables that escape it reach the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void updateTimeTrackingEndDatetime(final String externalId, final Calendar calendar, final boolean dateSet, final boolean timeSet) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SectionTimeTrackingDataController_.super.updateTimeTrackingEndDatetime(externalId, calendar, dateSet, timeSet);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
