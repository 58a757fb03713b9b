/*
 * Subclass that supplies the database manager and context to MainFragmentDataHandler and runs
 * loadAsync on BackgroundExecutor. Each getInstance_ call creates a new instance, and rebind swaps
 * the context and repeats the same wiring.
 */
package com.solretia.fieldmobile.childappstatus.modules.main;

import android.content.Context;

import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class MainFragmentDataHandler_ extends MainFragmentDataHandler {
    private Context context_;

    private MainFragmentDataHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static MainFragmentDataHandler_ getInstance_(Context context) {
        return new MainFragmentDataHandler_(context);
    }

    private void init_() {
        // Both fields that loadAsync relies on are filled here.
        mStatusesAdapter = StatusDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void loadAsync(final String moduleId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // Calls the parent's loadAsync directly, because calling this override again
                    // would schedule another task instead of doing the work.
                    MainFragmentDataHandler_.super.loadAsync(moduleId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
