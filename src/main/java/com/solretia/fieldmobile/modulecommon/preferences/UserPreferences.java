/*
 * Offers one application-wide entry point for reading and writing user and device settings, built
 * by load(Application) and fetched with getInstance(); getInstance returns null until load has
 * run. Session and device values such as authentication details, FTP settings, intervals and flags
 * are passed straight to SharedPrefPreferences. Per-user settings go to DatabasePreferences, keyed
 * by the authenticated user ID, which is re-read from SharedPrefPreferences on every call.
 * Notification options for popup, vibration and sound are per-user digit strings that the read
 * methods index by NotificationPriorityType.
 */
package com.solretia.fieldmobile.modulecommon.preferences;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solretia.fieldmobile.dataaccess.model.PreferencesDataObject;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.constants.OrientationModeEnum;
import com.solretia.fieldmobile.modulecommon.model.UserSettingsDataObject;

/** An object that handles access to preferences */
public final class UserPreferences {

    private static final String TAG = "UserPreferences";
    /**
     * Set only by load, with no lazy creation and no synchronisation. Callers that run before
     * load, or race with it, see null or the previous instance.
     */
    private static UserPreferences sInstance;


    /**
     * Instance of {@link SharedPrefPreferences} which will be used for
     * modifying/retrieving values from {@link android.content.SharedPreferences}
     *
     */
    private SharedPrefPreferences mSharedPreferences;

    /** Class for managing preferences related to {@link UserSettingsDataObject} */
    private DatabasePreferences mDatabasePreferences;

    /**
     * Creates the {@link UserPreferences} instance returned by {@link #getInstance()}.
     *
     * @param application
     *         {@link Application} context object
     */
    public static void load(Application application) {
        // Each call creates a fresh pair of stores and replaces the singleton. References obtained
        // earlier keep pointing at the old object.
        sInstance = new UserPreferences(application);
    }

    /** {@link UserPreferences} instance accessor */
    public static UserPreferences getInstance() {
        return sInstance;
    }

    /**
     * Private, so instances come only from load. The shared-preferences store needs the context,
     * while DatabasePreferences is built without one.
     */
    private UserPreferences(Context context) {
        mSharedPreferences = new SharedPrefPreferences(context);
        mDatabasePreferences = new DatabasePreferences();
    }

    /**
     * Delegates entirely to SharedPrefPreferences, which decides whether any stored keys need
     * renaming. Nothing here touches the per-user database settings.
     */
    public final void renamePreferencesKeysIfNeccessary() {
        mSharedPreferences.renamePreferencesKeysIfNeccessary();
    }

    /**
     * Authentication and logout details are JSON strings. This class neither parses nor validates
     * them; it only forwards the text.
     */
    public final String getAuthenticationDetails() {
        return mSharedPreferences.getAuthenticationDetails();
    }

    public final void setAuthenticationDetails(String objectJson) {
        mSharedPreferences.setAuthenticationDetails(objectJson);
    }

    public final String getLogoutDetails() {
        return mSharedPreferences.getLogoutDetails();
    }

    public final void setLogoutDetails(String objectJson) {
        mSharedPreferences.setLogoutDetails(objectJson);
    }

    public final String getDeviceID() {
        return mSharedPreferences.getDeviceID();
    }

    public final void setDeviceID(String deviceID) {
        mSharedPreferences.setDeviceID(deviceID);
    }

    public final String getFTPHost() {
        return mSharedPreferences.getFTPHost();
    }

    public final void setFTPHost(String ftpHost) {
        mSharedPreferences.setFTPHost(ftpHost);
    }

    public final String getFTPPassword() {
        return mSharedPreferences.getFTPPassword();
    }

    public final void setFTPPassword(String ftpPassword) {
        mSharedPreferences.setFTPPassword(ftpPassword);
    }

    public final String getFTPUsername() {
        return mSharedPreferences.getFTPUsername();
    }

    public final void setFTPUsername(String ftpUsername) {
        mSharedPreferences.setFTPUsername(ftpUsername);
    }

    /**
     * The user ID stored here is also the lookup key for every per-user setting below. Changing it
     * switches which database record those methods read and write.
     */
    public final String getCurrentAuthUserID() {
        return mSharedPreferences.getCurrentAuthUserID();
    }

    public final void setCurrentAuthUserID(String userID) {
        mSharedPreferences.setCurrentAuthUserID(userID);
    }

