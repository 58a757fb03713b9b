/*
 * Makes provideAsync of CustomerDataProvider hand its inherited work to the BackgroundExecutor, so
 * the caller never waits on it. The context is set by getInstance_ and can be swapped through
 * rebind.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.customer.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.BackgroundExecutor;

public final class CustomerDataProvider_
    extends CustomerDataProvider
{

    private Context context_;

    private CustomerDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static CustomerDataProvider_ getInstance_(Context context) {
        // A new object on every call; callers do not share one.
        return new CustomerDataProvider_(context);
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
                    CustomerDataProvider_.super.provideAsync(workOrder);
                } catch (final Throwable e) {
                    // A Throwable escaping the inherited call is forwarded to the default uncaught
                    // exception handler of the worker thread instead of being discarded.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
