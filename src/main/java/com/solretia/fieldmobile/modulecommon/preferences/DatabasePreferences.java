/*
 * Stores per-user preferences through one PreferencesAdapter created with the object, passing the
 * userId on every call. Most methods forward directly to the adapter. Orientation is stored as the
 * value from OrientationModeEnum.getOrientation() and is turned back into the enum when read.
 * Popup notification, vibration and play-sound settings are each kept as a flag string with one
 * character per level. Their level setters read the current string, change one position with
 * replaceCharAt, then write the whole string back.
 */
package com.solretia.fieldmobile.modulecommon.preferences;

import com.solretia.fieldmobile.dataaccess.PreferencesAdapter;
import com.solretia.fieldmobile.dataaccess.model.PreferencesDataObject;
import com.solretia.fieldmobile.modulecommon.constants.OrientationModeEnum;

/**
 * Fat class with FieldMobile preferences.
 * It handles mostly application preferences.
 * 
 */
class DatabasePreferences {
	private static final String TAG = "DatabasePreferences";

	/**
	 * One adapter per instance; every read and write in this class goes through it.
	 */
	private PreferencesAdapter mPreferencesAdapter = new PreferencesAdapter();

	public DatabasePreferences() {

	}
	
	/**
	 * Returns a copy of s with the character at pos set to '1' when bValue is true and '0' when
	 * false. For example, "0000" with pos 2 and true gives "0010". pos must be below s.length(),
	 * or setCharAt throws StringIndexOutOfBoundsException; a null s fails in the StringBuilder
	 * constructor.
	 */
	private String replaceCharAt(String s, int pos, boolean bValue) {
    	// 49 and 48 are the char codes of '1' and '0', so the flag string holds digit characters.
    	int iValue = bValue ? 49 : 48;
    	StringBuilder temp = new StringBuilder(s);
    	temp.setCharAt(pos, (char)iValue);
    	return temp.toString();
    }

    public OrientationModeEnum getOrientationModeForUser(String userId) {
		return OrientationModeEnum.getOrientation(mPreferencesAdapter.getOrientationMode(userId));
	}
	
	public void setOrientationModeForUser(String userId, OrientationModeEnum orientation) {
		new StringBuilder("Orientation set to: ").append(orientation.getOrientation());
		// The value written here is what getOrientationModeForUser reads back and passes to
		// OrientationModeEnum.getOrientation.
		mPreferencesAdapter.setOrientationMode(userId, orientation.getOrientation());
	}

	public String getNavigationSoftwareForUser(String userId) {
		return mPreferencesAdapter.getNavigationSoftwareForUser(userId);
	}

	public void setNavigationSoftwareForUser(String userId, String value) {
		mPreferencesAdapter.setNavigationSoftwareForUser(userId, value);
	}
    
    public boolean isStatusNotificationSet(String userId) {
    	return mPreferencesAdapter.isStatusNotificationSet(userId);
    }
    
    public void setStatusNotification(String userId, boolean bValue) {
    	mPreferencesAdapter.setStatusNotification(userId, bValue);
    }
    
    /**
     * This flag is stored apart from the per-level popup string; nothing here combines the two, so
     * callers decide how they interact.
     */
    public boolean isNeverPopupNotificationSet(String userId) {
        return mPreferencesAdapter.isNeverPopupNotificationSet(userId);
    }
    
    public void setNeverPopupNotification(String userId, boolean bValue) {
    	mPreferencesAdapter.setNeverPopupNotification(userId, bValue);
    }
    
    public String getPopupNotificationString(String userId) {
    	return mPreferencesAdapter.getPopupNotificationPref(userId);
    }

    /**
     * Read-modify-write of the stored flag string: only position pos changes. The stored string
     * must already be at least pos + 1 characters long.
     */
    private void setPopupNotification(String userId, int pos, boolean bValue) {
    	String str = mPreferencesAdapter.getPopupNotificationPref(userId);
    	str = replaceCharAt(str, pos, bValue);
    	mPreferencesAdapter.setPopupNotification(userId, str);
    }
    
