/*
 * Keeps app-wide settings and login/session data in a private SharedPreferences file, opened once
 * in the constructor. If the constructor got a null Context, each getter returns its default and
 * each setter does nothing. Otherwise, setters write through putX helpers that commit
 * synchronously. A few settings are keyed per user by prefixing the stored USER_ID, so their value
 * depends on which user id is current at call time. renamePreferencesKeysIfNeccessary moves the
 * older unprefixed keys once, and removeAtUserLogout resets session values, including USER_ID to
 * "-1".
 */
package com.solretia.fieldmobile.modulecommon.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Fat class with FieldMobile preferences.
 * It handles mostly app settings (i.e. SharedPreferences API) and operations
 * related to login and user credentials.
 * 
 */
class SharedPrefPreferences {
	private static final String SHARED_PREFS_NAME = "FieldMobile";
	private static final int OPERATING_MODE = Context.MODE_PRIVATE;
	
	/**
	 * Stays null when the constructor gets a null Context; prefsNotNull guards every access for
	 * that case.
	 */
	private SharedPreferences mPreferences;

	public SharedPrefPreferences(Context context) {
		if (null != context) {
			mPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, OPERATING_MODE);
		}
	}
	
	private boolean prefsNotNull() {
		if (null != mPreferences) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * The putX helpers open an editor, write one key and call commit(), which writes before
	 * returning. They return true whenever preferences exist; the boolean from commit() is not
	 * checked.
	 */
	private boolean putInt(String key, int value) {
		boolean bSuccess = false;
		if (prefsNotNull()) {
			SharedPreferences.Editor edit = mPreferences.edit();
			edit.putInt(key, value);
			edit.commit();
			bSuccess = true;
		}
		return bSuccess;
	}
	
	private boolean putLong(String key, long value) {
		boolean bSuccess = false;
		if (prefsNotNull()) {
			SharedPreferences.Editor edit = mPreferences.edit();
			edit.putLong(key, value);
			edit.commit();
			bSuccess = true;
		}
		return bSuccess;
	}
	
	private boolean putBoolean(String key, boolean value) {
		boolean bSuccess = false;
		if (prefsNotNull()) {
			SharedPreferences.Editor edit = mPreferences.edit();
			edit.putBoolean(key, value);
			edit.commit();
			bSuccess = true;
		}
		return bSuccess;
		
	}
	
	private boolean putString(String key, String value) {
		boolean bSuccess = false;
		if (prefsNotNull()) {
			SharedPreferences.Editor edit = mPreferences.edit();
			edit.putString(key, value);
			edit.commit();
			bSuccess = true;
		}
		return bSuccess;		
	}
	
	public String getAuthenticationDetails() {
		String authDetails = "";
		
		if (prefsNotNull()) {
			authDetails = mPreferences.getString("AUTH_DETAILS", "");
		}
		
		return authDetails;
	}
	
	public String getLogoutDetails() {
		String logoutDetails = "";
		
		if (prefsNotNull()) {
			logoutDetails = mPreferences.getString("LOGOUT_DETAILS", "");
		}

		return logoutDetails;
	}
	
	public String getDeviceID() {
		String id = "";
		
		if (prefsNotNull()) {
			id = mPreferences.getString("DEVICE_ID", "");
		}
		
		return id;
	}

	public String getFTPHost() {
		String ftpHost = "";
		
		if (prefsNotNull()) {
			ftpHost = mPreferences.getString("FTP_HOST", "");
		}
		
		return ftpHost;
	}
	
	public String getFTPPassword() {
		String ftpPassword = "";
		
		if (prefsNotNull()) {
			ftpPassword = mPreferences.getString("FTP_PASSWORD", "");
		}
		
		return ftpPassword;
	}
	
	public String getFTPUsername() {
		String ftpUsername = "";
		
		if (prefsNotNull()) {
			ftpUsername = mPreferences.getString("FTP_USERNAME", "");
		}
		
		return ftpUsername;
	}
	
	/**
	 * Two different fallbacks apply: "-1" when the key is absent, but "" when there are no
	 * preferences at all. Both end up as the prefix in getKeyForUserSpecificPreference.
	 */
	public String getCurrentAuthUserID() {
		String userId = "";
		
		if (prefsNotNull()) {
            userId = mPreferences.getString("USER_ID", "-1");
		}
		
		return userId;
	}

    /**
     * Unlike the other string getters, this one falls back to null, not "".
     */
    public String getCurrentAuthEmployeeNumber() {
        String employeeNumber = null;

        if (prefsNotNull()) {
            employeeNumber =  mPreferences.getString("EMPLOYEE_NUMBER", null);
        }

        return employeeNumber;
    }
	
	public int getCompanyID() {
		int companyID = -1;
		
		if (prefsNotNull()) {
			companyID = mPreferences.getInt("COMPANY_ID_TAG", -1);
		}
		
		return companyID;
	}
	
	public String getFCMRegistrationID() {
		String fcmRegistrationID = "";
		
		if (prefsNotNull()) {
			fcmRegistrationID = mPreferences.getString("FCM_REGISTRATION_ID", "");
		}
		
		return fcmRegistrationID;
	}

	public String getAppVersion() {
		String appVersion = "";
		
		if (prefsNotNull()) {
			appVersion = mPreferences.getString("APP_VERSION", "");
		}
		
		return appVersion;
	}

	public int getAppVersionCodeForLastAuth() {
		int version = -1;
		if (prefsNotNull()) {
			version = mPreferences.getInt("APP_VERSION_CODE", -1);
		}
		
		return version;
	}

	public boolean isActivateTracing() {
		boolean activateTracing = false;
		
		if (prefsNotNull()) {
			activateTracing = mPreferences.getBoolean(
					"ACTIVATE_TRACING", false);
		}
		
		return activateTracing;
	}
	
	public boolean isActivateUserActivityTracing() {
		boolean activateUserActivityTracing = false;
		
		if (prefsNotNull()) {
			activateUserActivityTracing = mPreferences.getBoolean(
					"ACTIVATE_USER_ACTIVITY_TRACING", false);
		}
		
		return activateUserActivityTracing;
	}
	
	public int getPingInterval() {
		int interval = 0;
		
		if (prefsNotNull()) {
			interval = mPreferences.getInt("PING_INTERVAL", 0);
		}
		
		return interval;
	}
	
	public int getUploadLogInterval() {
		int interval = 0;
		
		if (prefsNotNull()) {
			interval = mPreferences.getInt("UPLOAD_LOG_INTERVAL", 0);
		}
		
		return interval;
		
	}
	
	/**
	 * Read under the current user's prefixed key, so a value stored for one user is not seen after
	 * another user id is set.
	 */
	public boolean isAutomaticTimeDenied() {
		boolean automaticTimeDenied = false;
		
		if (prefsNotNull()) {
			automaticTimeDenied = mPreferences.getBoolean(
					getKeyForUserSpecificPreference("AUTOMATIC_TIME_DENIED"), false);
		}
		
		return automaticTimeDenied;
	}
	
	public long getFCMIdExpirationTime() {
		long value = 0;
		if (prefsNotNull()) {
			value = mPreferences.getLong("FCM_ID_EXPIRATION_TIME", 0);
		}
		
		return value;
	}

	public void setAuthenticationDetails(String value) {
		putString("AUTH_DETAILS", value);
	}
	
	public void setLogoutDetails(String value) {
		putString("LOGOUT_DETAILS", value);
	}
	
	public void setDeviceID(String value) {
		putString("DEVICE_ID", value);
	}
	
	public void setFTPHost(String value) {
		putString("FTP_HOST", value);
	}

	public void setFTPPassword(String value) {
		putString("FTP_PASSWORD", value);
	}
	
	public void setFTPUsername(String value) {
		putString("FTP_USERNAME", value);
	}
	
	public void setCurrentAuthUserID(String value) {
		putString("USER_ID", value);
	}

    public void setCurrentAuthEmployeeNumber(String value) {
        putString("EMPLOYEE_NUMBER", value);
    }
	
	public void setCompanyID(int value) {
		putInt("COMPANY_ID_TAG", value);
	}
	
	public void setFCMRegistrationID(String value) {
		putString("FCM_REGISTRATION_ID", value);
	}
	
	public void setAppVersion(String value) {
		putString("APP_VERSION", value);
	}

	public void setAppVersionCodeForLastAuth(int value) {
		putInt("APP_VERSION_CODE", value);
	}

	public void setActivateTracing(boolean value) {
		putBoolean("ACTIVATE_TRACING", value);
	}

	public void setActivateUserActivityTracing(boolean value) {
		putBoolean("ACTIVATE_USER_ACTIVITY_TRACING", value);
	}
	
	public void setPingInterval(int value) {
		putInt("PING_INTERVAL", value);
	}
	
	public void setAutomaticTimeDenied(boolean value) {
		putBoolean(getKeyForUserSpecificPreference("AUTOMATIC_TIME_DENIED"), value);
	}
	
	public void setUploadLogInterval(int value) {
		putInt("UPLOAD_LOG_INTERVAL", value);
	}
	
	/**
	 * Writes the same FCM_ID_EXPIRATION_TIME key that getFCMIdExpirationTime reads.
	 */
	public void setGCMIdExpirationTime(long value) {
		putLong("FCM_ID_EXPIRATION_TIME", value);
	}
	
	public void setIsFCMIdSent(boolean value) {
		putBoolean("FCM_ID_SENT_STATUS", value);
	}

	public boolean getIsFCMIdSent() {
		boolean value = false;
		
		if (prefsNotNull()) {
			value = mPreferences.getBoolean("FCM_ID_SENT_STATUS", false);
		}
		
		return value;
	}

	/**
	 * Resets only the keys listed here. Others, such as LOGOUT_DETAILS, EMPLOYEE_NUMBER,
	 * WORKORDER_BASE_FILES_PATH and the per-user prefixed keys, keep their values. Several reset
	 * values match their getters' defaults (-1 vehicles, 60 interval, true popup shown). Passing
	 * null to putString removes the key, so the two cleared string getters then return "".
	 */
	public void removeAtUserLogout() {
		if (prefsNotNull()) {
			setAuthenticationDetails("");
			setCompanyID(-1);
			// After this, per-user keys resolve under the "-1_" prefix until a new USER_ID is
			// stored.
			setCurrentAuthUserID("-1");
			setDeviceID("");
			setFTPHost("");
			setFTPPassword("");
			setFTPUsername("");
			setFCMRegistrationID("");
			setAppVersion("");
			setActivateTracing(false);
			setPingInterval(0);
			setUploadLogInterval(0);
			setVehiclesForDriver(-1);
			setMetadataReceived(false);
			setCallServiceForUpdates(false);
			setDefaultDriverPopupShown(true);
			setCheckMessagesAlarmInterval(60);
			setServerAuthenticationRequired(false);
			setIntergraphRegisteredShift(null);
			setIntergraphFcmId(null);
		}
	}

	/**
	 * The default of 10 applies both when the prefixed key is missing and when there are no
	 * preferences.
	 */
	public int getMaxNumberOfMessagesForAlertModule() {
		if (prefsNotNull()) {
			return mPreferences.getInt(getKeyForUserSpecificPreference("MAX_NUMBER_OF_MESSAGES_FOR_ALERT"), 10);
		}
		
		return 10;
	}
	
	public void setMaxNumberOfMessagesForAlertModule(int value) {
		putInt(getKeyForUserSpecificPreference("MAX_NUMBER_OF_MESSAGES_FOR_ALERT"), value);
	}
	
	public int getVersionForWhichWizardBeenShown() {
		if (prefsNotNull()) {
			return mPreferences.getInt("VERSION_FOR_WHICH_WIZARD_HAS_BEEN_SHOWN", -1);
		}
		
		return -1;
	}
	
	public void setVersionForWhichWizardBeenShown(int version) {
		putInt("VERSION_FOR_WHICH_WIZARD_HAS_BEEN_SHOWN", version);
	}
	
	public void setPopupActivityStarted(boolean started) {
		putBoolean("POPUP_ACTIVITY_STARTED", started);
	}
	
	public boolean isPopupActivityStarted() {
		if (prefsNotNull()) {
			return mPreferences.getBoolean("POPUP_ACTIVITY_STARTED", false);
		}
		
		return false;
	}
	
	private void setKeysRenamed(boolean areRenamed) {
		putBoolean("PREFERENCES_KEYS_RENAMED", areRenamed);
	}
	
	private boolean keysWereRenamed() {
		if (prefsNotNull()) {
			return mPreferences.getBoolean("PREFERENCES_KEYS_RENAMED", false);
		}
		
		return false;
	}
	
	/**
	 * One-time migration guarded by a stored flag. The flag is set only after
	 * renamePreferencesKeys finishes, so a crash midway repeats the move on the next call.
	 */
	public void renamePreferencesKeysIfNeccessary() {
		if (prefsNotNull()) {
			if (!keysWereRenamed()) {
				renamePreferencesKeys();
				setKeysRenamed(true);
			}
		}
	}
	
	/**
	 * Old unprefixed values must be read before the remove calls below, or the defaults would be
	 * written instead. They are copied under the prefix of whichever USER_ID is current, so only
	 * that user inherits them. For example, with USER_ID "42", AUTOMATIC_TIME_DENIED moves to
	 * "42_AUTOMATIC_TIME_DENIED".
	 */
	private void renamePreferencesKeys() {
		boolean isAutomaticTimeDenied = mPreferences.getBoolean("AUTOMATIC_TIME_DENIED", false);
		int nrOfMessagesForAlert = mPreferences.getInt("MAX_NUMBER_OF_MESSAGES_FOR_ALERT", 10);
		
		setAutomaticTimeDenied(isAutomaticTimeDenied);
		setMaxNumberOfMessagesForAlertModule(nrOfMessagesForAlert);
		
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.remove("AUTOMATIC_TIME_DENIED");
		editor.remove("MAX_NUMBER_OF_MESSAGES_FOR_ALERT");
		editor.commit();
	}
	
	/**
	 * Builds "<userId>_<tag>" from getCurrentAuthUserID. For example, "7" and
	 * "MAX_NUMBER_OF_MESSAGES_FOR_ALERT" give "7_MAX_NUMBER_OF_MESSAGES_FOR_ALERT".
	 */
	private String getKeyForUserSpecificPreference(String tag) {
		return new StringBuilder(getCurrentAuthUserID()).append("_").append(tag).toString();
	}
	
	public int getCompanyTimezoneUTCOffset() {
		if (prefsNotNull()) {
			return mPreferences.getInt("COMPANY_UTC_OFFSET", 0);
		}
		
		return 0;
	}
	
	public void setCompanyTimezoneUTCOffset(int offset) {
		putInt("COMPANY_UTC_OFFSET", offset);
	}
	
	public void setVehiclesForDriver(int value) {
		putInt("VEHICLES_FOR_DRIVER", value);
	}
	
	public int getVehiclesForDriver() {
		int vehiclesForDriver;
		
		if (prefsNotNull()) {
			vehiclesForDriver = mPreferences.getInt("VEHICLES_FOR_DRIVER", -1);
		} else {
			vehiclesForDriver = -1;
		}
		
		return vehiclesForDriver;
	}

	public boolean isMetadataReceived() {
		boolean isMetadataReceived = false;
		
		if (prefsNotNull()) {
			isMetadataReceived = mPreferences.getBoolean("RECEIVED_METADATA", false);
		}
		
		return isMetadataReceived;
	}
	
	public void setMetadataReceived(boolean value) {
		putBoolean("RECEIVED_METADATA", value);
	}
	
	public void setCallServiceForUpdates(boolean value) {
		putBoolean("CALL_SERVER_FOR_UPDATES", value);
	}

	public boolean isCallServiceForUpdatesNeeded() {
		boolean isCallingServiceForUpdatesNeeded = false;
		
		if (prefsNotNull()) {
			isCallingServiceForUpdatesNeeded = mPreferences.getBoolean("CALL_SERVER_FOR_UPDATES", false);
		}
		
		return isCallingServiceForUpdatesNeeded;
	}
	
	/**
	 * Defaults to true, the reverse of the other boolean getters, so a missing key counts as
	 * already shown.
	 */
	public boolean isDefaultDriverPopupShown() {
		boolean isDefaultDriverPopupShown = true;
		
		if (prefsNotNull()) {
			isDefaultDriverPopupShown = mPreferences.getBoolean("DEFAULT_DRIVER_POPUP_SHOWN", true);
		}
		
		return isDefaultDriverPopupShown;
	}
	
	public void setDefaultDriverPopupShown(boolean value) {
		putBoolean("DEFAULT_DRIVER_POPUP_SHOWN", value);
	}
	
	public int getCheckMessagesAlarmInterval() {
		if (prefsNotNull()) {
			return mPreferences.getInt("CHECK_MESSAGES_ALARM_INTERVAL", 60);
		}
		
		return 60;
	}
	
	public void setCheckMessagesAlarmInterval(int interval) {
		putInt("CHECK_MESSAGES_ALARM_INTERVAL", interval);
	}

	public int getWorkorderFolderStructureTypeId() {
		if (prefsNotNull()) {
			return mPreferences.getInt("WORKORDER_FOLDER_STRUCTURE_TYPE_ID", 
					SharedPreferencesDefs.DEFAULT_VALUE_FOR_FOLDER_STRUCTURE_TYPE_ID);
		}
		
		return SharedPreferencesDefs.DEFAULT_VALUE_FOR_FOLDER_STRUCTURE_TYPE_ID;
	}
	
	public void setWorkorderFolderStructureTypeId(int value) {
		putInt("WORKORDER_FOLDER_STRUCTURE_TYPE_ID", value);
	}

	/**
	 * Falls back to the default path when nothing is stored or the stored path no longer exists on
	 * disk. This means the result can change after the folder is deleted, even though the setting
	 * is unchanged.
	 */
	public String getWorkorderFilesPath() {
		if (prefsNotNull()) {
			String filesPath = mPreferences.getString("WORKORDER_BASE_FILES_PATH", null);
			if (filesPath == null || !new File(filesPath).exists()) {
				return SharedPreferencesDefs.getDefaultValueForWorkorderBaseFilesPath();
			}
			
			return filesPath;
		}
		
		return SharedPreferencesDefs.getDefaultValueForWorkorderBaseFilesPath();
	}
	
	public void setWorkorderFilesPath(String value) {
		putString("WORKORDER_BASE_FILES_PATH", value);
	}

	public boolean isServerAuthenticationRequired() {
		if (prefsNotNull()) {
			return mPreferences.getBoolean("FORCE_SERVER_AUTHENTICATION", false);
		}
		
		return false;
	}
	
	public void setServerAuthenticationRequired(boolean value) {
		putBoolean("FORCE_SERVER_AUTHENTICATION", value);
	}
	
	public String getIntergraphFcmId() {
		String intergraphFcmId = "";
		
		if (prefsNotNull()) {
			intergraphFcmId = mPreferences.getString("INTERGRAPH_FCM_REGISTRATION_ID", "");
		}
		
		return intergraphFcmId;
	}

	public void setIntergraphFcmId(String value) {
		putString("INTERGRAPH_FCM_REGISTRATION_ID", value);
	}
	
	public String getIntergraphRegisteredShift() {
		String registeredShift = "";
		
		if (prefsNotNull()) {
			registeredShift = mPreferences.getString("INTERGRAPH_REGISTERED_SHIFT", "");
		}
		
		return registeredShift;
	}
	
	public void setIntergraphRegisteredShift(String value) {
		putString("INTERGRAPH_REGISTERED_SHIFT", value);
	}
}
