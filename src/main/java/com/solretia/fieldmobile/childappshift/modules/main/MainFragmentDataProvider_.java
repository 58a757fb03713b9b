/*
 * Wraps MainFragmentDataProvider so loadAsync returns at once while the parent's reads and posts
 * run on a BackgroundExecutor worker. Callers learn the outcome only through the events it posts.
 */
package com.solretia.fieldmobile.childappshift.modules.main;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Supplies the context and runs loadAsync on BackgroundExecutor.
 */
public final class MainFragmentDataProvider_ extends MainFragmentDataProvider {
    private Context context_;

    private MainFragmentDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static MainFragmentDataProvider_ getInstance_(Context context) {
        // Returns a new instance on each call, bound to the given Context.
        return new MainFragmentDataProvider_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        // Swaps the Context, and init_ copies it into the parent's mContext for later loads.
        context_ = context;
        init_();
    }

    @Override
    public final void loadAsync(final String moduleId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MainFragmentDataProvider_.super.loadAsync(moduleId);
                } catch (Throwable e) {
                    // A failure goes to the default uncaught-exception handler rather than back to
                    // the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
