/*
 * Makes provideAsync of ExternalIdDataProvider run the inherited work on the BackgroundExecutor,
 * so callers return at once. getInstance_ records the context, and rebind overwrites it.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.externalid;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.BackgroundExecutor;

public final class ExternalIdDataProvider_
    extends ExternalIdDataProvider
{

    private Context context_;

    private ExternalIdDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static ExternalIdDataProvider_ getInstance_(Context context) {
        // Returns a separate object per call; nothing is reused.
        return new ExternalIdDataProvider_(context);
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
                    ExternalIdDataProvider_.super.provideAsync(workorder);
                } catch (final Throwable e) {
                    // The worker thread's default uncaught exception handler receives any
                    // Throwable from the inherited work, so the failure is not swallowed by the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
