package com.solretia.fieldmobile.dataaccess.model;

import com.solretia.fieldmobile.dataaccess.model.status.ResponseStatusType;

import java.io.Serializable;

/**
 * Holds information about a single response
 */
public class ResponseDataObject implements SimpleDataObject, Serializable
{
	/**
	 * The class implements Serializable, so every field must stay of a serializable type; a
	 * non-serializable field would make writing the object fail. The id is -1 after the
	 * no-argument constructor.
	 */
	private int mId;
	
	/*The id of the message to which the response is related to*/
	private String mMessageID;
	
	/*The id of user to which the response is related to*/
	private String mUserID;
	
	/*The id of the child application which hosts the message for the response*/
	private String mChildAppID;
	
	/*The content of the response to send*/
	private String mResponseContent;
	
	/*The current status of the response*/
	private ResponseStatusType status;
	
	/*The date when the response object was created*/
	private String mDateCreated;
	
	public ResponseDataObject()
	{
		// Defaults are id -1, empty ids and content, status SENT, and the date kept as the literal
		// string "0" rather than a formatted date.
		this(	-1, "", "", "",
				"", ResponseStatusType.SENT, "0");
	}
	
	/**
	 * @param pId
	 * 			The Id identifier
	 * @param pMessageID
	 * 			The id of the message to which the response is related to
	 * @param pUserID
	 * 			The id of user to which the response is related to
	 * @param pChildAppID
	 * 			The id of the child application which hosts the message for the response
	 * @param pResponseContent
	 * 			The content of the response to send
	 * @param pStatus
	 * 			The current status of the response
	 * @param pDateCreated
	 * 			The date when the response object was created
	 * */
	public ResponseDataObject(int pId, String pMessageID, String pUserID,
			String pChildAppID, String pResponseContent, ResponseStatusType pStatus, String pDateCreated)
	{
		mId = pId;
		mMessageID = pMessageID;
		mUserID = pUserID;
		mChildAppID = pChildAppID;
		mResponseContent = pResponseContent;
		// The status is stored without a null check, so getStatus returns null if null was passed.
		status = pStatus;
		mDateCreated = pDateCreated;
	}

	@Override
	public int getId()
	{
		return mId;
	}

	@Override
	public void setId(int pId)
	{
		this.mId = pId;
	}
	
	public String getMessageID()
	{
		return mMessageID;
	}

	public void setMessageID(String pMessageID)
	{
		mMessageID = pMessageID;
	}

	public String getUserID()
	{
		return mUserID;
	}

	public void setUserID(String pUserID)
	{
		mUserID = pUserID;
	}

	public String getChildAppID()
	{
		return mChildAppID;
	}

	public void setChildAppID(String pChildAppID)
	{
		mChildAppID = pChildAppID;
	}

	public String getResponseContent()
	{
		return mResponseContent;
	}

	public void setResponseContent(String pResponseContent)
	{
		this.mResponseContent = pResponseContent;
	}

	public ResponseStatusType getStatus() {
		return status;
	}

	public void setStatus(ResponseStatusType pStatus)
	{
		status = pStatus;
	}
	
	public String getDateCreated()
	{
		return mDateCreated;
	}

	public void setDateCreated(String pDateCreated)
	{
		mDateCreated = pDateCreated;
	}

	@Override
	public String toString() {
		return "ResponseDataObject [mId=" + mId + ", mMessageID=" + mMessageID
				+ ", mUserID=" + mUserID + ", mChildAppID=" + mChildAppID
				+ ", mResponseContent=" + mResponseContent + ", status="
				+ status + ", mDateCreated=" + mDateCreated + "]";
	}
}