    /**
     * Levels map to fixed positions: low 0, medium 1, high 2, critical 3.
     */
    public void setPopupNotificationLow(String userId, boolean bValue) {
    	setPopupNotification(userId, 0, bValue);
    }
    
    public void setPopupNotificationMedium(String userId, boolean bValue) {
    	setPopupNotification(userId, 1, bValue);
    }
    
    public void setPopupNotificationHigh(String userId, boolean bValue) {
    	setPopupNotification(userId, 2, bValue);
    }
    
    public void setPopupNotificationCritical(String userId, boolean bValue) {
    	setPopupNotification(userId, 3, bValue);
    }

	public boolean isNotificationAllowedWhenConnectedToIncident(String userId) {
		return mPreferencesAdapter.isNotificationAllowedWhenConnectedToIncident(userId);
	}

	public void setNotificationAllowedWhenConnectedToIncident(String userId, boolean value) {
		mPreferencesAdapter.setNotificationAllowedWhenConnectedToIncident(userId, value);
	}

    public boolean isNeverVibrateSet(String userId) {
    	return mPreferencesAdapter.isNeverVibrateSet(userId);
    }
    
    public void setNeverVibrate(String userId, boolean bValue) {
    	mPreferencesAdapter.setNeverVibrate(userId, bValue);
    }
    
    public String getVibrationString(String userId) {
    	return mPreferencesAdapter.getVibrationPref(userId);
    }

    /**
     * Same read-modify-write as setPopupNotification, applied to the vibration flag string.
     */
    private void setVibration(String userId, int pos, boolean bValue) {
    	String str = mPreferencesAdapter.getVibrationPref(userId);
    	str = replaceCharAt(str, pos, bValue);
    	mPreferencesAdapter.setVibrationPref(userId, str);
    }
    
    public void setVibrationLow(String userId, boolean bValue) {
    	setVibration(userId, 0, bValue);
    }
    
    public void setVibrationMedium(String userId, boolean bValue) {    	
    	setVibration(userId, 1, bValue);
    }

    public void setVibrationHigh(String userId, boolean bValue) {
    	setVibration(userId, 2, bValue);
    }

    public void setVibrationCritical(String userId, boolean bValue) {
    	setVibration(userId, 3, bValue);
    }
   
    public boolean isNeverPlaySoundSet(String userId) {
    	return mPreferencesAdapter.isNeverPlaySoundSet(userId);
    }
    
    public void setNeverPlaySound(String userId, boolean bValue) {
    	mPreferencesAdapter.setNeverPlaySound(userId, bValue);
    }
    
    public String getPlaySoundString(String userId) {
    	return mPreferencesAdapter.getPlaySoundPref(userId);
    }

    /**
     * Same read-modify-write as setPopupNotification, applied to the play-sound flag string.
     */
    private void setPlaySound(String userId, int pos, boolean bValue) {
    	String str = mPreferencesAdapter.getPlaySoundPref(userId);
    	str = replaceCharAt(str, pos, bValue);
    	mPreferencesAdapter.setPlaySoundPref(userId, str);
    }
    
    public void setPlaySoundLow(String userId, boolean bValue) {
    	setPlaySound(userId, 0, bValue);
    }
    
    public void setPlaySoundMedium(String userId, boolean bValue) {    	
    	setPlaySound(userId, 1, bValue);
    }

    public void setPlaySoundHigh(String userId, boolean bValue) {
    	setPlaySound(userId, 2, bValue);
    }

    public void setPlaySoundCritical(String userId, boolean bValue) {
    	setPlaySound(userId, 3, bValue);
    }

    public String getSoundUriPath(String userId) {
    	return mPreferencesAdapter.getSoundUriPath(userId);
    }
    
    public void setSoundUriPath(String userId, String path) {
    	mPreferencesAdapter.setSoundUriPath(userId, path);
    }
    
    /**
     * Returns the adapter's whole record for the user rather than a single setting.
     */
    public PreferencesDataObject getPreferencesForUser(String userId) {
    	return mPreferencesAdapter.getPreferencesForUser(userId);
    }

}
