/*
 * Subclass that fills the injected collaborators from a Context and moves both public retrieval
 * methods onto BackgroundExecutor. getInstance_ returns a new instance on every call, and rebind
 * swaps the context and re-runs init_, replacing all four fields. Each override queues a task that
 * calls the superclass method.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;
import android.location.Location;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public final class RetrieveWorkOrdersFromDatabaseTask_
    extends RetrieveWorkOrdersFromDatabaseTask
{

    private Context context_;

    private RetrieveWorkOrdersFromDatabaseTask_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * No caching: each call builds fresh collaborators through their own getInstance_ methods.
     */
    public static RetrieveWorkOrdersFromDatabaseTask_ getInstance_(Context context) {
        return new RetrieveWorkOrdersFromDatabaseTask_(context);
    }

    private void init_() {
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void retrieveAsyncSubtype(final int tabId) {
        // Empty id and serial with zero delay: the task is queued at once and is not serialised
        // with other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    RetrieveWorkOrdersFromDatabaseTask_.super.retrieveAsyncSubtype(tabId);
                } catch (Throwable e) {
                    // The superclass already catches Exception, so only other Throwables, such as
                    // Errors, reach the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void retrieveAsync(final int offset, final int tabId, final ArrayList<String> mSelectedSubtypes, final boolean enableSortByDistance, final boolean enableSortByPrioriry, final Location location) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    RetrieveWorkOrdersFromDatabaseTask_.super.retrieveAsync(offset, tabId, mSelectedSubtypes, enableSortByDistance, enableSortByPrioriry, location);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
