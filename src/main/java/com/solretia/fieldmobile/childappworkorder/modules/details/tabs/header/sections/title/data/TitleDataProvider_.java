/*
 * Subclass of TitleDataProvider that supplies the database manager from a Context and moves
 * provideAsync onto a background executor. getInstance_ sets the context and wires
 * mDatabaseManager before any call can be made. rebind swaps the context and wires the manager
 * again from it.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.BackgroundExecutor;

public final class TitleDataProvider_
    extends TitleDataProvider
{

    private Context context_;

    private TitleDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static TitleDataProvider_ getInstance_(Context context) {
        return new TitleDataProvider_(context);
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
        // Runs the parent's provideAsync on the executor's thread, so the caller returns at once
        // and the result arrives only through the posted event.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TitleDataProvider_.super.provideAsync(workorder);
                } catch (final Throwable e) {
                    // The parent catches Exception, so only Errors and other non-Exception
                    // throwables reach this point; they are handed to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
