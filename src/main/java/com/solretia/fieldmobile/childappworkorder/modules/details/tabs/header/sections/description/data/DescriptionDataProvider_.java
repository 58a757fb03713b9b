/*
 * Makes provideAsync of DescriptionDataProvider return at once by running the inherited work as a
 * task on the BackgroundExecutor. getInstance_ stores the context, and rebind replaces it and runs
 * init_ again.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.BackgroundExecutor;

public final class DescriptionDataProvider_
    extends DescriptionDataProvider
{

    private Context context_;

    private DescriptionDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static DescriptionDataProvider_ getInstance_(Context context) {
        // Each call yields a distinct object holding the given context.
        return new DescriptionDataProvider_(context);
    }

    private void init_() {
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void provideAsync(final WorkOrderDataObject workOrder) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DescriptionDataProvider_.super.provideAsync(workOrder);
                } catch (final Throwable e) {
                    // If the inherited work throws, the Throwable reaches the default uncaught
                    // exception handler of the worker thread rather than vanishing inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
