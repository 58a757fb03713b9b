/*
 * Gives SectionSignDataController's methods their asynchronous behaviour: each override queues a
 * task on BackgroundExecutor that calls the base method, then returns at once. getInstance_ builds
 * the object and wires the database manager from the Context. rebind repeats that wiring for a new
 * Context.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class SectionSignDataController_ extends SectionSignDataController {

    /**
     * Used only by init_ to obtain the database manager.
     */
    private Context context_;

    private SectionSignDataController_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Not cached: each call returns a separate controller with its own init_ call.
     */
    public static SectionSignDataController_ getInstance_(Context context) {
        return new SectionSignDataController_(context);
    }

    private void init_() {
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
    }

    /**
     * A queued task reads mDatabaseManager only when it runs, so it may use the manager set by a
     * later rebind.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void setWorkOrderSigned(final String workOrderExternalId, final boolean signed) {
        // Zero-delay task; the database write happens on an executor thread and the caller does
        // not wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SectionSignDataController_.super.setWorkOrderSigned(workOrderExternalId, signed);
                } catch (Throwable throwable) {
                    // Throwables that escape the base method are handed, with the worker thread,
                    // to the process-wide default handler and never reach the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void updateSignatureBytes(final String workOrderExternalId, final byte[] newSignature) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SectionSignDataController_.super.updateSignatureBytes(workOrderExternalId, newSignature);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void updateSignatureName(final String workOrderExternalId, final String value) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SectionSignDataController_.super.updateSignatureName(workOrderExternalId, value);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void setSignatureEditable(final String workOrderExternalId, final boolean editable) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SectionSignDataController_.super.setSignatureEditable(workOrderExternalId, editable);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
