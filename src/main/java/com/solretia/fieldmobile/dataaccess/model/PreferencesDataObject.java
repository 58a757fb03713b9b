package com.solretia.fieldmobile.dataaccess.model;

/**
 * This class is a model class containing the data for a preferences
 * */
public class PreferencesDataObject implements SimpleDataObject
{
    /*The database preferences identifier */
    private int mId;
	
	/*The user identifier*/
	private String mUserID;
	
	/*The preference indicating how the OS should respond to the phone rotating*/
	private String mOrientationMode;
	
	/*The preference indicating which navigation software to use*/
	private String mNavigationSoftware;
	
	/*The preference indicating whether the phone should receive status notifications*/
	private int mStatusNotification;
	
	/*The preference indicating whether the phone should never pop-up new message notifications*/
	private int mNeverPopupNotification;
	
	/*The preference for setting variable pop-up of new message notifications*/
	private String mPopupNotification;
	
	/*The preference indicating whether the phone should never vibrate with message notifications*/
	private int mNeverVibrate;
	
	/*The preference for setting variable vibration of new message notifications*/
	private String mVibration;
	
	/*The preference indicating whether the phone should never play sound with message notifications*/
	private int mNeverPlaySound;
	
	/*The preference for setting variable playing of sound for new message notifications*/
	private String mPlaySound;
	
	/*The Uri path of the sound file used for new message notifications*/
	private String mSoundUriPath;
	
	/*Whether the user has denied apps thru the popup or not*/
	private int mUserDeniedApps;

	/*Whether the user should be notified when it is connected to an incident*/
	private int mNotifyWhenConnectedToIncident;
	
	/**
	 * Creates an object with default values
	 * */
	public PreferencesDataObject()
	{
		// Argument order matters here: ints and Strings alternate, so a swap between two values of
		// the same type still compiles. The three never-flags default to 1 and their matching
		// settings to "0000". Status notification, denied apps and incident notify default to 0.
		this(	-1, "", "", "", 0, 1,
				"0000", 1, "0000", 1, "0000", "", 0, 0);
	}
	
	/**
	 * Creates an object with setting Id to default
	 * */
	public PreferencesDataObject(String pUserID, String pOrientationMode, String pNavigationSoftware,
			int pStatusNotification, int pNeverPopupNotification, String pPopupNotification,
			int pNeverVibrate,  String pVibration, int pNeverPlaySound,String pPlaySound, 
			String pSoundUriPath, int pUserDeniedApps, int pNotifyWhenConnectedToIncident)
	{
		// Delegates with -1 as the id, the same value the no-argument constructor uses, so getId()
		// returns -1 until setId is called.
		this(-1, pUserID, pOrientationMode, pNavigationSoftware,
				pStatusNotification, pNeverPopupNotification, pPopupNotification,
				pNeverVibrate, pVibration, pNeverPlaySound, pPlaySound, pSoundUriPath, pUserDeniedApps, pNotifyWhenConnectedToIncident);
	}

	/**
	 * Creates an object with setting all properties
	 *
	 * @param pId
	 * 		The Id of the preferences
	 * @param pUserID
	 * 		The user identifier
	 * @param pOrientationMode
	 * 		The preference indicating how the OS should respond to the phone rotating
	 * @param pNavigationSoftware
	 * 		The preference indicating which navigation software to use
	 * @param pStatusNotification
	 * 		The preference indicating whether the phone should receive status notifications
	 * @param pNeverPopupNotification
	 * 		The preference indicating whether the phone should never pop-up new message notifications
	 * @param pPopupNotification
	 * 		The preference for setting variable pop-up of new message notifications
	 * @param pNeverVibrate
	 * 		The preference indicating whether the phone should never vibrate with message notifications
	 * @param pVibration
	 * 		The preference for setting variable vibration of new message notifications
	 * @param pNeverPlaySound
	 * 		The preference indicating whether the phone should never play sound with message notifications
	 * @param pPlaySound
	 * 		The preference for setting variable playing of sound for new message notifications
	 * @param pSoundUriPath
	 * 		The Uri path of the sound file used for new message notifications
	 * @param pUserDeniedApps
	 * 		Whether the user has denied apps thru the popup or not
	 * @param pNotifyWhenConnectedToIncident
	 * 		Whether the user should be notified when it is connected to an incident
	 * */
	public PreferencesDataObject(int pId, String pUserID, String pOrientationMode, String pNavigationSoftware,
			int pStatusNotification, int pNeverPopupNotification, String pPopupNotification,
			int pNeverVibrate,  String pVibration, int pNeverPlaySound,String pPlaySound,
			String pSoundUriPath, int pUserDeniedApps, int pNotifyWhenConnectedToIncident)
	{
		// Values are stored as given with no check, so null Strings and flag values other than 0
		// or 1 are kept as they are.
		mId = pId;
		mUserID = pUserID;
		mOrientationMode = pOrientationMode;
		mNavigationSoftware = pNavigationSoftware;
		mStatusNotification = pStatusNotification;
		mNeverPopupNotification = pNeverPopupNotification;
		mPopupNotification = pPopupNotification;
		mNeverVibrate = pNeverVibrate;
		mVibration = pVibration;
		mNeverPlaySound = pNeverPlaySound;
		mPlaySound = pPlaySound;
		mSoundUriPath = pSoundUriPath;
		mUserDeniedApps = pUserDeniedApps;
		mNotifyWhenConnectedToIncident = pNotifyWhenConnectedToIncident;
	}
	
