/*
 * When the preference is clicked, opens the popup-notification settings screen through the hosting
 * MainAppActivity and returns true to mark the click as handled.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.support.v7.preference.Preference;

import com.solretia.fieldmobile.mainapp.MainAppActivity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PrefPopupNotificationOnClickListener implements Preference.OnPreferenceClickListener {
    @RootContext
    MainAppActivity mMainAppActivityInstance;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Requires the bean to be bound to a MainAppActivity; if the field is null, this call
        // throws NullPointerException.
        mMainAppActivityInstance.showSettingsPopupNotificationPreferenceFragment();
        return true;
    }
}
