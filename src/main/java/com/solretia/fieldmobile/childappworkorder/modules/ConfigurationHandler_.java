/*
 * Singleton subclass of ConfigurationHandler that supplies the injection and threading its
 * annotations declare. The first getInstance_ call builds the instance on the application Context,
 * wires the preferences bean and the context, then loads the stored configuration. Later calls
 * return that same instance whatever Context they pass. saveConfigAsync is handed to a background
 * executor.
 */
package com.solretia.fieldmobile.childappworkorder.modules;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfigurationHandler_ extends ConfigurationHandler {
    private Context context_;
    private static ConfigurationHandler_ instance_;

    private ConfigurationHandler_(Context context) {
        context_ = context;
    }

    public static ConfigurationHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is cleared while the bean is built and restored
            // afterwards, so construction is not tied to whatever notifier is active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ConfigurationHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Dependencies must be set before getConfiguration, which reads the preferences and uses
        // the context to deserialize.
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mContext = context_;
        getConfiguration();
    }

    @Override
    public final void saveConfigAsync(final String config) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ConfigurationHandler_.super.saveConfigAsync(config);
                } catch (Throwable e) {
                    // A failure inside the background task goes to the default uncaught-exception
                    // handler with the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