    /**
     * Company ID is kept as an int in shared preferences, separate from the string user ID.
     */
    public final int getCompanyID() {
        return mSharedPreferences.getCompanyID();
    }

    public final void setCompanyID(int companyID) {
        mSharedPreferences.setCompanyID(companyID);
    }

    public final String getCurrentAuthEmployeeNumber() {
        return mSharedPreferences.getCurrentAuthEmployeeNumber();
    }

    public final void setCurrentAuthEmployeeNumber(String empNumber) {
        mSharedPreferences.setCurrentAuthEmployeeNumber(empNumber);
    }

    public final String getFCMRegistrationID() {
        return mSharedPreferences.getFCMRegistrationID();
    }

    public final void setFCMRegistrationID(String fcmRegistrationID) {
        mSharedPreferences.setFCMRegistrationID(fcmRegistrationID);
    }

    public final String getAppVersion() {
        return mSharedPreferences.getAppVersion();
    }

    public final void setAppVersion(String appVersion) {
        mSharedPreferences.setAppVersion(appVersion);
    }

    /**
     * Getter and setter forward an int version code to shared preferences. Nothing here compares
     * it with the running app.
     */
    public final int getAppVersionCodeForLastAuth() {
        return mSharedPreferences.getAppVersionCodeForLastAuth();
    }

    public final void setAppVersionCodeForLastAuth(int appVersionCode) {
        mSharedPreferences.setAppVersionCodeForLastAuth(appVersionCode);
    }

    public final boolean isActivateTracing() {
        return mSharedPreferences.isActivateTracing();
    }

    public final void setActivateTracing(boolean value) {
        mSharedPreferences.setActivateTracing(value);
    }

    public final boolean isActivateUserActivityTracing() {
        return mSharedPreferences.isActivateUserActivityTracing();
    }

    public final void setActivateUserActivityTracing(boolean value) {
        mSharedPreferences.setActivateUserActivityTracing(value);
    }

    public final int getPingInterval() {
        return mSharedPreferences.getPingInterval();
    }

    public final void setPingInterval(int pingInterval) {
        mSharedPreferences.setPingInterval(pingInterval);
    }

    public final int getUploadLogInterval() {
        return mSharedPreferences.getUploadLogInterval();
    }

    public final void setUploadLogInterval(int uploadLogInterval) {
        mSharedPreferences.setUploadLogInterval(uploadLogInterval);
    }

    public final boolean isAutomaticTimeDenied() {
        return mSharedPreferences.isAutomaticTimeDenied();
    }

    public final void setAutomaticTimeDenied(boolean isDenied) {
        mSharedPreferences.setAutomaticTimeDenied(isDenied);
    }

    /**
     * These map to setIsFCMIdSent and getIsFCMIdSent in the shared-preferences store. The names
     * differ, but both work on the same flag.
     */
    public final void setFCMIdWasSentToBackend(boolean sentToBackend) {
        mSharedPreferences.setIsFCMIdSent(sentToBackend);
    }

    public final boolean getFCMIdWasSentToBackend() {
        return mSharedPreferences.getIsFCMIdSent();
    }

    /**
     * Stores which app version the wizard was last shown for. SharedPreferencesDefs defines -1 as
     * the default value for this key.
     */
    public final int getVersionForWhichWizardBeenShown() {
        return mSharedPreferences.getVersionForWhichWizardBeenShown();
    }

    public final void setVersionForWhichWizardBeenShown(int appVersion) {
        mSharedPreferences.setVersionForWhichWizardBeenShown(appVersion);
    }

    /**
     * The flag is kept in shared preferences rather than in a field, so any code reading the same
     * store sees it.
     */
    public final void setPopupActivityStarted(boolean started) {
        mSharedPreferences.setPopupActivityStarted(started);
    }

    public final boolean isPopupActivityStarted() {
        return mSharedPreferences.isPopupActivityStarted();
    }

    public final int getCompanyTimezoneUTCOffset() {
        return mSharedPreferences.getCompanyTimezoneUTCOffset();
    }

    /**
     * The int is passed through unchanged; no unit conversion happens here.
     */
    public final void setCompanyTimezoneUTCOffset(int UTCOffsetMiliseconds) {
        mSharedPreferences.setCompanyTimezoneUTCOffset(UTCOffsetMiliseconds);
    }

    public final boolean isDefaultDriverPopupShown() {
        return mSharedPreferences.isDefaultDriverPopupShown();
    }

