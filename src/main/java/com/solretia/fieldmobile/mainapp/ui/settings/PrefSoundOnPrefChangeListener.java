/*
 * Reacts to a new sound choice by showing the ringtone's title as the preference summary. It
 * stores the chosen URI string both in UserPreferences and in the default SharedPreferences under
 * the key soundPicker. The context and the UserPreferences singleton are captured once, at
 * construction.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceManager;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

public class PrefSoundOnPrefChangeListener implements Preference.OnPreferenceChangeListener {
    private Context mContext;
    private UserPreferences mUserPrefs;


    public PrefSoundOnPrefChangeListener(Context context) {
        mContext = context;
        mUserPrefs = UserPreferences.getInstance();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a String; otherwise the cast throws ClassCastException.
        Uri uri = Uri.parse((String) newValue);
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, uri);

        // getRingtone returns null when no ringtone can be resolved for the URI, and then the
        // default-mode label is shown instead.
        if (ringtone != null) {
            preference.setSummary(ringtone.getTitle(mContext));
        } else {
            preference.setSummary(mContext.getResources().getString(R.string.mainapp_sound_picker_default_mode));
        }

        String uriSound = newValue.toString();
        mUserPrefs.setSoundUriPath(uriSound);
        // the selected sound is also kept in the default shared preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // commit() writes synchronously on the calling thread.
        sharedPreferences.edit().putString("soundPicker", uriSound).commit();
        // Returning false tells the Preference not to store newValue itself, so the two writes
        // above are the only storage.
        return false;
    }
}
