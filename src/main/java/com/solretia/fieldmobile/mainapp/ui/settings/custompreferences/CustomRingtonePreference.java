package com.solretia.fieldmobile.mainapp.ui.settings.custompreferences;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

/**
 * Ringtone entry of the support preference screen. The picker itself is started by
 * SettingsFragment.onPreferenceTreeClick, which also stores the chosen sound.
 */
public class CustomRingtonePreference extends Preference {

    public CustomRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRingtonePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
