/*
 * Shows a settings screen of five checkboxes that control notification sounds: a master switch
 * plus one box each for low, medium, high and critical priority. onCreate inflates the preference
 * hierarchy. onActivityCreated then loads the stored flags from the UserPreferences singleton into
 * fields, ticks the boxes to match, registers this fragment on the default shared preferences and
 * sets the titles. Each later change to a watched key reaches onSharedPreferenceChanged, which
 * inverts the matching cached flag and writes it back to UserPreferences, and onDestroy removes
 * the listener.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

public class SettingsPlaySoundPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Master switch bound to key "neverPlaySound"; it shows the inverse of the stored never flag,
     * so a ticked box means sounds are allowed.
     */
    private CheckBoxPreference mPlaySoundPreference;
    private CheckBoxPreference mPlaySoundLowPreference;
    private CheckBoxPreference mPlaySoundMediumPreference;
    private CheckBoxPreference mPlaySoundHighPreference;
    private CheckBoxPreference mPlaySoundCriticalPreference;

    private UserPreferences mUserPrefs;
    /**
     * Cached copies of the stored flags. The listener inverts them instead of reading the new
     * value, so they stay correct only while every change to these keys passes through this
     * listener once.
     */
    private boolean mIsNeverPlaySoundSet;
    private boolean mIsPlaySoundLowSet;
    private boolean mIsPlaySoundMediumSet;
    private boolean mIsPlaySoundHighSet;
    private boolean mIsPlaySoundCriticalSet;

    private MainAppActivity mMainAppActivityInstance;

    public static SettingsPlaySoundPreferenceFragment newInstance() {
        return new SettingsPlaySoundPreferenceFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be a MainAppActivity; the reference is kept so
        // onDestroy can reach the same preferences when unregistering.
        this.mMainAppActivityInstance = (MainAppActivity) getActivity();
        this.mUserPrefs = UserPreferences.getInstance();
        initPreferences();

        // Registration comes after initPreferences, so the setChecked calls there, which can
        // persist values, do not reach the listener and invert the freshly loaded flags.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mMainAppActivityInstance.getApplicationContext());
        sharedPref.registerOnSharedPreferenceChangeListener(this);

        updateUI();
    }

    /**
     * Left empty because the hierarchy is added in onCreate, which runs before onActivityCreated,
     * so findPreference already finds the keys when initPreferences runs.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    private void initPreferences() {
        mIsNeverPlaySoundSet = mUserPrefs.isNeverPlaySoundSet();
        mIsPlaySoundLowSet = mUserPrefs.isPlaySoundSet(NotificationPriorityType.LOW);
        mIsPlaySoundMediumSet = mUserPrefs.isPlaySoundSet(NotificationPriorityType.MEDIUM);
        mIsPlaySoundHighSet = mUserPrefs.isPlaySoundSet(NotificationPriorityType.HIGH);
        mIsPlaySoundCriticalSet = mUserPrefs.isPlaySoundSet(NotificationPriorityType.CRITICAL);

        // Each lookup needs a CheckBoxPreference with this key in the inflated XML, or the
        // setChecked call that follows fails.
        mPlaySoundPreference = (CheckBoxPreference) findPreference("neverPlaySound");
        mPlaySoundPreference.setChecked(!mIsNeverPlaySoundSet);
        mPlaySoundLowPreference = (CheckBoxPreference) findPreference("playSoundLow");
        mPlaySoundLowPreference.setChecked(mIsPlaySoundLowSet);
        mPlaySoundMediumPreference = (CheckBoxPreference) findPreference("playSoundMedium");
        mPlaySoundMediumPreference.setChecked(mIsPlaySoundMediumSet);
        mPlaySoundHighPreference = (CheckBoxPreference) findPreference("playSoundHigh");
        mPlaySoundHighPreference.setChecked(mIsPlaySoundHighSet);
        mPlaySoundCriticalPreference = (CheckBoxPreference) findPreference("playSoundCritical");
        mPlaySoundCriticalPreference.setChecked(mIsPlaySoundCriticalSet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.mainapp_preferences_play_sound);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mMainAppActivityInstance.getApplicationContext());
        sharedPref.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each event inverts the cached flag. Example: a stored never flag of true shows the box
        // unticked; ticking it fires this key, the flag goes from true to false and
        // setNeverPlaySound(false) is saved.
        if (key.equals("neverPlaySound")) {
            if (mIsNeverPlaySoundSet) {
                mIsNeverPlaySoundSet = false;
                mUserPrefs.setNeverPlaySound(false);
            } else {
                mIsNeverPlaySoundSet = true;
                mUserPrefs.setNeverPlaySound(true);
            }
        } else {
            // Keys other than the four priorities, including any other entry in the default
            // preferences, fall to default without touching a flag but still reach the all-off
            // check below.
            switch(key) {
                case "playSoundLow":
                    if (mIsPlaySoundLowSet) {
                        mIsPlaySoundLowSet = false;
                        mUserPrefs.setPlaySoundLow(false);
                    } else {
                        mIsPlaySoundLowSet = true;
                        mUserPrefs.setPlaySoundLow(true);
                    }
                    break;
                case "playSoundMedium":
                    if (mIsPlaySoundMediumSet) {
                        mIsPlaySoundMediumSet = false;
                        mUserPrefs.setPlaySoundMedium(false);
                    } else {
                        mIsPlaySoundMediumSet = true;
                        mUserPrefs.setPlaySoundMedium(true);
                    }
                    break;
                case "playSoundHigh":
                    if (mIsPlaySoundHighSet) {
                        mIsPlaySoundHighSet = false;
                        mUserPrefs.setPlaySoundHigh(false);
                    } else {
                        mIsPlaySoundHighSet = true;
                        mUserPrefs.setPlaySoundHigh(true);
                    }
                    break;
                case "playSoundCritical":
                    if (mIsPlaySoundCriticalSet) {
                        mIsPlaySoundCriticalSet = false;
                        mUserPrefs.setPlaySoundCritical(false);
                    } else {
                        mIsPlaySoundCriticalSet = true;
                        mUserPrefs.setPlaySoundCritical(true);
                    }
                    break;
                default:
                    break;
            }

            // With no priority selected, the master switch is turned off as well
            if (!mIsPlaySoundLowSet && !mIsPlaySoundMediumSet && !mIsPlaySoundHighSet && !mIsPlaySoundCriticalSet) {
                // If this unticks a ticked master box, the write to "neverPlaySound" comes back
                // through this method and inverts mIsNeverPlaySoundSet from false to true, saving
                // the never flag.
                mPlaySoundPreference.setChecked(false);
            }
        }
    }

    private void updateUI() {
        // The checkbox itself shows the on or off summary according to its checked state.
        mPlaySoundPreference.setTitle(R.string.mainapp_pref_key_title_play_sound);
        mPlaySoundPreference.setSummaryOn(R.string.mainapp_pref_key_summary_on_play_sound);
        mPlaySoundPreference.setSummaryOff(R.string.mainapp_pref_key_summary_off_play_sound);

        mPlaySoundLowPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_low);
        mPlaySoundMediumPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_medium);
        mPlaySoundHighPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_high);
        mPlaySoundCriticalPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_critical);


        // The enclosing category, found by its own key, gets the same title as the master switch.
        findPreference("pref_key_categ_sounds").setTitle(R.string.mainapp_pref_key_title_play_sound);
    }
}