	/**
	 * Gets the Id
	 * 
	 * @return The Id
	 * */
	@Override
	public int getId()
	{
		return mId;
	}
	
	/**
	 * Sets the Id
	 * 
	 * @param pId
	 * 		The Id
	 * */
	@Override
	public void setId(int pId)
	{
		mId = pId;
	}
	
	public String getUserID() 
	{
		return mUserID;
	}

	/**
	 * The parameter shadows the field, so the this. prefix is required. Without it the value would
	 * be assigned to itself and the field left unchanged. The same holds for every setter below
	 * that reuses a field name.
	 */
	public void setUserID(String mUserID)
	{
		this.mUserID = mUserID;
	}
	
	public String getOrientationMode()
	{
		return mOrientationMode;
	}
	

	public void setOrientationMode(String mOrientationMode)
	{
		this.mOrientationMode = mOrientationMode;
	}

	public String getNavigationSoftware() 
	{
		return mNavigationSoftware;
	}

	public void setNavigationSoftware(String mNavigationSoftware)
	{
		this.mNavigationSoftware = mNavigationSoftware;
	}

	/**
	 * The flags are ints, not booleans. The default constructor fills them with 0 or 1, but the
	 * setters accept any int.
	 */
	public int getStatusNotification()
	{
		return mStatusNotification;
	}

	public void setStatusNotification(int mStatusNotification)
	{
		this.mStatusNotification = mStatusNotification;
	}

	public int getNeverPopupNotification()
	{
		return mNeverPopupNotification;
	}

	public void setNeverPopupNotification(int mNeverPopupNotification)
	{
		this.mNeverPopupNotification = mNeverPopupNotification;
	}

	public String getPopupNotification()
	{
		return mPopupNotification;
	}

	public void setPopupNotification(String mPopupNotification)
	{
		this.mPopupNotification = mPopupNotification;
	}

	public int getNeverVibrate() 
	{
		return mNeverVibrate;
	}

	public void setNeverVibrate(int mNeverVibrate)
	{
		this.mNeverVibrate = mNeverVibrate;
	}

	public String getVibration() 
	{
		return mVibration;
	}

	public void setVibration(String mVibration) 
	{
		this.mVibration = mVibration;
	}

	public int getNeverPlaySound() 
	{
		return mNeverPlaySound;
	}

	public void setNeverPlaySound(int mNeverPlaySound)
	{
		this.mNeverPlaySound = mNeverPlaySound;
	}

	public String getPlaySound() 
	{
		return mPlaySound;
	}

	public void setPlaySound(String mPlaySound)
	{
		this.mPlaySound = mPlaySound;
	}
	
	/**
	 * Kept as a plain String path; nothing in this class parses it as a URI.
	 */
	public String getSoundUriPath() 
	{
		return mSoundUriPath;
	}

	public void setSoundUriPath(String mSoundUriPath)
	{
		this.mSoundUriPath = mSoundUriPath;
	}
	
	public int getUserDeniedApps()
	{
		return mUserDeniedApps;
	}
	
	/**
	 * This parameter carries the p prefix, so no this. is needed, unlike the setters above.
	 */
	public void setUserDeniedApps(int pUserDeniedApps)
	{
		mUserDeniedApps = pUserDeniedApps;
	}

	public int getNotifyWhenConnectedToIncident()
	{
		return mNotifyWhenConnectedToIncident;
	}

	public void setNotifyWhenConnectedToIncident(int pNotifyWhenConnectedToIncident)
	{
		mNotifyWhenConnectedToIncident = pNotifyWhenConnectedToIncident;
	}

	@Override
	public String toString() 
	{
		// Null Strings print as "null" here, because string concatenation does not throw on null.
		return "[mId=" + mId + ", mUserID=" + mUserID + ", mOrientationMode=" + mOrientationMode + ", mNavigationSoftware="
				+ mNavigationSoftware + ", mStatusNotification=" + mStatusNotification + ", mNeverPopupNotification=" 
				+ mNeverPopupNotification + ", mPopupNotification=" + mPopupNotification + ", mNeverVibrate=" 
				+ mNeverVibrate + ", mVibration=" + mVibration + ", mNeverPlaySound=" + mNeverPlaySound + ", mPlaySound="
				+ mPlaySound + ", mSoundUriPath=" + mSoundUriPath + ", mUserDeniedApps=" + mUserDeniedApps +  "]";
	}
}
