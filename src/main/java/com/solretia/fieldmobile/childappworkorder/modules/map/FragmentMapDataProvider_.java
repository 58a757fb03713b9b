/*
 * Concrete subclass that fills the provider's two collaborators from a Context and moves
 * provideAsync onto BackgroundExecutor. getInstance_ builds a new object on each call, and rebind
 * swaps the context and fetches the collaborators again. The overridden provideAsync wraps the
 * superclass body in a task.
 */
package com.solretia.fieldmobile.childappworkorder.modules.map;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.BackgroundExecutor;

public final class FragmentMapDataProvider_
    extends FragmentMapDataProvider
{

    /**
     * Used only by init_ to obtain the collaborators.
     */
    private Context context_;

    private FragmentMapDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static FragmentMapDataProvider_ getInstance_(Context context) {
        return new FragmentMapDataProvider_(context);
    }

    private void init_() {
        // Both collaborators come from their own getInstance_ with the same context.
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void provideAsync() {
        // Queued with zero delay, so the caller returns before any database work starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentMapDataProvider_.super.provideAsync();
                } catch (Throwable e) {
                    // The superclass already catches Exception, so mostly Errors reach this
                    // default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
