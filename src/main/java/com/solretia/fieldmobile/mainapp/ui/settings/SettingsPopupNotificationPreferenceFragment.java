/*
 * Shows a settings screen of five checkboxes that control popup notifications: a master switch
 * plus one box each for low, medium, high and critical priority. onCreate inflates the hierarchy
 * from XML, and onActivityCreated binds the boxes, loads the stored flags from the UserPreferences
 * singleton, ticks the boxes to match, registers this fragment as a listener on the default shared
 * preferences and sets titles. Each later change to a watched key arrives in
 * onSharedPreferenceChanged, which inverts the matching cached flag and saves it through
 * UserPreferences. onDestroy unregisters the listener.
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

public class SettingsPopupNotificationPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Master switch bound to key "neverPopupNotification"; its ticked state is the inverse of the
     * stored never flag.
     */
    private CheckBoxPreference mDisplayPopupNotificationPreference;
    private CheckBoxPreference mDisplayPopupNotificationLowPreference;
    private CheckBoxPreference mDisplayPopupNotificationMediumPreference;
    private CheckBoxPreference mDisplayPopupNotificationHighPreference;
    private CheckBoxPreference mDisplayPopupNotificationCriticalPreference;

    private UserPreferences mUserPrefs;
    /**
     * Cached copies of the stored flags. The listener never reads the new value from storage and
     * only inverts these, so each must equal the stored value whenever an event arrives.
     */
    private boolean mIsNeverPopupNotificationSet;
    private boolean mIsPopupNotificationLowSet;
    private boolean mIsPopupNotificationMediumSet;
    private boolean mIsPopupNotificationHighSet;
    private boolean mIsPopupNotificationCriticalSet;

    private MainAppActivity mMainAppActivityInstance;

    public static SettingsPopupNotificationPreferenceFragment newInstance() {
        return new SettingsPopupNotificationPreferenceFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a MainAppActivity; the same instance is passed when
        // unregistering in onDestroy.
        this.mMainAppActivityInstance = (MainAppActivity) getActivity();
        this.mUserPrefs = UserPreferences.getInstance();
        initPreferences();

        // Registering after initPreferences keeps the setChecked calls made there, which may
        // persist values, from arriving as events and inverting the flags just loaded.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mMainAppActivityInstance);
        sharedPref.registerOnSharedPreferenceChangeListener(this);

        updateUI();
    }

    /**
     * Intentionally empty: the hierarchy is added in onCreate, which runs earlier, so the lookups
     * in initPreferences succeed.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    private void initPreferences() {
        // Each key must name a CheckBoxPreference in the inflated XML; a missing key gives null
        // and the setChecked calls below fail.
        mDisplayPopupNotificationPreference = (CheckBoxPreference) findPreference("neverPopupNotification");
        mDisplayPopupNotificationLowPreference = (CheckBoxPreference) findPreference("popupNotificationLow");
        mDisplayPopupNotificationMediumPreference = (CheckBoxPreference) findPreference("popupNotificationMedium");
        mDisplayPopupNotificationHighPreference = (CheckBoxPreference) findPreference("popupNotificationHigh");
        mDisplayPopupNotificationCriticalPreference = (CheckBoxPreference) findPreference("popupNotificationCritical");

        // Flags are read from UserPreferences, not from the checkbox values, so the boxes are
        // forced to match the stored state.
        mIsNeverPopupNotificationSet = mUserPrefs.isNeverPopupNotificationSet();
        mIsPopupNotificationLowSet = mUserPrefs.isPopupNotificationSet(NotificationPriorityType.LOW);
        mIsPopupNotificationMediumSet = mUserPrefs.isPopupNotificationSet(NotificationPriorityType.MEDIUM);
        mIsPopupNotificationHighSet = mUserPrefs.isPopupNotificationSet(NotificationPriorityType.HIGH);
        mIsPopupNotificationCriticalSet = mUserPrefs.isPopupNotificationSet(NotificationPriorityType.CRITICAL);

        // The master box is ticked when the never flag is false, which keeps box and flag opposite
        // as the listener expects.
        mDisplayPopupNotificationPreference.setChecked(!mIsNeverPopupNotificationSet);
        mDisplayPopupNotificationLowPreference.setChecked(mIsPopupNotificationLowSet);
        mDisplayPopupNotificationMediumPreference.setChecked(mIsPopupNotificationMediumSet);
        mDisplayPopupNotificationHighPreference.setChecked(mIsPopupNotificationHighSet);
        mDisplayPopupNotificationCriticalPreference.setChecked(mIsPopupNotificationCriticalSet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onActivityCreated looks the keys up; the fragment lifecycle calls
        // onCreate first.
        addPreferencesFromResource(R.xml.mainapp_preferences_popup_notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls pass the activity, so registration and removal use the same default
        // preferences.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mMainAppActivityInstance);
        sharedPref.unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each event inverts the cached flag. Example: the never flag is false and the box is
        // ticked; unticking fires this key, the flag becomes true and
        // setNeverPopupNotification(true) is saved.
        if (key.equals("neverPopupNotification")) {
            if (mIsNeverPopupNotificationSet) {
                mIsNeverPopupNotificationSet = false;
                mUserPrefs.setNeverPopupNotification(false);
            } else {
                mIsNeverPopupNotificationSet = true;
                mUserPrefs.setNeverPopupNotification(true);
            }
        } else {
            // Any other key, including ones written by other screens to the default preferences,
            // falls to default but still runs the all-off check below.
            switch(key) {
                case "popupNotificationLow":
                    if (mIsPopupNotificationLowSet) {
                        mIsPopupNotificationLowSet = false;
                        mUserPrefs.setPopupNotificationLow(false);
                    } else {
                        mIsPopupNotificationLowSet = true;
                        mUserPrefs.setPopupNotificationLow(true);
                    }
                    break;
                case "popupNotificationMedium":
                    if (mIsPopupNotificationMediumSet) {
                        mIsPopupNotificationMediumSet = false;
                        mUserPrefs.setPopupNotificationMedium(false);
                    } else {
                        mIsPopupNotificationMediumSet = true;
                        mUserPrefs.setPopupNotificationMedium(true);
                    }
                    break;
                case "popupNotificationHigh":
                    if (mIsPopupNotificationHighSet) {
                        mIsPopupNotificationHighSet = false;
                        mUserPrefs.setPopupNotificationHigh(false);
                    } else {
                        mIsPopupNotificationHighSet = true;
                        mUserPrefs.setPopupNotificationHigh(true);
                    }
                    break;
                case "popupNotificationCritical":
                    if (mIsPopupNotificationCriticalSet) {
                        mIsPopupNotificationCriticalSet = false;
                        mUserPrefs.setPopupNotificationCritical(false);
                    } else {
                        mIsPopupNotificationCriticalSet = true;
                        mUserPrefs.setPopupNotificationCritical(true);
                    }
                    break;
                default:
                    break;
            }

            // With no priority selected, the master switch is turned off as well
            if (!mIsPopupNotificationLowSet && !mIsPopupNotificationMediumSet && !mIsPopupNotificationHighSet && !mIsPopupNotificationCriticalSet) {
                // Unticking a ticked master box writes its key, which comes back through this
                // method and inverts mIsNeverPopupNotificationSet from false to true.
                mDisplayPopupNotificationPreference.setChecked(false);
            }
        }
    }


    private void updateUI() {
        // The checkbox picks the on or off summary itself from its checked state.
        mDisplayPopupNotificationPreference.setTitle(R.string.mainapp_pref_key_titile_popup_notification);
        mDisplayPopupNotificationPreference.setSummaryOn(R.string.mainapp_pref_key_summary_on_popup_notification);
        mDisplayPopupNotificationPreference.setSummaryOff(R.string.mainapp_pref_key_summary_off_popup_notification);

        // The priority rows use the same title strings as the play-sound screen's priority rows.
        mDisplayPopupNotificationLowPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_low);
        mDisplayPopupNotificationMediumPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_medium);
        mDisplayPopupNotificationHighPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_high);
        mDisplayPopupNotificationCriticalPreference.setTitle(R.string.mainapp_pref_key_title_play_sound_for_critical);

        // The surrounding category, looked up by key, takes the master switch's title.
        findPreference("pref_key_categ_popup_notification").setTitle(R.string.mainapp_pref_key_titile_popup_notification);
    }
}
