/*
 * Wires the provider's dependencies from a Context and runs both background methods on
 * AndroidAnnotations' BackgroundExecutor. getInstance_ creates a new instance on every call. init_
 * assigns the configuration handler, database manager and context; rebind replaces the context and
 * reruns that wiring. Each overridden method returns at once and submits a task that runs the
 * superclass body later, so callers see results only through the events it posts. Any Throwable
 * escaping that body goes to the default uncaught exception handler.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;

import org.androidannotations.api.BackgroundExecutor;

public final class SectionCheckDataProvider_
    extends SectionCheckDataProvider
{

    private Context context_;

    private SectionCheckDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionCheckDataProvider_ getInstance_(Context context) {
        return new SectionCheckDataProvider_(context);
    }

    /**
     * Must run before either provide method, since the superclass bodies use all three fields.
     */
    private void init_() {
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void provideAllocationsAsync() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Exceptions that the superclass does not catch, such as a RuntimeException
                    // from convertToViewModel, arrive in the catch below.
                    SectionCheckDataProvider_.super.provideAllocationsAsync();
                } catch (Throwable e) {
                    // Forwarding to the default handler surfaces the error on the executor thread
                    // instead of losing it silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public final void provideAsync(final WorkOrderDataObject workorder) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The work order is captured when the task is created, so the work order
                    // passed to this call is the one loaded.
                    SectionCheckDataProvider_.super.provideAsync(workorder);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
