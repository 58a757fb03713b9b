/*
 * Makes provideAsync of SectionPerformedActionsDataProvider return at once and run the inherited
 * work on the BackgroundExecutor. Objects come only from getInstance_, which stores the context,
 * and rebind can replace that context later.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.BackgroundExecutor;

public final class SectionPerformedActionsDataProvider_
    extends SectionPerformedActionsDataProvider
{

    private Context context_;

    private SectionPerformedActionsDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Builds a new object on every call; nothing is cached or shared between callers.
     */
    public static SectionPerformedActionsDataProvider_ getInstance_(Context context) {
        return new SectionPerformedActionsDataProvider_(context);
    }

    private void init_() {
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
                    SectionPerformedActionsDataProvider_.super.provideAsync(workorder);
                } catch (final Throwable e) {
                    // A Throwable from the inherited work goes to the default uncaught exception
                    // handler of the worker thread, so the executor does not drop it silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
