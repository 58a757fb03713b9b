/*
 * Subclass of WorkordersListItemOnClickListener that sets its preferences and navigation handler
 * from one context. It queues the work-order selection on the BackgroundExecutor, so the call
 * returns at once while the parent's logic runs later on another thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.handlers.NavigationHandler_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Wires the preferences and the navigation handler from the context, which must be the hosting
 * AppCompatActivity for the navigation to reach its fragment manager. The selection runs off the
 * UI thread.
 */
public final class WorkordersListItemOnClickListener_
    extends WorkordersListItemOnClickListener
{

    private Context context_;

    private WorkordersListItemOnClickListener_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkordersListItemOnClickListener_ getInstance_(Context context) {
        return new WorkordersListItemOnClickListener_(context);
    }

    private void init_() {
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mNavigationHandler = NavigationHandler_.getInstance_(context_);
    }

    /**
     * Reruns init_, so the preferences and the navigation handler are both fetched again for the
     * new context, not only context_.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void manageWorkorderSelectedAsync(final String externalId, final Context context) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The parent's selection logic runs on an executor thread with the captured
                    // external id and context; any Throwable goes to the default uncaught
                    // exception handler.
                    WorkordersListItemOnClickListener_.super.manageWorkorderSelectedAsync(externalId, context);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
