/*
 * Converts a PreferencesDataObject into plain boolean flags for popup, sound and vibration at four
 * levels (low, medium, high, critical), plus a sound URI path and status and incident switches.
 * The per-level flags come from one preference string per category, where each character position
 * holds a digit for one level. The "never" flags and the other switches come from integer fields
 * compared with 1. After construction, getters and setters read or replace each value, and the
 * setters do not write anything back to the preferences object.
 */
package com.solretia.fieldmobile.modulecommon.model;

import android.util.Log;

import com.solretia.fieldmobile.dataaccess.model.PreferencesDataObject;

public class UserSettingsDataObject {
    private static final String TAG = "DatabasePreferences";

    /**
     * The "never" flags are stored independently of the per-level flags, and the constructor does
     * not combine them.
     */
    private boolean isNeverPopupNotificationSet;
    /**
     * The popup level flags map to character positions 0 to 3 of the popup preference string, from
     * low to critical.
     */
    private boolean isPopupNotificationLowSet;
    private boolean isPopupNotificationMediumSet;
    private boolean isPopupNotificationHighSet;
    private boolean isPopupNotificationCriticalSet;

    /**
     * The sound level flags use positions 0 to 3 of the play-sound string, in the same order as
     * the popup flags.
     */
    private boolean isNeverPlaySoundSet;
    private boolean isPlaySoundLowSet;
    private boolean isPlaySoundMediumSet;
    private boolean isPlaySoundHighSet;
    private boolean isPlaySoundCriticalSet;

    /**
     * Copied unchanged from the preferences object.
     */
    private String soundUriPath;

    /**
     * The vibration level flags use positions 0 to 3 of the vibration string, in the same order as
     * the popup flags.
     */
    private boolean isNeverVibrateSet;
    private boolean isVibrationLowSet;
    private boolean isVibrationMediumSet;
    private boolean isVibrationHighSet;
    private boolean isVibrationCriticalSet;

    /**
     * The constructor does not fill this value, so it stays 0 until
     * setMaxNumberOfMessagesForAlertModule is called.
     */
    private int maxNumberOfMessagesForAlertModule;
    private boolean isStatusNotificationSet;
    private boolean isNotificationAllowedWhenConnectedToIncident;

    /**
     * Each integer switch is true only when the stored value equals exactly 1, so 0, 2 or -1 all
     * read as false. Each level flag passes a default of 0, so a missing or non-digit character
     * reads as false. A null preferences object, or a null preference string, throws
     * NullPointerException here.
     */
    public UserSettingsDataObject(PreferencesDataObject databasePreferences) {
        this.isNeverPopupNotificationSet = (databasePreferences.getNeverPopupNotification() == 1);
        // Example: a popup string "0110" gives low false, medium true, high true and critical
        // false. A string "01" gives medium true, while high and critical fall back to false
        // because positions 2 and 3 are past its end.
        this.isPopupNotificationLowSet = getBooleanValue(databasePreferences.getPopupNotification(), 0, 0);
        this.isPopupNotificationMediumSet = getBooleanValue(databasePreferences.getPopupNotification(), 1, 0);
        this.isPopupNotificationHighSet = getBooleanValue(databasePreferences.getPopupNotification(), 2, 0);
        this.isPopupNotificationCriticalSet =getBooleanValue(databasePreferences.getPopupNotification(), 3, 0);
        this.isNeverPlaySoundSet = (databasePreferences.getNeverPlaySound() == 1);
        this.isPlaySoundLowSet = getBooleanValue(databasePreferences.getPlaySound(), 0, 0);
        this.isPlaySoundMediumSet = getBooleanValue(databasePreferences.getPlaySound(), 1, 0);
        this.isPlaySoundHighSet = getBooleanValue(databasePreferences.getPlaySound(), 2, 0);
        this.isPlaySoundCriticalSet = getBooleanValue(databasePreferences.getPlaySound(), 3, 0);
        this.soundUriPath = databasePreferences.getSoundUriPath();
        this.isNeverVibrateSet = (databasePreferences.getNeverVibrate() == 1);
        this.isVibrationLowSet = getBooleanValue(databasePreferences.getVibration(), 0, 0);
        this.isVibrationMediumSet = getBooleanValue(databasePreferences.getVibration(), 1, 0);
        this.isVibrationHighSet = getBooleanValue(databasePreferences.getVibration(), 2, 0);
        this.isVibrationCriticalSet = getBooleanValue(databasePreferences.getVibration(), 3, 0);
        this.isStatusNotificationSet = (databasePreferences.getStatusNotification() == 1);
        this.isNotificationAllowedWhenConnectedToIncident = (databasePreferences.getNotifyWhenConnectedToIncident() == 1);
    }

    /**
     * Returns true only when the character at position parses to the digit 1. When the string is
     * too short or the character does not parse, defaultValue decides the result, and it gives
     * true only if it equals 1.
     */
    private boolean getBooleanValue(String preference, int position, int defaultValue) {
        boolean value;
        // The bounds check keeps charAt from throwing for positions past the end. For example, a
        // length of 3 with position 3 goes to the default branch.
        if (preference.length() > position) {
            try {
                // Only the single character is parsed, so digits such as '2' or '9' give false
                // without an exception, while a letter such as 'x' throws NumberFormatException.
                value = (Integer.parseInt(""+preference.charAt(position)) == 1);
            } catch (NumberFormatException e) {
                // The parse failure is only logged, and the caller still receives the default
                // value.
                Log.e(TAG, "getBooleanValue, NumberFormatException: "+e.getMessage());
                value = defaultValue == 1;
            }
        } else {
            value = defaultValue == 1;
        }
        return value;
    }

