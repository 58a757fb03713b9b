package com.solretia.fieldmobile.dataaccess.model.monitoring;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;

/**
 * Holds the timing data for a single message download. Download times are null until set, and the
 * set-current-time methods write them in the LogDateHelper format.
 */
public class MessageLogDataObject implements SimpleDataObject
{
	private int mId;
	
	/*The identifier of the message which the log record is related to*/
	private int mMessageId;
	
	/*The notification identifier of the message which the log record is related to*/
	private int mNotificationId;
	
	private int mUserId;
	
	private int mCompanyId;
	
	/*The date when the task of downloading the message is started*/
	private String mTimeDownloadStarted;
	
	/*The date when the task of downloading the message is finished*/
	private String mTimeDownloadFinished;
	
	/*The retries count (if any) that was needed before the message data should be downloaded*/
	private int mRetriesCount;
	
	/*The date when the message is created on the server*/
	private String mTimeCreatedOnServer;
	
	/**
	 * Creates an object with setting Id to default
	 * */
	public MessageLogDataObject()
	{
		// Defaults are all ids -1, zero retries and a null server creation time. The delegating
		// constructor also leaves both download times null.
		this(-1, -1, -1,
				-1, -1, 0, null);
	}
	
	/**
	 * Creates an object with setting Id to default and without download times
	 * 
	 * @param pMessageId
	 * 			The identifier of the message which the log record is related to
	 * @param pNotificationId
	 * 			The notification identifier of the message which the log record is related to
	 * @param pUserId
	 * 			The user identifier who the log record is related to.
	 * @param pCompanyId
	 * 			The company identifier who the log record is related to.
	 * @param pRetriesCount
	 * 			The retries count (if any) that was needed before the message data should be downloaded
	 * @param pTimeCreatedOnServer
	 * 			The date when the message is created on the server
	 * */
	public MessageLogDataObject(int pMessageId, int pNotificationId, 
			int pUserId, int pCompanyId, 
			int pRetriesCount, String pTimeCreatedOnServer)
	{
		// The overloads differ mainly in how many leading ints they take. This one takes five
		// ints; the next takes six, the first being the id. Adding or dropping one int silently
		// selects the other overload and shifts every value one place.
		this(-1, pMessageId, pNotificationId, 
				pUserId, pCompanyId, pRetriesCount, pTimeCreatedOnServer);
	}
	
	/**
	 * Creates an object without download times
	 * 
	 * @param pId
	 * 			The identifier of the log message entry.
	 * @param pMessageId
	 * 			The identifier of the message which the log record is related to
	 * @param pNotificationId
	 * 			The notification identifier of the message which the log record is related to
	 * @param pUserId
	 * 			The user identifier who the log record is related to.
	 * @param pCompanyId
	 * 			The company identifier who the log record is related to.
	 * @param pRetriesCount
	 * 			The retries count (if any) that was needed before the message data should be downloaded
	 * @param pTimeCreatedOnServer
	 * 			The date when the message is created on the server
	 * */
	public MessageLogDataObject(int pId, int pMessageId, int pNotificationId, 
			int pUserId, int pCompanyId, 
			int pRetriesCount, String pTimeCreatedOnServer)
	{
		// Download start and finish are left null here. Set them later with the setters or the
		// set-current-time methods.
		this(pId, pMessageId, pNotificationId, 
				pUserId, pCompanyId, null, null,
				pRetriesCount, pTimeCreatedOnServer);
	}
	
	/**
	 * Creates an object with setting Id to default
	 * 
	 * @param pMessageId
	 * 			The identifier of the message which the log record is related to
	 * @param pNotificationId
	 * 			The notification identifier of the message which the log record is related to
	 * @param pUserId
	 * 			The user identifier who the log record is related to.
	 * @param pCompanyId
	 * 			The company identifier who the log record is related to.
	 * @param pTimeDownloadStarted
	 * 			The date when the task of downloading the message is started
	 * @param pTimeDownloadFinished
	 * 			The date when the task of downloading the message is finished
	 * @param pRetriesCount
	 * 			The retries count (if any) that was needed before the message data should be downloaded
	 * @param pTimeCreatedOnServer
	 * 			The date when the message is created on the server
	 * */
	public MessageLogDataObject(int pMessageId, int pNotificationId, 
			int pUserId, int pCompanyId,
			String pTimeDownloadStarted, String pTimeDownloadFinished,
			int pRetriesCount, String pTimeCreatedOnServer)
	{
		// The id is -1; every other value is stored exactly as passed.
		this(-1, pMessageId, pNotificationId, 
				pUserId, pCompanyId,
				pTimeDownloadStarted, pTimeDownloadFinished,
				pRetriesCount, pTimeCreatedOnServer);
	}
	
