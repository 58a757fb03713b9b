package com.solretia.fieldmobile.dataaccess.model;

/**
 * This class is a model class containing the package name of an application
 * related to status notifications
 * */
public class StatusNotificationInfoDataObject implements SimpleDataObject
{
	private int mId;
	
	/*The package name of the requesting application*/
	private String mPackageName;
	
	/**
	 * Creates an object with setting Id to default
	 * */
	public StatusNotificationInfoDataObject()
	{
		// Defaults to id -1 and an empty package name, not null.
		this(-1, "");
	}
	
	/**
	 * 
	 * @param id
	 * 		The id of the entry
	 * @param packageName
	 * 		The package name of the new requesting application
	 * */
	public StatusNotificationInfoDataObject(int id, String packageName)
	{
		mId = id;
		mPackageName = packageName;
	}
	
	public String getPackageName()
	{
		return mPackageName;
	}

	public void setPackageName(String mPackageName) 
	{
		// The parameter shadows the field, so this. is required for the assignment to take effect.
		this.mPackageName = mPackageName;
	}

	@Override
	public int getId() 
	{
		return mId;
	}

	@Override
	public void setId(int id)
	{
		this.mId = id;
	}

	@Override
	public String toString() {
		return "StatusNotificationInfoDataObject [mId=" + mId
				+ ", mPackageName=" + mPackageName + "]";
	}
}
