/*
 * When the preference is clicked, opens the vibration settings screen through the hosting
 * MainAppActivity.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.support.v7.preference.Preference;

import com.solretia.fieldmobile.mainapp.MainAppActivity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PrefVibrationOnClickListener implements Preference.OnPreferenceClickListener {

    @RootContext
    MainAppActivity mMainAppActivityInstance;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The activity field stays null when the bean was bound to another kind of Context. In
        // that case the click does nothing but is still reported as handled.
        if (mMainAppActivityInstance != null){
            mMainAppActivityInstance.showSettingsVibrationPreferenceFragment();
        }
        return true;
    }
}
