/*
 * Preference click handler that opens the account screen through the hosting MainAppActivity.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.support.v7.preference.Preference;

import com.solretia.fieldmobile.mainapp.MainAppActivity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PrefAccountOnClickListener implements Preference.OnPreferenceClickListener {

    @RootContext
    MainAppActivity mMainAppActivityInstance;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The field is null when the root context was not a MainAppActivity, and the click then
        // does nothing.
        if (mMainAppActivityInstance != null) {
            mMainAppActivityInstance.showAccountFragment();
        }

        // Returns true in both cases, which marks the click as handled.
        return true;
    }
}