    public final void setDefaultDriverPopupShown(boolean havePopupShown) {
        mSharedPreferences.setDefaultDriverPopupShown(havePopupShown);
    }

    public final void setCheckMessagesAlarmInterval(int interval) {
        mSharedPreferences.setCheckMessagesAlarmInterval(interval);
    }

    /**
     * Like every per-user method below, this reads the current user ID first and passes it on
     * unchanged. The result therefore depends on which ID is stored when it is called, and
     * whatever the ID getter returns when none is stored goes to DatabasePreferences as is.
     */
    public final OrientationModeEnum getOrientationModeForUser() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.getOrientationModeForUser(userId);
    }

    public final void setOrientationModeForUser(OrientationModeEnum orientation) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setOrientationModeForUser(userId, orientation);
    }

    public final String getNavigationSoftwareForUser() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.getNavigationSoftwareForUser(userId);
    }

    public final void setNavigationSoftwareForUser(String value) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setNavigationSoftwareForUser(userId, value);
    }

    public final boolean isStatusNotificationSet() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.isStatusNotificationSet(userId);
    }

    public final void setStatusNotification(boolean isStatusNotificationSet) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setStatusNotification(userId, isStatusNotificationSet);
    }

    public final boolean isNeverPopupNotificationSet() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.isNeverPopupNotificationSet(userId);
    }

    public final void setNeverPopupNotification(boolean isNeverPopupNotificationSet) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setNeverPopupNotification(userId, isNeverPopupNotificationSet);
    }

    /**
     * Raw per-user string in which each character position holds the popup flag for one priority.
     * The public check below picks the position.
     */
    private String getPopupNotificationString() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.getPopupNotificationString(userId);
    }

    /**
     * Maps priority to a character index: MEDIUM 1, HIGH 2, CRITICAL 3, and LOW or any other value
     * stays at 0. A null priority makes the switch throw NullPointerException.
     */
    public final boolean isPopupNotificationSet(@NonNull NotificationPriorityType priority) {
        int constant = 0;

        switch (priority) {
            case MEDIUM:
                constant = 1;
                break;
            case HIGH:
                constant = 2;
                break;
            case CRITICAL:
                constant = 3;
                break;
        }

        // The fallback 0 means a missing or unreadable position reads as not set.
        return isPopupNotificationSet(constant, 0);
    }

    /**
     * Only the digit 1 means set. With "0110", index 1 gives 1, so MEDIUM is true, and index 3
     * gives 0, so CRITICAL is false. With "01", length 2 is not greater than 3, so CRITICAL keeps
     * the default and is false. A non-digit such as 'x' throws NumberFormatException, which is
     * logged and leaves the default, and a digit like 2 parses but is still false.
     */
    private boolean isPopupNotificationSet(int constant, int defaultValue) {
        int intPopupNotification = defaultValue;
        String popupNotification = getPopupNotificationString();
        if ((popupNotification != null) && (popupNotification.length() > constant)) {
            try {
                intPopupNotification = Integer.parseInt("" + popupNotification.charAt(constant));
            } catch (NumberFormatException nfe) {
                Log.e(TAG, "isPopupNotificationSet, NumberFormatException: " + nfe.getMessage());
            }
        }
        return (intPopupNotification == 1);
    }

    /**
     * Each priority has its own setter, and DatabasePreferences writes the boolean into the stored
     * string. The reader above expects index 0 for LOW through index 3 for CRITICAL.
     */
    public final void setPopupNotificationLow(boolean isPopupNotificationLow) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setPopupNotificationLow(userId, isPopupNotificationLow);
    }

    public final void setPopupNotificationMedium(boolean isPopupNotificationMedium) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setPopupNotificationMedium(userId, isPopupNotificationMedium);
    }

    public final void setPopupNotificationHigh(boolean isPopupNotificationHigh) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setPopupNotificationHigh(userId, isPopupNotificationHigh);
    }

    public final void setPopupNotificationCritical(boolean isPopupNotificationCritical) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setPopupNotificationCritical(userId, isPopupNotificationCritical);
    }

    public final boolean isNotificationAllowedWhenConnectedToIncident() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.isNotificationAllowedWhenConnectedToIncident(userId);
    }

    public final void setNotificationAllowedWhenConnectedToIncident(boolean isNotificationAllowedWhenConnectedToIncident) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setNotificationAllowedWhenConnectedToIncident(userId, isNotificationAllowedWhenConnectedToIncident);
    }

    /**
     * The per-priority vibration checks below do not read this flag; the two are stored and
     * queried independently.
     */
    public final boolean isNeverVibrateSet() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.isNeverVibrateSet(userId);
    }

    public final void setNeverVibrate(boolean neverVibrate) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setNeverVibrate(userId, neverVibrate);
    }

    private String getVibrationString() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.getVibrationString(userId);
    }

    /**
     * Uses the same priority-to-index mapping as isPopupNotificationSet, with LOW and unlisted
     * values at index 0 and a default of 0.
     */
    public final boolean isVibrationSet(@NonNull NotificationPriorityType priority) {
        int constant = 0;

        switch (priority) {
            case MEDIUM:
                constant = 1;
                break;
            case HIGH:
                constant = 2;
                break;
            case CRITICAL:
                constant = 3;
                break;
        }

        return isVibrationSet(constant, 0);
    }

    /**
     * Same parsing as the popup check: only the character 1 at the chosen index yields true. Null,
     * a too-short string or a non-digit gives false, and a non-digit also logs an error.
     */
    private boolean isVibrationSet(int constant, int defaultValue) {
        int intVibration = defaultValue;
        String vibration = getVibrationString();
        if ((vibration != null) && (vibration.length() > constant)) {
            try {
                intVibration = Integer.parseInt("" + vibration.charAt(constant));
            } catch (NumberFormatException nfe) {
                Log.e(TAG, "isVibrationSet, NumberFormatException: " + nfe.getMessage());
            }
        }
        return (intVibration == 1);
    }

    public final void setVibrationLow(boolean isVibrationLow) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setVibrationLow(userId, isVibrationLow);
    }

    public final void setVibrationMedium(boolean isVibrationMedium) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setVibrationMedium(userId, isVibrationMedium);
    }

    public final void setVibrationHigh(boolean isVibrationHigh) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setVibrationHigh(userId, isVibrationHigh);
    }

    public final void setVibrationCritical(boolean isVibrationCritical) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setVibrationCritical(userId, isVibrationCritical);
    }

    /**
     * Independent of the per-priority sound flags, which are read from a different string.
     */
    public final boolean isNeverPlaySoundSet() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.isNeverPlaySoundSet(userId);
    }

    public final void setNeverPlaySound(boolean neverPlaySound) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setNeverPlaySound(userId, neverPlaySound);
    }

    private String getPlaySoundString() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.getPlaySoundString(userId);
    }

    /**
     * Same index mapping as the popup and vibration checks.
     */
    public final boolean isPlaySoundSet(@NonNull NotificationPriorityType priority) {
        int constant = 0;

        switch (priority) {
            case MEDIUM:
                constant = 1;
                break;
            case HIGH:
                constant = 2;
                break;
            case CRITICAL:
                constant = 3;
                break;
        }

        return isPlaySoundSet(constant, 0);
    }

    /**
     * Unlike the other two parsers, this fetches the string through getInstance() rather than this
     * object, so it reads via whichever instance load installed last. It also returns directly on
     * a parsed digit instead of storing it. The outcome for a given string is the same: only 1 is
     * true, and missing, short or unparsable input falls back to defaultValue == 1.
     */
    private boolean isPlaySoundSet(int constant, int defaultValue) {
        String playSound = getInstance().getPlaySoundString();
        if ((playSound != null) && (playSound.length() > constant)) {
            try {
                int intPlaySound = Integer.parseInt("" + playSound.charAt(constant));
                return (intPlaySound == 1);
            } catch (NumberFormatException nfe) {
                Log.e(TAG, "isPlaySoundSet, NumberFormatException: " + nfe.getMessage());
            }
        }
        return (defaultValue == 1);
    }

    public final void setPlaySoundLow(boolean isPlaySoundLow) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setPlaySoundLow(userId, isPlaySoundLow);
    }

    public final void setPlaySoundMedium(boolean isPlaySoundMedium) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setPlaySoundMedium(userId, isPlaySoundMedium);
    }

    public final void setPlaySoundHigh(boolean isPlaySoundHigh) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setPlaySoundHigh(userId, isPlaySoundHigh);
    }

    public final void setPlaySoundCritical(boolean isPlaySoundCritical) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setPlaySoundCritical(userId, isPlaySoundCritical);
    }

    /**
     * Per-user sound location stored as a string; no URI parsing or checking happens here.
     */
    public final String getSoundUriPath() {
        String userId = getCurrentAuthUserID();
        return mDatabasePreferences.getSoundUriPath(userId);
    }

    public final void setSoundUriPath(String path) {
        String userId = getCurrentAuthUserID();
        mDatabasePreferences.setSoundUriPath(userId, path);
    }

    /**
     * Unlike the other notification settings, this limit lives in shared preferences, not in the
     * per-user database record.
     */
    public final int getMaxNumberOfMessagesForAlertModule () {
        return mSharedPreferences.getMaxNumberOfMessagesForAlertModule();
    }

    public final void setMaxNumberOfMessagesForAlertModule(int maxNumberOfMessagesForAlertModule) {
        mSharedPreferences.setMaxNumberOfMessagesForAlertModule(maxNumberOfMessagesForAlertModule);
    }

    /**
     * Clears only what SharedPrefPreferences removes at logout. This call does not touch the
     * per-user database settings.
     */
    public final void removeAtUserLogout() {
        mSharedPreferences.removeAtUserLogout();
    }

    /**
     * Stores a vehicle count as an int in shared preferences.
     */
    public final void setVehiclesForDriver(int noOfVehicles) {
        mSharedPreferences.setVehiclesForDriver(noOfVehicles);
    }

    public final int getVehiclesForDriver() {
        return mSharedPreferences.getVehiclesForDriver();
    }

    public final void setMetadataReceived(boolean metadataReceived) {
        mSharedPreferences.setMetadataReceived(metadataReceived);
    }

    public final boolean isMetadataReceived() {
        return mSharedPreferences.isMetadataReceived();
    }

    public final void setCallServiceForUpdatesNeeded(boolean callServiceForUpdatesNeeded) {
        mSharedPreferences.setCallServiceForUpdates(callServiceForUpdatesNeeded);
    }

    public final boolean isCallingServiceForUpdatesNeeded() {
        return mSharedPreferences.isCallServiceForUpdatesNeeded();
    }

    /**
     * Builds a settings object from the current user's database record, then sets the alert
     * message limit from shared preferences. The setter runs after the constructor, so the
     * shared-preferences value always replaces whatever the constructor put there.
     */
    public final UserSettingsDataObject getUserSettings() {
        String userId = getCurrentAuthUserID();
        PreferencesDataObject prefDo = mDatabasePreferences.getPreferencesForUser(userId);
        UserSettingsDataObject userSettings = new UserSettingsDataObject(prefDo);
        userSettings.setMaxNumberOfMessagesForAlertModule(getMaxNumberOfMessagesForAlertModule());
        return userSettings;
    }

    /**
     * The folder structure type is stored as an int id. SharedPreferencesDefs defines a default id
     * taken from FolderStructureTypeEnum.WORKORDER_FOLDERS.
     */
    public final int getWorkorderFolderStructureTypeId() {
        return mSharedPreferences.getWorkorderFolderStructureTypeId();
    }

    public final void setWorkorderFolderStructureTypeId(int workorderFolderStructureTypeId) {
        mSharedPreferences.setWorkorderFolderStructureTypeId(workorderFolderStructureTypeId);
    }

    /**
     * The path is a plain string. SharedPreferencesDefs.getDefaultValueForWorkorderBaseFilesPath
     * can produce a default directory, creating it on disk.
     */
    public final String getWorkorderFilesPath() {
        return mSharedPreferences.getWorkorderFilesPath();
    }

    public final void setWorkorderFilesPath(String workorderFilesPath) {
        mSharedPreferences.setWorkorderFilesPath(workorderFilesPath);
    }

    public final boolean isServerAuthenticationRequired() {
        return mSharedPreferences.isServerAuthenticationRequired();
    }

    public final void setServerAuthenticationRequired(boolean required) {
        mSharedPreferences.setServerAuthenticationRequired(required);
    }

    /**
     * Held as its own value, separate from getFCMRegistrationID, with a related registered-shift
     * string handled by the pair below.
     */
    public final String getIntergraphFcmId() {
        return mSharedPreferences.getIntergraphFcmId();
    }

    public final void setIntergraphFcmId(String intergraphFcmId) {
        mSharedPreferences.setIntergraphFcmId(intergraphFcmId);
    }

    public final String getIntergraphRegisteredShift() {
        return mSharedPreferences.getIntergraphRegisteredShift();
    }

    public final void setIntergraphRegisteredShift(String intergraphRegisteredShift) {
        mSharedPreferences.setIntergraphRegisteredShift(intergraphRegisteredShift);
    }

}
