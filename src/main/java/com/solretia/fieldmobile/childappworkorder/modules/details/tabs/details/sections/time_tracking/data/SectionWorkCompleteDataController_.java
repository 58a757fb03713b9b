/*
 * Subclass that builds a SectionWorkCompleteDataController bound to an Android Context and moves
 * setWorkCompleted onto a background thread. getInstance_ returns a new instance on each call.
 * Construction and rebind both run init_, which fetches the database manager for the current
 * context, so rebinding replaces it.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class SectionWorkCompleteDataController_
    extends SectionWorkCompleteDataController
{

    private Context context_;

    private SectionWorkCompleteDataController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionWorkCompleteDataController_ getInstance_(Context context) {
        return new SectionWorkCompleteDataController_(context);
    }

    private void init_() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void setWorkCompleted(final String externalId, final boolean workCompleted) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SectionWorkCompleteDataController_.super.setWorkCompleted(externalId, workCompleted);
                } catch (final Throwable e) {
                    // Any Throwable escaping the parent call goes to the default
                    // uncaught-exception handler rather than being lost inside the executor; the
                    // parent already catches SQLException itself.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