	/**
	 * Creates an object with setting all properties
	 * 
	 * @param pId
	 * 			The identifier of the log message entry.
	 * @param pMessageId
	 * 			The identifier of the message which the log record is related to
	 * @param pNotificationId
	 * 			The notification identifier of the message which the log record is related to
	 * @param pUserId
	 * 			The user identifier who the log record is related to.
	 * @param pCompanyId
	 * 			The company identifier who the log record is related to.
	 * @param pTimeDownloadStarted
	 * 			The date when the task of downloading the message is started
	 * @param pTimeDownloadFinished
	 * 			The date when the task of downloading the message is finished
	 * @param pRetriesCount
	 * 			The retries count (if any) that was needed before the message data should be downloaded
	 * @param pTimeCreatedOnServer
	 * 			The date when the message is created on the server
	 * */
	public MessageLogDataObject(int pId, int pMessageId, int pNotificationId, 
			int pUserId, int pCompanyId,
			String pTimeDownloadStarted, String pTimeDownloadFinished,
			int pRetriesCount, String pTimeCreatedOnServer)
	{
		// There is no check that the finish time follows the start or that pRetriesCount is
		// non-negative.
		mId = pId;
		mMessageId = pMessageId;
		mNotificationId = pNotificationId;
		mUserId = pUserId;
		mCompanyId = pCompanyId;
		mTimeDownloadStarted = pTimeDownloadStarted;
		mTimeDownloadFinished = pTimeDownloadFinished;
		mRetriesCount = pRetriesCount;
		mTimeCreatedOnServer = pTimeCreatedOnServer;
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

	public int getMessageId()
	{
		return mMessageId;
	}

	public void setMessageId(int pMessageId)
	{
		mMessageId = pMessageId;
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

	public String getTimeDownloadStarted()
	{
		return mTimeDownloadStarted;
	}

	public void setTimeDownloadStarted(String pTimeDownloadStarted)
	{
		mTimeDownloadStarted = pTimeDownloadStarted;
	}
	
	/**
	 * Stamps the current UTC time. Call it before the download begins so that the start and finish
	 * strings bracket the download.
	 */
	public void setCurrentTimeAsTimeDownloadStarted() 
	{
		mTimeDownloadStarted = LogDateHelper.getCurrentDateInAcceptedFormat();
	}

	public String getTimeDownloadFinished() 
	{
		return mTimeDownloadFinished;
	}

	public void setTimeDownloadFinished(String pTimeDownloadFinished)
	{
		mTimeDownloadFinished = pTimeDownloadFinished;
	}
	
	/**
	 * Both stamps share the fixed-width LogDateHelper format, so comparing them as strings also
	 * orders them in time.
	 */
	public void setCurrentTimeAsTimeDownloadFinished() 
	{
		mTimeDownloadFinished = LogDateHelper.getCurrentDateInAcceptedFormat();
	}

	public int getRetriesCount() 
	{
		return mRetriesCount;
	}

	public void setRetriesCount(int pRetriesCount)
	{
		mRetriesCount = pRetriesCount;
	}

	/**
	 * Kept as received; unlike the download times, this class never stamps it.
	 */
	public String getTimeCreatedOnServer() 
	{
		return mTimeCreatedOnServer;
	}

	public void setTimeCreatedOnServer(String pTimeCreatedOnServer)
	{
		mTimeCreatedOnServer = pTimeCreatedOnServer;
	}

	@Override
	public String toString() 
	{
		return "MessageLogDataObject [mId=" + mId + ", mMessageId=" + mMessageId + 
				", mNotificationId=" + mNotificationId + ", mUserId=" + mUserId + 
				", mCompanyId=" + mCompanyId + ", mTimeDownloadStarted=" + mTimeDownloadStarted +
				", mTimeDownloadFinished=" + mTimeDownloadFinished + 
				", mRetriesCount=" + mRetriesCount + ", timeCreatedOnServer=" + mTimeCreatedOnServer + "]";
	}
}
