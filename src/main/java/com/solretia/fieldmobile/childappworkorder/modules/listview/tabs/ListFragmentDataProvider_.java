/*
 * Subclass of ListFragmentDataProvider that fills its preferences and context fields from the
 * context it is built or rebound with. It runs both provide methods on the BackgroundExecutor
 * instead of the caller's thread. Each override queues a task that calls the parent's method with
 * the same arguments and returns at once, so callers get no result or exception back from the
 * call.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs;

import android.content.Context;
import android.location.Location;

import com.solretia.fieldmobile.childappworkorder.model.enums.DatabaseOperationType;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Wires the context and preferences, and runs both provide methods off the calling thread.
 */
public final class ListFragmentDataProvider_
    extends ListFragmentDataProvider
{

    private Context context_;

    private ListFragmentDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Every call builds a new instance.
     */
    public static ListFragmentDataProvider_ getInstance_(Context context) {
        return new ListFragmentDataProvider_(context);
    }

    private void init_() {
        mPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Swaps the context and reruns init_, so both injected fields then point at the new context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void provideAsync(final int tabId, final int offset, final DatabaseOperationType operationType, final ArrayList<String> mSelectedSubtypes, final boolean enableSortByDistance, final boolean enableSortByPriority, final Location location) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The arguments are final so the anonymous task can capture them; the parent's
                    // body runs here on an executor thread.
                    ListFragmentDataProvider_.super.provideAsync(tabId, offset, operationType, mSelectedSubtypes, enableSortByDistance, enableSortByPriority, location);
                } catch (Throwable e) {
                    // A failure is passed to the default uncaught exception handler, so it is
                    // reported like a crash on any other thread instead of ending silently inside
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void provideAsyncSubtype(final int tabId, final DatabaseOperationType operationType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ListFragmentDataProvider_.super.provideAsyncSubtype(tabId, operationType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
