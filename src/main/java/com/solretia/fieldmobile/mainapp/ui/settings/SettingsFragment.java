/*
 * Shows and edits the app's user settings screen: it inflates a preference XML, binds each entry
 * to an injected click listener or change listener, and fills titles and summaries from the cached
 * UserSettingsDataObject and the UserPreferences singleton. onActivityCreated runs a fixed
 * sequence of lookup (initUI), summary building and UI refresh, then registers for
 * SharedPreferences changes, which onDestroy unregisters. The two checkbox entries are kept in
 * step by toggling cached flags. The sound entry is handled here by launching the system ringtone
 * picker and storing its result. Open dialogs are tracked through the listeners' isDialogVisible
 * flags so a dialog can be reopened after recreation.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Audio.Media;
import android.provider.Settings;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.inputmethod.InputMethodManager;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.ui.settings.custompreferences.CustomRingtonePreference;
import com.solretia.fieldmobile.modulecommon.constants.FolderStructureTypeEnum;
import com.solretia.fieldmobile.modulecommon.events.FileSettingsChangedEvent;
import com.solretia.fieldmobile.modulecommon.model.UserSettingsDataObject;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
/**
 * PreferenceFragment used for handling app settings.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Bundle keys under which onSaveInstanceState records which dialog was open, so
	 * onActivityCreated can reopen it after the fragment is recreated.
	 */
	private static final String SAVE_STATE_SELECT_SOUND_DIALOG_VISIBLE = "Main_Settings_SelectSoundDialogVisible";
	private static final String SAVE_STATE_NAVIGATION_DIALOG_VISIBLE = "Main_Settings_NavigationDialogVisible";
	private static final String SAVE_STATE_ALERT_DIALOG_VISIBLE = "Main_Settings_AlertDialogVisible";
	private static final String SAVE_STATE_ORIENTATION_MODE_DIALOG_VISIBLE = "Main_Settings_Orientation_Mode_DialogVisible";
	private static final String SAVE_STATE_WORKORDER_FOLDER_STUCTURE_DIALOG_VISIBLE = "Main_Settings_WorkorderFolderStructureDialogVisible";
    private static final String SAVE_STATE_WORKORDER_FOLDER_PATH_DIALOG_VISIBLE = "Main_Settings_WorkorderFolderPathDialogVisible";
    private static final String SAVE_STATE_FILES_PATH_DIALOG_VISIBLE = "Main_Settings_Files_Path_DialogVisible";

	/**
	 * Request code that ties the ringtone picker's result in onActivityResult back to the
	 * startActivityForResult call in onPreferenceTreeClick.
	 */
	private static final int REQUEST_CODE_ALERT_RINGTONE = 123;

	/**
	 * Click listeners injected by AndroidAnnotations; some are typed by the interface and some by
	 * their own class, because the fragment also calls their isDialogVisible, cancelDialog,
	 * setOwner or hierarchy-state methods.
	 */
	@Bean(PrefAccountOnClickListener.class)
	Preference.OnPreferenceClickListener mPrefAccountOnClickListener;
	@Bean
	PrefNavigationOnClickListener mPrefNavigationOnClickListener;
	@Bean(PrefPopupNotificationOnClickListener.class)
	Preference.OnPreferenceClickListener mPrefPopupNotificationOnClickListener;
	@Bean(PrefPlaySoundOnClickListener.class)
	Preference.OnPreferenceClickListener mPrefPlaySoundOnClickListener;
	@Bean(PrefVibrationOnClickListener.class)
	Preference.OnPreferenceClickListener mPrefVibrationOnClickListener;
	@Bean
	PrefOrientationOnClickListener mPrefOrientaionOnClickListener;
	@Bean
	PrefAlertModuleMaxNrMsgOnClickListener mPrefAlertModuleMaxNrMsgOnClickListener;
	@Bean
	PrefWorkOrderFolderStructureOnClickListener mPrefWorkOrderFolderStructureOnClickListener;
    @Bean
    PrefWorkOrderFilesPathOnClickListener mPrefWorkOrderFilesPathOnClickListener;

	/**
	 * Set in onActivityCreated from UserPreferences.getInstance(), so every method below that uses
	 * it must run after that point.
	 */
	private UserPreferences mUserPreferences;

	/**
	 * Settings snapshot read once in onActivityCreated; summaries and the checkbox toggles read
	 * and update this copy rather than re-reading storage.
	 */
	private UserSettingsDataObject mUserSettingsDataObject;
	private Preference mAccountPreference;
	private Preference mNavigationPreference;
	private Preference mAlertModuleMaxNrMessagesPref;
	private Preference mPopupNotificationPreference;
	private Preference mPlaySoundPreference;
	private CustomRingtonePreference mSoundPathPreference;
	private Preference mVibrationPreference;
	private Preference mOrientationChangePreference;
	private CheckBoxPreference mNotifyWhenConnectedToIncidentPreference;
	private CheckBoxPreference mStatusNotificationPreference;
	private Preference mWorkOrderFolderStructurePreference;
    private Preference mWorkOrderFilesPathPreference;

	public static SettingsFragment newInstance() {
		return SettingsFragment_.builder().build();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mUserPreferences = UserPreferences.getInstance();
		mUserSettingsDataObject = mUserPreferences.getUserSettings();

		// hide the soft keyboard
		InputMethodManager imManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		// The flag value 0 hides the keyboard with no extra conditions.
		imManager.hideSoftInputFromWindow(getView().getWindowToken(), /* hide_flags */0);

		// Order matters: initUI inflates the XML and assigns the preference fields that
		// loadSummaries and updateUI then dereference.
		initUI();
		loadSummaries();
		updateUI();
		// The listener is registered only after initUI, so the setChecked calls made there are not
		// seen by onSharedPreferenceChanged and cannot flip the cached flags.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Only one dialog is restored: the checks run in a fixed order and the first key found
		// true wins. The order is navigation, alert count, sound, folder structure, files path,
		// orientation. A missing key reads as false.
		if (savedInstanceState != null) {
			boolean isVisible = savedInstanceState.getBoolean(SAVE_STATE_NAVIGATION_DIALOG_VISIBLE);
			if (isVisible) {
				mPrefNavigationOnClickListener.onPreferenceClick(mNavigationPreference);
			} else {
				isVisible = savedInstanceState.getBoolean(SAVE_STATE_ALERT_DIALOG_VISIBLE);
				if (isVisible) {
					mPrefAlertModuleMaxNrMsgOnClickListener.onPreferenceClick(mAlertModuleMaxNrMessagesPref);
				} else {
					isVisible = savedInstanceState.getBoolean(SAVE_STATE_SELECT_SOUND_DIALOG_VISIBLE);
					if (isVisible) {
						// The sound entry restores its own saved view state from the bundle
						// instead of being reopened through a click listener.
						mSoundPathPreference.restoreHierarchyState(savedInstanceState);
					} else {
						isVisible = savedInstanceState.getBoolean(SAVE_STATE_WORKORDER_FOLDER_STUCTURE_DIALOG_VISIBLE);
						if (isVisible) {
							mPrefWorkOrderFolderStructureOnClickListener.onPreferenceClick(mWorkOrderFolderStructurePreference);
						} else {
                            isVisible = savedInstanceState.getBoolean(SAVE_STATE_WORKORDER_FOLDER_PATH_DIALOG_VISIBLE);
                            if (isVisible) {
                                // The files-path listener rebuilds its dialog from the state it
                                // wrote with saveHierarchyState in onSaveInstanceState.
                                mPrefWorkOrderFilesPathOnClickListener.restoreHierarchyState(savedInstanceState);
                            } else {
                                isVisible = savedInstanceState.getBoolean(SAVE_STATE_ORIENTATION_MODE_DIALOG_VISIBLE);
								if (isVisible) {
									mPrefOrientaionOnClickListener.onPreferenceClick(mOrientationChangePreference);
								}
							}
                        }
					}
				}
			}
		}
        getView().setBackgroundColor(getResources().getColor(R.color.common_white));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Each dialog's visibility is written as a boolean so onActivityCreated can pick the one
		// to reopen.
		super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_STATE_NAVIGATION_DIALOG_VISIBLE, mPrefNavigationOnClickListener.isDialogVisible());
		outState.putBoolean(SAVE_STATE_ALERT_DIALOG_VISIBLE, mPrefAlertModuleMaxNrMsgOnClickListener.isDialogVisible());
		outState.putBoolean(SAVE_STATE_ORIENTATION_MODE_DIALOG_VISIBLE, mPrefOrientaionOnClickListener.isDialogVisible());
        outState.putBoolean(SAVE_STATE_FILES_PATH_DIALOG_VISIBLE, mPrefWorkOrderFilesPathOnClickListener.isDialogVisible());
		outState.putBoolean(SAVE_STATE_WORKORDER_FOLDER_STUCTURE_DIALOG_VISIBLE, mPrefWorkOrderFolderStructureOnClickListener.isDialogVisible());
        // When the files-path dialog is open, its full state is also written to the bundle so the
        // dialog can be restored with its contents.
        if (mPrefWorkOrderFilesPathOnClickListener.isDialogVisible()) {
            outState.putBoolean(SAVE_STATE_WORKORDER_FOLDER_PATH_DIALOG_VISIBLE, true);
            mPrefWorkOrderFilesPathOnClickListener.saveHierarchyState(outState);
        }
	}

	/**
	 * Left empty; the preference hierarchy is built later in initUI through
	 * addPreferencesFromResource, once the activity exists.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Pairs with the registration in onActivityCreated, then cancels any open listener dialogs
        // so none outlives the fragment.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        mPrefNavigationOnClickListener.cancelDialog();
		mPrefAlertModuleMaxNrMsgOnClickListener.cancelDialog();
		mPrefWorkOrderFolderStructureOnClickListener.cancelDialog();
        mPrefWorkOrderFilesPathOnClickListener.cancelDialog();
	}

	/**
	 * Builds the four multi-level summaries and the folder structure summary; the popup, sound and
	 * vibration builders may also persist a "never" flag as a side effect.
	 */
	private void loadSummaries() {
		loadPopupNotificationSummary();
		loadPlaySoundSummary();
		loadVibrationSummary();
		loadAlertModuleMaxNrMessagesSummary();
		loadWorkOrderFolderStructureSummary();
	}

	/**
	 * Joins the enabled priority levels into a comma list, e.g. low and high set gives "Low, High,
	 * ", trimmed to "Low, High". If "never" is set, the label is just the never text.
	 */
	private StringBuilder loadPopupNotificationSummary() {
		StringBuilder popUpNotificationSummary = new StringBuilder();
		if (mUserSettingsDataObject.isNeverPopupNotificationSet()) {
			popUpNotificationSummary.append(getResources().getString(R.string.mainapp_txt_option_never));
		} else {
			if (mUserSettingsDataObject.isPopupNotificationLowSet()) {
				popUpNotificationSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_low));
				popUpNotificationSummary.append(", ");
			}
			if (mUserSettingsDataObject.isPopupNotificationMediumSet()) {
				popUpNotificationSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_medium));
				popUpNotificationSummary.append(", ");
			}
			if (mUserSettingsDataObject.isPopupNotificationHighSet()) {
				popUpNotificationSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_high));
				popUpNotificationSummary.append(", ");
			}
			if (mUserSettingsDataObject.isPopupNotificationCriticalSet()) {
				popUpNotificationSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_critical));
				popUpNotificationSummary.append(", ");
			}
			// remove last comma
			if (popUpNotificationSummary.length() != 0) {
				// Drops the last two characters, which are always the trailing ", " appended after
				// the final level.
				popUpNotificationSummary = popUpNotificationSummary.replace(popUpNotificationSummary.length() - 2, popUpNotificationSummary.length(), "");
			} else {
				// stays on Never
				popUpNotificationSummary.append(getResources().getString(R.string.mainapp_txt_option_never));
				// No level is on and "never" is not set, so the summary falls back to never and
				// that choice is written to UserPreferences; the cached object is left as it was.
				mUserPreferences.setNeverPopupNotification(true);
			}
		}
		return popUpNotificationSummary;
	}

	/**
	 * Same scheme as the popup summary: enabled levels joined by ", " with the trailing separator
	 * trimmed. If no level is set and "never" is not set, it falls back to never and persists it
	 * with setNeverPlaySound.
	 */
	private StringBuilder loadPlaySoundSummary() {
		StringBuilder playSoundSummary = new StringBuilder();
		if (mUserSettingsDataObject.isNeverPlaySoundSet()) {
			playSoundSummary.append(getResources().getString(R.string.mainapp_txt_option_never));
		} else {
			if (mUserSettingsDataObject.isPlaySoundLowSet()) {
				playSoundSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_low));
				playSoundSummary.append(", ");
			}
			if (mUserSettingsDataObject.isPlaySoundMediumSet()) {
				playSoundSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_medium));
				playSoundSummary.append(", ");
			}
			if (mUserSettingsDataObject.isPlaySoundHighSet()) {
				playSoundSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_high));
				playSoundSummary.append(", ");
			}
			if (mUserSettingsDataObject.isPlaySoundCriticalSet()) {
				playSoundSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_critical));
				playSoundSummary.append(", ");
			}
			// remove last comma
			if (playSoundSummary.length() != 0) {
				playSoundSummary = playSoundSummary.replace(playSoundSummary.length() - 2, playSoundSummary.length(), "");
			} else {
				// stays on Never
				playSoundSummary.append(getResources().getString(R.string.mainapp_txt_option_never));
				mUserPreferences.setNeverPlaySound(true);
			}
		}
		return playSoundSummary;
	}

	/**
	 * Same scheme again for vibration. It reuses the play-sound level label strings. An empty
	 * selection is persisted as never through setNeverVibrate.
	 */
	private StringBuilder loadVibrationSummary() {
		StringBuilder vibrationNotificationSummary = new StringBuilder();
		if (mUserSettingsDataObject.isNeverVibrateSet()) {
			vibrationNotificationSummary.append(getResources().getString(R.string.mainapp_txt_option_never));
		} else {
			if (mUserSettingsDataObject.isVibrationLowSet()) {
				vibrationNotificationSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_low));
				vibrationNotificationSummary.append(", ");
			}
			if (mUserSettingsDataObject.isVibrationMediumSet()) {
				vibrationNotificationSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_medium));
				vibrationNotificationSummary.append(", ");
			}
			if (mUserSettingsDataObject.isVibrationHighSet()) {
				vibrationNotificationSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_high));
				vibrationNotificationSummary.append(", ");
			}
			if (mUserSettingsDataObject.isVibrationCriticalSet()) {
				vibrationNotificationSummary.append(getResources().getString(R.string.mainapp_pref_key_title_play_sound_for_critical));
				vibrationNotificationSummary.append(", ");
			}
			// remove last comma
			if (vibrationNotificationSummary.length() != 0) {
				vibrationNotificationSummary = vibrationNotificationSummary.replace(vibrationNotificationSummary.length() - 2, vibrationNotificationSummary.length(),
						"");
			} else {
				// stays on Never
				vibrationNotificationSummary.append(getResources().getString(R.string.mainapp_txt_option_never));
				mUserPreferences.setNeverVibrate(true);
			}
		}
		return vibrationNotificationSummary;
	}

	/**
	 * Renders the stored count followed by a space and the localized word, e.g. 50 gives "50 "
	 * plus the messages string.
	 */
	private StringBuilder loadAlertModuleMaxNrMessagesSummary() {
		StringBuilder alertModuleMaxNrMessagesSummary = new StringBuilder();
		alertModuleMaxNrMessagesSummary.append(mUserSettingsDataObject.getMaxNumberOfMessagesForAlertModule());
		alertModuleMaxNrMessagesSummary.append(' ');
		alertModuleMaxNrMessagesSummary.append(getResources().getString(R.string.mainapp_txt_messages));
		return alertModuleMaxNrMessagesSummary;
	}

	private void initUI() {
		// Must run before any findPreference call; each init method below casts or dereferences
		// its lookup result and expects the key to exist in mainapp_preferences.
		addPreferencesFromResource(R.xml.mainapp_preferences);

		initOrientationPref();
		initAccountPref();
		initNavigationPref();
		initAlertModuleMaxNrMessagesPref();
		initSoundPref();
		initPlaySoundPref();
		initVibrationPref();
		initPopupNotificationPref();
		initWorkOrderFolderStructurePref();
        initWorkOrderFilesPathPref();
		// The checkboxes are set from the cached object, so the toggle logic in
		// onSharedPreferenceChanged starts from the same state the user sees.
		mStatusNotificationPreference = (CheckBoxPreference) findPreference("statusNotification");
		mStatusNotificationPreference.setChecked(mUserSettingsDataObject.isStatusNotificationSet());
		mNotifyWhenConnectedToIncidentPreference = (CheckBoxPreference) findPreference("notificationsWhenConnectedToIncident");
		mNotifyWhenConnectedToIncidentPreference.setChecked(mUserSettingsDataObject.isNotificationAllowedWhenConnectedToIncident());
	}

	/**
	 * Sets titles and summaries only; it relies on initUI having assigned every preference field.
	 */
	private void updateUI() {
		updateOrientationPref();
		updateAccountPref();
		updateNavigationPref();
		updateAlertModuleMaxNrMessagesPref();
		updateSoundPref();
		updatePlaySoundPref();
		updateVibrationPref();
		updatePopupNotificationPref();
		updateStatusNotificationPref();
		updateWorkOrderFolderStructurePref();
        updateWorkOrderFilesPathPref();

		mNotifyWhenConnectedToIncidentPreference.setTitle(R.string.mainapp_pref_key_title_incidentpush_notification);
		mNotifyWhenConnectedToIncidentPreference.setSummary(R.string.mainapp_pref_key_summary_incidentpush_notification);
	}

	/**
	 * Status notification shows a different summary for checked and unchecked, so no summary needs
	 * rebuilding when it toggles.
	 */
	private void updateStatusNotificationPref() {
		mStatusNotificationPreference.setTitle(R.string.mainapp_pref_key_titile_status_notification);
		mStatusNotificationPreference.setSummaryOn(R.string.mainapp_pref_key_summary_status_notification_on);
		mStatusNotificationPreference.setSummaryOff(R.string.mainapp_pref_key_summary_status_notification_off);
	}

	private void initPopupNotificationPref() {
		mPopupNotificationPreference = findPreference("popupNotification");
		mPopupNotificationPreference.setOnPreferenceClickListener(mPrefPopupNotificationOnClickListener);
	}

	private void updatePopupNotificationPref() {
		mPopupNotificationPreference.setTitle(R.string.mainapp_pref_key_titile_popup_notification);
		mPopupNotificationPreference.setSummary(loadPopupNotificationSummary());
	}

	private void initVibrationPref() {
		mVibrationPreference = findPreference("vibration");
		mVibrationPreference.setOnPreferenceClickListener(mPrefVibrationOnClickListener);
	}

	private void updateVibrationPref() {
		mVibrationPreference.setTitle(R.string.mainapp_pref_key_title_vibrations);
		mVibrationPreference.setSummary(loadVibrationSummary());
	}

	private void initPlaySoundPref() {
		mPlaySoundPreference = findPreference("playSound");
		mPlaySoundPreference.setOnPreferenceClickListener(mPrefPlaySoundOnClickListener);
	}

	private void updatePlaySoundPref() {
		mPlaySoundPreference.setTitle(R.string.mainapp_pref_key_title_play_sound);
		mPlaySoundPreference.setSummary(loadPlaySoundSummary());
	}

	/**
	 * A new change listener is created with the current activity each time this runs.
	 */
	private void initSoundPref() {
		mSoundPathPreference= (CustomRingtonePreference) findPreference("soundPicker");
		mSoundPathPreference.setOnPreferenceChangeListener(new PrefSoundOnPrefChangeListener(getActivity() ));
	}

	/**
	 * Summary rules: empty string shows the silent label; null, the system ringtone URI or the
	 * default notification URI show the default label with the current default sound's title;
	 * anything else shows the title looked up from that URI.
	 */
	private void updateSoundPref() {
		String uriSound = mUserPreferences.getSoundUriPath();
		mSoundPathPreference.setTitle(R.string.mainapp_pref_key_title_sound);
		// An empty stored value is the picker's "Silent", which plays nothing. A null stored value
		// takes the default branch below, as does the system ringtone settings URI.
		if (uriSound != null) {
			if (uriSound.isEmpty()) {
				mSoundPathPreference.setSummary(R.string.mainapp_sound_picker_silent_mode);
				return;
			}
		}
		if (uriSound == null || uriSound.equals("content://settings/system/ringtone")
				|| uriSound.equals(Settings.System.DEFAULT_NOTIFICATION_URI.toString())) {
			// For the default case, the summary names the device's current default sound of that
			// kind (the ringtone, or the picked default notification sound), e.g. "<default label> (<title>)".
			int type = Settings.System.DEFAULT_NOTIFICATION_URI.toString().equals(uriSound)
					? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE;
			// Resolves the default entry to the concrete sound the device currently uses, so its
			// title can be looked up.
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), type);
			// If the title lookup fails, getSoundTitleFomURI also returns the default label, so
			// the summary then reads the default label twice, once outside and once inside the
			// parentheses.
			String path = getResources().getString(R.string.mainapp_sound_picker_default_mode) + " (" + getSoundTitleFomURI(uri) + ")";
			mSoundPathPreference.setSummary(path);
		} else {
			// A stored content URI such as one from the picker is parsed and its media title
			// becomes the summary.
			Uri uri = Uri.parse(uriSound);
			mSoundPathPreference.setSummary(getSoundTitleFomURI(uri));
		}
	}

	private void initNavigationPref() {
		mNavigationPreference = findPreference("navigation");
		mNavigationPreference.setOnPreferenceClickListener(mPrefNavigationOnClickListener);
	}

	/**
	 * Title and summary are fixed strings, not read from settings.
	 */
	private void updateNavigationPref() {
		mNavigationPreference.setTitle(R.string.mainapp_pref_key_title_navigation);
		mNavigationPreference.setSummary(R.string.mainapp_navigation_software_preview);
	}

	private void initAccountPref() {
		mAccountPreference = findPreference("account");
		mAccountPreference.setOnPreferenceClickListener(mPrefAccountOnClickListener);
	}

	private void updateAccountPref() {
		mAccountPreference.setTitle(R.string.mainapp_pref_key_title_account);
		mAccountPreference.setSummary(R.string.mainapp_pref_key_title_summary);
	}

	private void initOrientationPref() {
		mOrientationChangePreference = findPreference("keyOrientationMode");
		mOrientationChangePreference.setOnPreferenceClickListener(mPrefOrientaionOnClickListener);
	}

	private void updateOrientationPref() {
		mOrientationChangePreference.setTitle(R.string.mainapp_orientation_change);
		mOrientationChangePreference.setSummary(R.string.mainapp_orientation_change_preview);
	}

	/**
	 * setOwner gives the listener a reference to this fragment; the public manage...Changed
	 * methods below are the fragment's entry points for reporting a change back.
	 */
	private void initAlertModuleMaxNrMessagesPref() {
		mAlertModuleMaxNrMessagesPref = findPreference("keyAlertModuleNumberOfMessages");
		mPrefAlertModuleMaxNrMsgOnClickListener.setOwner(this);
		mAlertModuleMaxNrMessagesPref.setOnPreferenceClickListener(mPrefAlertModuleMaxNrMsgOnClickListener);
	}

	private void updateAlertModuleMaxNrMessagesPref() {
		mAlertModuleMaxNrMessagesPref.setTitle(R.string.mainapp_alert_module_number_of_messages_title);
		mAlertModuleMaxNrMessagesPref.setSummary(loadAlertModuleMaxNrMessagesSummary());
	}


	/**
	 * Reads the TITLE column of the first row for the given URI. It returns the default-mode label
	 * when there is no activity or resolver, when the query returns null, or on any exception.
	 */
	private String getSoundTitleFomURI(Uri contentUri) {
		Context context = getActivity();
		if(context == null || context.getContentResolver() == null)
			return getResources().getString(R.string.mainapp_sound_picker_default_mode);

		
		Cursor cursor = null;
		try {
			String[] projection = { Media.TITLE };
			cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
			if(cursor != null)
			{
				int column_index = cursor.getColumnIndexOrThrow(Media.TITLE);
				// If the cursor is empty, moveToFirst returns false and getString throws; the
				// catch then returns the default label.
				cursor.moveToFirst();
				return cursor.getString(column_index);
			}
		} catch (Exception e) {
			return getResources().getString(R.string.mainapp_sound_picker_default_mode);

		} finally {
			if (cursor != null) {
				// Runs on every path, including the early returns inside try and catch, so the
				// cursor is always released once opened.
				cursor.close();
			}
		}
		return getResources().getString(R.string.mainapp_sound_picker_default_mode);
	}

	/**
	 * The new value is not read from sharedPreferences; each change flips the cached flag and
	 * persists the flipped value. This depends on the cache matching the checkbox's previous
	 * state, which initUI establishes.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("statusNotification")) {
			if (mUserSettingsDataObject.isStatusNotificationSet()) {
				mUserSettingsDataObject.setStatusNotificationSet(false);
				mUserPreferences.setStatusNotification(false);
			} else {
				mUserSettingsDataObject.setStatusNotificationSet(true);
				mUserPreferences.setStatusNotification(true);
			}
		} else if (key.equals("notificationsWhenConnectedToIncident")) {
			if (mUserSettingsDataObject.isNotificationAllowedWhenConnectedToIncident()) {
				mUserSettingsDataObject.setNotificationAllowedWhenConnectedToIncident(false);
				mUserPreferences.setNotificationAllowedWhenConnectedToIncident(false);
			} else {
				mUserSettingsDataObject.setNotificationAllowedWhenConnectedToIncident(true);
				mUserPreferences.setNotificationAllowedWhenConnectedToIncident(true);
			}
		}
	}

	/**
	 * Updates the cached count only when the snapshot exists, then rebuilds the summary from the
	 * cache; storing the count elsewhere is left to the caller.
	 */
	public void manageAlertModuleMaxNrMsgChanged(int selectedAmount) {
		if (mUserSettingsDataObject != null) {
			mUserSettingsDataObject.setMaxNumberOfMessagesForAlertModule(selectedAmount);
		}
		loadAlertModuleMaxNrMessagesSummary();
		updateAlertModuleMaxNrMessagesPref();
	}

	private void initWorkOrderFolderStructurePref() {
		mWorkOrderFolderStructurePreference = findPreference("workorderFolderStructureType");
		mPrefWorkOrderFolderStructureOnClickListener.setOwner(this);
		mWorkOrderFolderStructurePreference.setOnPreferenceClickListener(mPrefWorkOrderFolderStructureOnClickListener);
	}

	/**
	 * Only PROJECT_FOLDERS gets its own label; every other stored type id, including unknown ones,
	 * shows the workorder-folders label.
	 */
	private StringBuilder loadWorkOrderFolderStructureSummary() {
		StringBuilder workOrderFolderStructureSummary = new StringBuilder();
		if (mUserPreferences.getWorkorderFolderStructureTypeId() == FolderStructureTypeEnum.PROJECT_FOLDERS.getId()) {
			workOrderFolderStructureSummary
					.append(getResources().getString(R.string.mainapp_dialog_workorder_folder_structure_option_project_folders));
		} else {
			workOrderFolderStructureSummary
					.append(getResources().getString(R.string.mainapp_dialog_workorder_folder_structure_option_workorder_folders));
		}
		return workOrderFolderStructureSummary;
	}

	private void updateWorkOrderFolderStructurePref() {
		mWorkOrderFolderStructurePreference.setSummary(loadWorkOrderFolderStructureSummary());
	}

	/**
	 * Refreshes the summary, then posts FileSettingsChangedEvent on the default EventBus so
	 * subscribers elsewhere can react to the new folder layout.
	 */
	public void manageWorkOrderFolderStructureChanged() {
		loadWorkOrderFolderStructureSummary();
		updateWorkOrderFolderStructurePref();
		EventBus.getDefault().post(new FileSettingsChangedEvent());
	}

    private void initWorkOrderFilesPathPref() {
        mWorkOrderFilesPathPreference = findPreference("workorderFilesPathType");
        mPrefWorkOrderFilesPathOnClickListener.setOwner(this);
        mWorkOrderFilesPathPreference.setOnPreferenceClickListener(mPrefWorkOrderFilesPathOnClickListener);
    }

    /**
     * The stored path string is shown as-is as the summary.
     */
    private void updateWorkOrderFilesPathPref() {
        mWorkOrderFilesPathPreference.setSummary(mUserPreferences.getWorkorderFilesPath());
    }

    /**
     * Re-reads the path from UserPreferences, so the caller must have stored the new value first.
     */
    public void manageWorkOrderFilesPathChanged() {
        updateWorkOrderFilesPathPref();
    }


	/**
	 * Only soundPicker is handled here; every other key goes to the superclass and its return
	 * value is passed on.
	 */
	@Override
	public boolean onPreferenceTreeClick(Preference preference) {
		boolean isHandled = true;
		if (preference.getKey().equals("soundPicker")) {
			// The picker offers notification sounds plus "Default" and "Silent" entries, and
			// "Default" maps to the system default notification URI.
			Intent alertRingtoneDialog = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			alertRingtoneDialog.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			alertRingtoneDialog.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			alertRingtoneDialog.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
			alertRingtoneDialog.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);

			// Maps the stored value onto the picker's preselection: null preselects the default
			// notification sound, empty preselects Silent (null URI), anything else is parsed as a
			// URI.
			String existingValue = mUserPreferences.getSoundUriPath(); 
			if (existingValue != null) {
				if (existingValue.length() == 0) {
					// Select "Silent"
					alertRingtoneDialog.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
				} else {
					alertRingtoneDialog.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingValue));
				}
			} else {
				// No ringtone has been selected, set to the android notification ringtone
				alertRingtoneDialog.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
			}
			// The chosen sound comes back in onActivityResult under REQUEST_CODE_ALERT_RINGTONE.
			startActivityForResult(alertRingtoneDialog, REQUEST_CODE_ALERT_RINGTONE);
		} else {
			isHandled = super.onPreferenceTreeClick(preference);
		}

		return isHandled;
	}

	/**
	 * The resultCode is not checked; any result with a non-null Intent for this request code is
	 * treated as a selection.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_ALERT_RINGTONE && data != null) {
			Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (ringtone != null) {
				// The picked URI is stored as its string form, which updateSoundPref later parses
				// back to look up the title.
				mUserPreferences.setSoundUriPath(ringtone.toString());
			} else {
				// "Silent" was selected
				mUserPreferences.setSoundUriPath("");
			}
			// Refreshes the summary at once so it reflects the stored value, including the
			// empty-string Silent case.
			updateSoundPref();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
