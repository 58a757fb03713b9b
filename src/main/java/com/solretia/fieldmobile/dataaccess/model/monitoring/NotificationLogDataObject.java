package com.solretia.fieldmobile.dataaccess.model.monitoring;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;

public class NotificationLogDataObject implements SimpleDataObject 
{
	private int mId;
	
	/*The identifier of the incoming notification which the log record is related to*/
	private int mNotificationId;
	
	private int mUserId;
	
	private int mCompanyId;
	
	/*The date when the notification is received*/
	private String mTimeReceived;
	
	/**
	 * Creates an object with setting Id to default and date to current date
	 * */
	public NotificationLogDataObject()
	{
		// Delegates to the four-argument constructor, so even a default object gets the current
		// UTC time as mTimeReceived. All ids are -1.
		this(-1, -1, -1,
			-1);
	}
	
	/**
	 * Creates an object with setting date to current date
	 *
	 * @param pId
	 * 			The identifier of the log notification entry.
	 * @param pNotificationId
	 * 			The identifier of the incoming notification which the log record is related to
	 * @param pUserId
	 * 			The user identifier who the log record is related to.
	 * @param pCompanyId
	 * 			The company identifier who the log record is related to.
	 * */
	public NotificationLogDataObject(int pId, int pNotificationId, 
			int pUserId, int pCompanyId)
	{
		// This four-int form takes the id first; the three-int form below does not. Dropping one
		// argument silently shifts each value into the previous field.
		this(pId, pNotificationId, 
				pUserId, pCompanyId,
				LogDateHelper.getCurrentDateInAcceptedFormat());
	}
	
	/**
	 * Creates an object with setting Id to default and date to current date
	 * 
	 * @param pNotificationId
	 * 			The identifier of the incoming notification which the log record is related to
	 * @param pUserId
	 * 			The user identifier who the log record is related to.
	 * @param pCompanyId
	 * 			The company identifier who the log record is related to.
	 * */
	public NotificationLogDataObject(int pNotificationId, int pUserId, int pCompanyId)
	{
		// The time is stamped when the object is built. To keep an earlier time, pass
		// pTimeReceived to the full constructor.
		this(-1, pNotificationId,
				pUserId, pCompanyId,
				LogDateHelper.getCurrentDateInAcceptedFormat());
	}
	
	/**
	 * Creates an object with setting all properties
	 * 
	 * @param pId
	 * 			The identifier of the log notification entry.
	 * @param pNotificationId
	 * 			The identifier of the incoming notification which the log record is related to
	 * @param pUserId
	 * 			The user identifier who the log record is related to.
	 * @param pCompanyId
	 * 			The company identifier who the log record is related to.
	 * @param pTimeReceived
	 * 			The date when the notification is received
	 * */
	public NotificationLogDataObject(int pId, int pNotificationId, int pUserId, int pCompanyId, String pTimeReceived)
	{
		// pTimeReceived is stored as given, with no format check.
		mId = pId;
		mNotificationId = pNotificationId;
		mUserId = pUserId;
		mCompanyId = pCompanyId;
		mTimeReceived = pTimeReceived;
	}
	
	@Override
	public int getId()
	{
		return mId;
	}

	@Override
	public void setId(int pId)
	{
		mId = pId;
	}
	
	public int getNotificationId() 
	{
		return mNotificationId;
	}

	public void setNotificationId(int pNotificationId) 
	{
		mNotificationId = pNotificationId;
	}

	public int getUserId() 
	{
		return mUserId;
	}

	public void setUserId(int pUserId) 
	{
		mUserId = pUserId;
	}

	public int getCompanyId() 
	{
		return mCompanyId;
	}

	public void setCompanyId(int pCompanyId) 
	{
		mCompanyId = pCompanyId;
	}

	public String getTimeReceived()
	{
		return mTimeReceived;
	}

	public void setTimeReceived(String pTimeReceived)
	{
		mTimeReceived = pTimeReceived;
	}
	
	/**
	 * Overwrites the construction-time stamp with the current UTC time.
	 */
	public void setCurrentTimeAsTimeReceived() 
	{
		mTimeReceived = LogDateHelper.getCurrentDateInAcceptedFormat();
	}

	@Override
	public String toString() 
	{
		return "NotificationLogDataObject [mId=" + mId 
				+ ", mNotificationId=" + mNotificationId 
				+ ", mUserId=" + mUserId + ", mCompanyId=" + mCompanyId
				+ ", mTimeReceived=" + mTimeReceived + "]";
	}
}
