/*
 * Subclass of StaticActionbarOperationController that wires its collaborators from a Context and
 * adds the threading that the annotations ask for. The two alert methods run on the main thread,
 * and handleRealizeEvent and insertItem run on BackgroundExecutor. mModuleId is not set here, so
 * callers still need setModuleId.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.BackgroundExecutor;

public final class StaticActionbarOperationController_ extends StaticActionbarOperationController {
    private Context context_;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private StaticActionbarOperationController_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on each call; nothing is shared between callers.
     */
    public static StaticActionbarOperationController_ getInstance_(Context context) {
        return new StaticActionbarOperationController_(context);
    }

    private void init_() {
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and re-resolves every injected collaborator, while mModuleId keeps its
     * value.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void alertSignatureAndNameRequired(final Context context) {
        // On the main thread the toast is shown at once; from any other thread it is queued
        // through handler_.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.alertSignatureAndNameRequired(context);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    StaticActionbarOperationController_.super.alertSignatureAndNameRequired(context);
                }
            });
        }
    }

    @Override
    public final void alertMissingWorkorder() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.alertMissingWorkorder();
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    StaticActionbarOperationController_.super.alertMissingWorkorder();
                }
            });
        }
    }

    @Override
    public final void handleRealizeEvent(final StaticAbActionRealizeEvent event) {
        // The call returns immediately and the parent method runs later on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    StaticActionbarOperationController_.super.handleRealizeEvent(event);
                } catch (Throwable e) {
                    // Any Throwable escaping the parent method is passed to the default uncaught
                    // exception handler of the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void insertItem(final String itemDescription) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    StaticActionbarOperationController_.super.insertItem(itemDescription);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