    public boolean isNeverPopupNotificationSet() {
        return isNeverPopupNotificationSet;
    }

    public void setNeverPopupNotificationSet(boolean neverPopupNotificationSet) {
        isNeverPopupNotificationSet = neverPopupNotificationSet;
    }

    public boolean isPopupNotificationLowSet() {
        return isPopupNotificationLowSet;
    }

    public void setPopupNotificationLowSet(boolean popupNotificationLowSet) {
        isPopupNotificationLowSet = popupNotificationLowSet;
    }

    public boolean isPopupNotificationMediumSet() {
        return isPopupNotificationMediumSet;
    }

    public void setPopupNotificationMediumSet(boolean popupNotificationMediumSet) {
        isPopupNotificationMediumSet = popupNotificationMediumSet;
    }

    public boolean isPopupNotificationHighSet() {
        return isPopupNotificationHighSet;
    }

    public void setPopupNotificationHighSet(boolean popupNotificationHighSet) {
        isPopupNotificationHighSet = popupNotificationHighSet;
    }

    public boolean isPopupNotificationCriticalSet() {
        return isPopupNotificationCriticalSet;
    }

    public void setPopupNotificationCriticalSet(boolean popupNotificationCriticalSet) {
        isPopupNotificationCriticalSet = popupNotificationCriticalSet;
    }

    public boolean isNeverPlaySoundSet() {
        return isNeverPlaySoundSet;
    }

    public void setNeverPlaySoundSet(boolean neverPlaySoundSet) {
        isNeverPlaySoundSet = neverPlaySoundSet;
    }

    public boolean isPlaySoundLowSet() {
        return isPlaySoundLowSet;
    }

    public void setPlaySoundLowSet(boolean playSoundLowSet) {
        isPlaySoundLowSet = playSoundLowSet;
    }

    public boolean isPlaySoundMediumSet() {
        return isPlaySoundMediumSet;
    }

    public void setPlaySoundMediumSet(boolean playSoundMediumSet) {
        isPlaySoundMediumSet = playSoundMediumSet;
    }

    public boolean isPlaySoundHighSet() {
        return isPlaySoundHighSet;
    }

    public void setPlaySoundHighSet(boolean playSoundHighSet) {
        isPlaySoundHighSet = playSoundHighSet;
    }

    public boolean isPlaySoundCriticalSet() {
        return isPlaySoundCriticalSet;
    }

    public void setPlaySoundCriticalSet(boolean playSoundCriticalSet) {
        isPlaySoundCriticalSet = playSoundCriticalSet;
    }

    public boolean isNeverVibrateSet() {
        return isNeverVibrateSet;
    }

    public void setNeverVibrateSet(boolean neverVibrateSet) {
        isNeverVibrateSet = neverVibrateSet;
    }

    public boolean isVibrationLowSet() {
        return isVibrationLowSet;
    }

    public void setVibrationLowSet(boolean vibrationLowSet) {
        isVibrationLowSet = vibrationLowSet;
    }

    public boolean isVibrationMediumSet() {
        return isVibrationMediumSet;
    }

    public void setVibrationMediumSet(boolean vibrationMediumSet) {
        isVibrationMediumSet = vibrationMediumSet;
    }

    public boolean isVibrationHighSet() {
        return isVibrationHighSet;
    }

    public void setVibrationHighSet(boolean vibrationHighSet) {
        isVibrationHighSet = vibrationHighSet;
    }

    public boolean isVibrationCriticalSet() {
        return isVibrationCriticalSet;
    }

    public void setVibrationCriticalSet(boolean vibrationCriticalSet) {
        isVibrationCriticalSet = vibrationCriticalSet;
    }

    public int getMaxNumberOfMessagesForAlertModule() {
        return maxNumberOfMessagesForAlertModule;
    }

    public void setMaxNumberOfMessagesForAlertModule(int maxNumberOfMessagesForAlertModule) {
        this.maxNumberOfMessagesForAlertModule = maxNumberOfMessagesForAlertModule;
    }

    public boolean isStatusNotificationSet() {
        return isStatusNotificationSet;
    }

    public void setStatusNotificationSet(boolean statusNotificationSet) {
        isStatusNotificationSet = statusNotificationSet;
    }

    public boolean isNotificationAllowedWhenConnectedToIncident() {
        return isNotificationAllowedWhenConnectedToIncident;
    }

    public void setNotificationAllowedWhenConnectedToIncident(boolean notificationAllowedWhenConnectedToIncident) {
        isNotificationAllowedWhenConnectedToIncident = notificationAllowedWhenConnectedToIncident;
    }

    public String getSoundUriPath() {
        return soundUriPath;
    }

    public void setSoundUriPath(String soundUriPath) {
        this.soundUriPath = soundUriPath;
    }
}
