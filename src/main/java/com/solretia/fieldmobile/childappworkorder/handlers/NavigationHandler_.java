/*
 * Subclass of NavigationHandler that supplies its dependencies and runs its UI methods on the main
 * thread. Construction and rebind store the context and fetch the SharedPreferencesOperations_
 * instance, and they assign the activity only when the context is an AppCompatActivity. Each
 * overridden show or notify method runs the parent body directly when called on the main thread.
 * Otherwise it posts the body to a Handler on the main looper, where it runs later. setModuleId
 * and getModuleId are inherited unchanged.
 */
package com.solretia.fieldmobile.childappworkorder.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

public final class NavigationHandler_ extends NavigationHandler {

    private Context context_;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    private NavigationHandler_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call creates a separate instance, so a module id set on one instance is not visible to
     * another.
     */
    public static NavigationHandler_ getInstance_(Context context) {
        return new NavigationHandler_(context);
    }

    private void init_() {
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        // With a non-activity context, mActivityContext keeps its previous value, which is null on
        // first init, and the show methods then pass that to FragmentHelper, so callers need to
        // supply an activity.
        if (context_ instanceof AppCompatActivity) {
            mActivityContext = ((AppCompatActivity) context_);
        } else {
			String warnText ="Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext AppCompatActivity won't be populated";
        }
    }

    /**
     * Swaps the context and repeats init_, fetching preferences and the activity again; mModuleId
     * and handler_ keep their current values.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void showDefaultFragment() {
        // The Runnable calls NavigationHandler_.super so it reaches the parent body directly
        // instead of re-entering this override and its thread check.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showDefaultFragment();
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    NavigationHandler_.super.showDefaultFragment();
                }
            });
        }
    }

    @Override
    public final void showOrdersListTabs() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showOrdersListTabs();
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    NavigationHandler_.super.showOrdersListTabs();
                }
            });
        }
    }

    @Override
    public final void notifySingleOrderFragments(final boolean isAfterConfigChanges) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.notifySingleOrderFragments(isAfterConfigChanges);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    NavigationHandler_.super.notifySingleOrderFragments(isAfterConfigChanges);
                }
            });
        }
    }

    @Override
    public final void showSingleOrderTabs() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSingleOrderTabs();
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    NavigationHandler_.super.showSingleOrderTabs();
                }
            });
        }
    }

    @Override
    public final void showMapFragment() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMapFragment();
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    NavigationHandler_.super.showMapFragment();
                }
            });
        }
    }
}
