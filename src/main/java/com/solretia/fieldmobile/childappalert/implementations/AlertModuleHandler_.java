/*
 * Builds AlertModuleHandler with its preferences, store adapter and navigation handler taken from
 * the given context. It also moves clearUserData onto BackgroundExecutor so the caller does not
 * wait for the deletion. rebind reruns init_ to replace all three for another context.
 */
package com.solretia.fieldmobile.childappalert.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappalert.data_access.AlertSharedPrefOps_;
import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter_;
import com.solretia.fieldmobile.childappalert.modules.AlertNavigationHandler_;

import org.androidannotations.api.BackgroundExecutor;

public final class AlertModuleHandler_
    extends AlertModuleHandler
{

    private Context context_;

    private AlertModuleHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static AlertModuleHandler_ getInstance_(Context context) {
        return new AlertModuleHandler_(context);
    }

    private void init_() {
        mSharedPreferences = AlertSharedPrefOps_.getInstance_(context_);
        mAlertServerDataAdapter = AlertServerDataAdapter_.getInstance_(context_);
        mNavigationHandler = AlertNavigationHandler_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Queues the deletion on BackgroundExecutor and returns at once.
     */
    @Override
    public final void clearUserData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // The super call runs the parent's body; calling clearUserData() here would
                    // only queue another task.
                    AlertModuleHandler_.super.clearUserData();
                } catch (Throwable e) {
                    // Errors reach the default uncaught-exception handler on the worker thread,
                    // not the caller, which has already returned.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
