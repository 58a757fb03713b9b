package com.solretia.fieldmobile.childappalert.data_access;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretia.fieldmobile.childappalert.AlertConstants;

import org.androidannotations.annotations.EBean;

import static com.solretia.fieldmobile.childappalert.AlertConstants.SharedPrefs.IS_MAP_VISIBLE;
import static com.solretia.fieldmobile.childappalert.AlertConstants.SharedPrefs.MAP_ALERT_ID;
import static com.solretia.fieldmobile.childappalert.AlertConstants.SharedPrefs.MAX_NUMBER_OF_MESSAGES;
import static com.solretia.fieldmobile.childappalert.AlertConstants.SharedPrefs.SHARED_PREFS_NAME;

/**
 * Shared preferences operations class
 */
@EBean(scope = EBean.Scope.Singleton)
public class AlertSharedPrefOps {
    /**
     * Private mode means only this app can read or write the file.
     */
    private static final int OPERATING_MODE = Context.MODE_PRIVATE;

    /**
     * Shared preferences object
     */
    private SharedPreferences mPreferences;

    /**
     * Gets an instance
     *
     * @param context The application context
     * @return Instance for this class
     */
    public static AlertSharedPrefOps getInstance(Context context) {
        // Always goes through the generated singleton, so all callers share one instance and one
        // SharedPreferences handle.
        return AlertSharedPrefOps_.getInstance_(context);
    }

    /**
     * Hides constructor - gets the reference for shared preferences
     *
     * @param context The application context
     */
    AlertSharedPrefOps(Context context) {
        // Package-private so that only the generated subclass in this package constructs it.
        mPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, OPERATING_MODE);
    }

    /**
     * Generalised method for storing an int in shared prefs
     *
     * @param key   The key for the value
     * @param value The value
     */
    private void putInt(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        // apply() writes to disk in the background, but reads on this instance see the new value
        // at once.
        editor.apply();
    }

    /**
     * Generalised method for storing a boolean in shared prefs
     *
     * @param key   The key for the value
     * @param value The value
     */
    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Clears the preferences
     */
    public void removeUserData() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.clear();
        // Removes all three keys; afterwards the getters return their defaults of 50, false and 0.
        editor.apply();
    }

    // ALERT

    /**
     * Gets the maximum number of messages
     *
     * @return The maximum number of messages, 50 if not set
     */
    public int getMaxNumberOfMessages() {
        // Returns 50 when no value has been stored, or after removeUserData().
        return mPreferences.getInt(MAX_NUMBER_OF_MESSAGES, 50);
    }

    /**
     * Sets the maximum number of messages
     *
     * @param value The maximum number of messages
     */
    public void setMaxNumberOfMessages(int value) {
        // No range check: zero or negative values are stored as given.
        putInt(AlertConstants.SharedPrefs.MAX_NUMBER_OF_MESSAGES, value);
    }

    /**
     * Sets the visibility of the map fragment
     *
     * @param isVisible flag for visibility
     */
    public void setMapFragmentVisible(boolean isVisible) {
        putBoolean(IS_MAP_VISIBLE, isVisible);
    }

    /**
     * Reads the map fragment's visibility
     *
     * @return flag for visibility
     */
    public boolean isMapFragmentVisible() {
        return mPreferences.getBoolean(IS_MAP_VISIBLE, false);
    }

    /**
     * Gets the ID of the target alert when map should be opened
     *
     * @return ID of the alert to be shown in the opened fragment
     */
    public int getMapAlertId() {
        // Returns 0 when no ID is stored, which cannot be told apart from a stored ID of 0.
        return mPreferences.getInt(MAP_ALERT_ID, 0);
    }

    /**
     * Sets the ID of the target alert when map should be opened
     *
     * @param alertId ID of the alert to be shown in the opened fragment
     */
    public void setMapAlertId(int alertId) {
        putInt(MAP_ALERT_ID, alertId);
    }
}
