/*
 * Gives MainFragmentDataProvider its context and alert store adapter from the context it is built
 * with. It runs markAllRead on BackgroundExecutor instead of on the caller's thread. rebind reruns
 * init_ to point both fields at another context.
 */
package com.solretia.fieldmobile.childappalert.modules.main;

import android.content.Context;

import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter_;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public final class MainFragmentDataProvider_
        extends MainFragmentDataProvider {

    private Context context_;

    private MainFragmentDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call creates a new provider with its own AlertServerDataAdapter instance.
     */
    public static MainFragmentDataProvider_ getInstance_(Context context) {
        return new MainFragmentDataProvider_(context);
    }

    private void init_() {
        mContext = context_;
        mAlertServerDataAdapter = AlertServerDataAdapter_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns at once; the alerts are marked read on the background executor.
     */
    @Override
    public final void markAllRead(final List<Alert> adapterList) {
        // The task holds the caller's list object, not a copy, so the parent's markAllRead sees
        // any changes made to it before the task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // The super call runs the parent's body; a plain call would queue itself
                    // again.
                    MainFragmentDataProvider_.super.markAllRead(adapterList);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
