/*
 * A lazily created singleton subclass that injects the ConfigurationHandler and preferences beans
 * into FilesViewDataController. It keeps the application context rather than the caller's context.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilesViewDataController_
    extends FilesViewDataController
{

    private Context context_;
    private static FilesViewDataController_ instance_;

    private FilesViewDataController_(Context context) {
        context_ = context;
    }

    public static FilesViewDataController_ getInstance_(Context context) {
        // Only the first call creates and wires the instance; later calls return the same object
        // whatever context they pass.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FilesViewDataController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
        mPreferences = SharedPreferencesOperations_.getInstance_(context_);
    }

}
