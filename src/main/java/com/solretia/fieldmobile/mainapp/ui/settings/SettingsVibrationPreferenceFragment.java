/*
 * Shows a settings screen of five checkboxes that control vibration: a master switch plus one box
 * each for low, medium, high and critical priority. onCreate inflates the hierarchy, then
 * onActivityCreated binds the boxes, reads the stored flags from the UserPreferences singleton,
 * ticks the boxes to match, registers this fragment on the default shared preferences and sets
 * titles. Later changes to watched keys arrive in onSharedPreferenceChanged, which inverts the
 * matching cached flag and saves it through UserPreferences; onDestroy removes the listener.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

public class SettingsVibrationPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Bound to key "neverVibration"; ticked means vibration is allowed, the inverse of the stored
     * never flag.
     */
    private CheckBoxPreference mAllowVibrationPreference;
    private CheckBoxPreference mVibrationLowPreference;
    private CheckBoxPreference mVibrationMediumPreference;
    private CheckBoxPreference mVibrationHighPreference;
    private CheckBoxPreference mVibrationCriticalPreference;

    private UserPreferences mUserPrefs;
    /**
     * Cached copies of the stored flags. The listener inverts them on each event rather than
     * reading the new value, so each must equal storage when an event arrives.
     */
    private boolean mIsNeverVibrateSet;
    private boolean mIsVibrationLowSet;
    private boolean mIsVibrationMediumSet;
    private boolean mIsVibrationHighSet;
    private boolean mIsVibrationCriticalSet;

    private MainAppActivity mMainAppActivityInstance;

    public static SettingsVibrationPreferenceFragment newInstance() {
        return new SettingsVibrationPreferenceFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a MainAppActivity; the reference is reused in onDestroy
        // to unregister.
        this.mMainAppActivityInstance = (MainAppActivity) getActivity();
        this.mUserPrefs = UserPreferences.getInstance();
        initPreferences();

        // Registration follows initPreferences so that the setChecked calls there, which may
        // persist values, do not arrive as events and invert the loaded flags.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mMainAppActivityInstance);
        sharedPref.registerOnSharedPreferenceChangeListener(this);

        updateUI();
    }

    private void initPreferences() {
        // Each key must name a CheckBoxPreference in the inflated XML, or the setChecked calls
        // below fail on null.
        mAllowVibrationPreference = (CheckBoxPreference) findPreference("neverVibration");
        mVibrationLowPreference = (CheckBoxPreference) findPreference("vibrationLow");
        mVibrationMediumPreference = (CheckBoxPreference) findPreference("vibrationMedium");
        mVibrationHighPreference = (CheckBoxPreference) findPreference("vibrationHigh");
        mVibrationCriticalPreference = (CheckBoxPreference) findPreference("vibrationCritical");

        // Flags are read from UserPreferences, not from the boxes, and the boxes are then forced
        // to match.
        mIsNeverVibrateSet = mUserPrefs.isNeverVibrateSet();
        mIsVibrationLowSet = mUserPrefs.isVibrationSet(NotificationPriorityType.LOW);
        mIsVibrationMediumSet = mUserPrefs.isVibrationSet(NotificationPriorityType.MEDIUM);
        mIsVibrationHighSet = mUserPrefs.isVibrationSet(NotificationPriorityType.HIGH);
        mIsVibrationCriticalSet = mUserPrefs.isVibrationSet(NotificationPriorityType.CRITICAL);

        // The master box is ticked when the never flag is false, so box and flag are kept
        // opposite.
        mAllowVibrationPreference.setChecked(!mIsNeverVibrateSet);
        mVibrationLowPreference.setChecked(mIsVibrationLowSet);
        mVibrationMediumPreference.setChecked(mIsVibrationMediumSet);
        mVibrationHighPreference.setChecked(mIsVibrationHighSet);
        mVibrationCriticalPreference.setChecked(mIsVibrationCriticalSet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so the hierarchy exists when initPreferences
        // looks up its keys.
        addPreferencesFromResource(R.xml.mainapp_preferences_vibration);
    }

    /**
     * Empty because the hierarchy is already added in onCreate.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same activity as registration, so the listener is removed from the same default
        // preferences.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mMainAppActivityInstance);
        sharedPref.unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Each event inverts the cached flag. Example: the never flag is true and the box is
        // unticked; ticking fires this key, the flag becomes false and setNeverVibrate(false) is
        // saved.
        if (key.equals("neverVibration")) {
            if (mIsNeverVibrateSet) {
                mIsNeverVibrateSet = false;
                mUserPrefs.setNeverVibrate(false);
            } else {
                mIsNeverVibrateSet = true;
                mUserPrefs.setNeverVibrate(true);
            }
        } else {
            // Unrelated keys from the default preferences fall to default but still reach the
            // all-off check below.
            switch(key) {
                case "vibrationLow":
                    if (mIsVibrationLowSet) {
                        mIsVibrationLowSet = false;
                        mUserPrefs.setVibrationLow(false);
                    } else {
                        mIsVibrationLowSet = true;
                        mUserPrefs.setVibrationLow(true);
                    }
                    break;
                case "vibrationMedium":
                    if (mIsVibrationMediumSet) {
                        mIsVibrationMediumSet = false;
                        mUserPrefs.setVibrationMedium(false);
                    } else {
                        mIsVibrationMediumSet = true;
                        mUserPrefs.setVibrationMedium(true);
                    }
                    break;
                case "vibrationHigh":
                    if (mIsVibrationHighSet) {
                        mIsVibrationHighSet = false;
                        mUserPrefs.setVibrationHigh(false);
                    } else {
                        mIsVibrationHighSet = true;
                        mUserPrefs.setVibrationHigh(true);
                    }
                    break;
                case "vibrationCritical":
                    if (mIsVibrationCriticalSet) {
                        mIsVibrationCriticalSet = false;
                        mUserPrefs.setVibrationCritical(false);
                    } else {
                        mIsVibrationCriticalSet = true;
                        mUserPrefs.setVibrationCritical(true);
                    }
                    break;
                default:
                    break;
            }

            // With no priority selected, the master switch is turned off as well
            if (!mIsVibrationCriticalSet && !mIsVibrationMediumSet && !mIsVibrationLowSet && !mIsVibrationHighSet) {
                // Unticking a ticked master box writes "neverVibration", which comes back through
                // this method and inverts mIsNeverVibrateSet from false to true.
                mAllowVibrationPreference.setChecked(false);
            }
        }

    }

    private void updateUI() {
        // The checkbox shows the on or off summary according to its checked state.
        mAllowVibrationPreference.setTitle(R.string.mainapp_pref_key_title_vibrations);
        mAllowVibrationPreference.setSummaryOn(R.string.mainapp_pref_key_summary_on_vibration);
        mAllowVibrationPreference.setSummaryOff(R.string.mainapp_pref_key_summary_off_vibration);

        // The priority rows use the same title strings as the play-sound screen's priority rows.
        mVibrationLowPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_low);
        mVibrationMediumPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_medium);
        mVibrationHighPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_high);
        mVibrationCriticalPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_critical);

        // The surrounding category, found by key, gets the master switch's title.
        findPreference("pref_key_categ_vibrations").setTitle(R.string.mainapp_pref_key_title_vibrations);
    }
}
