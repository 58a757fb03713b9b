package com.solretia.fieldmobile.dataaccess.model.monitoring;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.LogLevelType;

/**
 * Contains information about a logged activity.
 */
public class ActivityLogDataObject implements SimpleDataObject
{
	private int mId;
	
	private int mUserId;
	
	private int mCompanyId;
	
	private ActivityLogEntityType mEntityType;
	
	/*An indication of what action was performed on the entity*/
	private String mOperation;
	
	/*An additional info concerning the action*/
	private String mOperationDetails;
	
	/*Date of action*/
	private String mDate;
	
	/*An indication of how important is this log message*/
	private LogLevelType mLogLevelType;
	
	/*Whether the time is provided by network source*/
	private boolean mNetworkProvidedTime;
	
	/**
	 * Creates an object with setting Id to default
	 * */
	public ActivityLogDataObject()
	{
		// Passes -1 for user and company, and null for entity type, operation, details and log
		// level, so those getters return null. The date is still stamped, because this call goes
		// through the constructor that reads the current time.
		this(-1, -1, null,
				null, null, null, false);
	}
	
	/**
	 * 
	 * @param pUserId
	 * 			The user identifier who the activity associated with.
	 * @param pCompanyId
	 * 			The company identifier who the activity associated with.
	 * @param pEntityType
	 * 			To which entity belongs the activity.
	 * @param pOperation
	 * 			An indication of what action was performed on the entity.
	 * @param pOperationDetails
	 * 			An additional info concerning the action.
	 * @param pLogLevelType
	 * 			To indicate the level of the log message.
	 * @param pNetworkProvidedTime
	 * 			Whether the time is provided by network source.
	 * */
	public ActivityLogDataObject(int pUserId, int pCompanyId, ActivityLogEntityType pEntityType,
			String pOperation, String pOperationDetails, LogLevelType pLogLevelType, boolean pNetworkProvidedTime)
	{
		// The date is read now, in UTC with millisecond precision, through LogDateHelper, and the
		// id is -1. Use the full constructor to keep an earlier time.
		this(-1, pUserId, pCompanyId, pEntityType,
				pOperation, pOperationDetails, LogDateHelper.getCurrentDateInAcceptedFormat(), pLogLevelType, pNetworkProvidedTime);
	}
	
	/**
	 * Creates an object with setting all properties
	 *
	 * @param pId
	 * 			The identifier of the log activity entry.
	 * @param pUserId
	 * 			The user identifier who the activity associated with.
	 * @param pCompanyId
	 * 			The company identifier who the activity associated with.
	 * @param pEntityType
	 * 			To which entity belongs the activity.
	 * @param pOperation
	 * 			An indication of what action was performed on the entity.
	 * @param pOperationDetails
	 * 			An additional info concerning the action.
	 * @param pDate
	 * 			Date when the activity occurs.
	 * @param pLogLevelType
	 * 			To indicate the level of the log message.
	 * @param pNetworkProvidedTime
	 * 			Whether the time is provided by network source.
	 * */
	public ActivityLogDataObject(int pId, int pUserId, int pCompanyId, ActivityLogEntityType pEntityType,
			String pOperation, String pOperationDetails, String pDate, LogLevelType pLogLevelType, boolean pNetworkProvidedTime)
	{
		mId = pId;
		mUserId = pUserId;
		mCompanyId = pCompanyId;
		mEntityType = pEntityType;
		mOperation = pOperation;
		mOperationDetails = pOperationDetails;
		// pDate is stored as given, with no check that it matches the LogDateHelper format.
		mDate = pDate;
		mLogLevelType = pLogLevelType;
		mNetworkProvidedTime = pNetworkProvidedTime;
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

	public ActivityLogEntityType getEntityType()
	{
		return mEntityType;
	}

	public void setEntityType(ActivityLogEntityType pEntityType)
	{
		mEntityType = pEntityType;
	}

	public String getOperation() 
	{
		return mOperation;
	}

	public void setOperation(String pOperation)
	{
		mOperation = pOperation;
	}

	public String getOperationDetails()
	{
		return mOperationDetails;
	}

	public void setOperationDetails(String pOperationDetails)
	{
		mOperationDetails = pOperationDetails;
	}

	public String getDate() 
	{
		return mDate;
	}

	public void setDate(String pDate)
	{
		mDate = pDate;
	}
	
	/**
	 * Overwrites any earlier date with the current UTC time, in the same format the constructors
	 * use.
	 */
	public void setCurrentTimeAsDate() 
	{
		mDate = LogDateHelper.getCurrentDateInAcceptedFormat();
	}

	public LogLevelType getLogLevelType() 
	{
		return mLogLevelType;
	}

	public void setLogLevelType(LogLevelType pLogLevelType)
	{
		mLogLevelType = pLogLevelType;
	}
	
	/**
	 * The date stamped by this class always comes from new Date() in LogDateHelper, whatever this
	 * flag holds.
	 */
	public boolean isNetworkProvidedTime()
	{
		return mNetworkProvidedTime;
	}

	public void setNetworkProvidedTime(boolean pNetworkProvidedTime)
	{
		mNetworkProvidedTime = pNetworkProvidedTime;
	}

	@Override
	public String toString() {
		return "ActivityLogDataObject [mId=" + mId + ", mUserId=" + mUserId
				+ ", mCompanyId=" + mCompanyId + ", mEntityType=" + mEntityType
				+ ", mOperation=" + mOperation + ", mOperationDetails="
				+ mOperationDetails + ", mDate=" + mDate + ", mLogLevelType="
				+ mLogLevelType + ", mNetworkProvidedTime="
				+ mNetworkProvidedTime + "]";
	}
}
