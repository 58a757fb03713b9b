package com.solretia.fieldmobile.domain.monitoring;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One activity log entry. ActivityMonitorCommonPostParams groups a list of these under "Logs".
 */
public class ActivityMonitorCommon {
	@SerializedName("UserID")
	private int mUserId;
	@SerializedName("CompanyID")
	private int mCompanyId;
	/**
	 * The JSON names differ from the field names: the entity type is sent as "Entity" and the
	 * logged time as "TxActivityUtc".
	 */
	@SerializedName("Entity")
	private int mEntityType;
	@SerializedName("Operation")
	private String mOperation;
	@SerializedName("OperationDetails")
	private String mOperationDetails;
	/**
	 * The UTC time is kept as a string and sent unchanged; this class neither parses nor formats
	 * it.
	 */
	@SerializedName("TxActivityUtc")
	private String mDateLogged;
	/**
	 * Integer rather than int, so the level may be null. Gson leaves null fields out by default,
	 * so "Level" is then absent.
	 */
	@SerializedName("Level")
	private Integer mLogLevel;
	@SerializedName("NetworkProvidedTime")
	private boolean mNetworkProvidedTime;

	/**
	 * Common activity log entry
	 * 
	 * @param userId
	 *            ID of the user
	 * @param companyId
	 *            Company ID of the corresponding user
	 * @param entityType
	 *            type of the logged entity
	 * @param operation
	 *            subtype of entityType, the type of event in the
	 *            application that triggered the log message
	 * @param operationDetails
	 *            text or optional context which helps identify the event
	 * @param dateLogged
	 *            UTC DateTime of entry
	 * @param logLevel
	 *            logging level
	 * @param isNetworkProvidedTime
	 *            indicates whether we were able to get the time via the network
	 *            or whether we had to use local device time
	 */
	public ActivityMonitorCommon(int userId, int companyId, int entityType,
			String operation, String operationDetails, String dateLogged,
			Integer logLevel, boolean isNetworkProvidedTime) {
		super();
		mUserId = userId;
		mCompanyId = companyId;
		mEntityType = entityType;
		mOperation = operation;
		mOperationDetails = operationDetails;
		mDateLogged = dateLogged;
		mLogLevel = logLevel;
		mNetworkProvidedTime = isNetworkProvidedTime;
	}

	public int getUserId() {
		return mUserId;
	}

	public void setUserId(int userId) {
		mUserId = userId;
	}

	public int getCompanyId() {
		return mCompanyId;
	}

	public void setCompanyId(int companyId) {
		mCompanyId = companyId;
	}

	public int getEntityType() {
		return mEntityType;
	}

	public void setEntityType(int entityType) {
		mEntityType = entityType;
	}

	public String getOperation() {
		return mOperation;
	}

	public void setOperation(String operation) {
		mOperation = operation;
	}

	public String getOperationDetails() {
		return mOperationDetails;
	}

	public void setOperationDetails(String operationDetails) {
		mOperationDetails = operationDetails;
	}

	public String getDateLogged() {
		return mDateLogged;
	}

	public void setDateLogged(String dateLogged) {
		mDateLogged = dateLogged;
	}

	public Integer getLogLevel() {
		return mLogLevel;
	}

	public void setLogLevel(Integer logLevel) {
		mLogLevel = logLevel;
	}

	public boolean isNetworkProvidedTime() {
		return mNetworkProvidedTime;
	}

	public void setNetworkProvidedTime(boolean networkProvidedTime) {
		this.mNetworkProvidedTime = networkProvidedTime;
	}

	/**
	 * Gives the JSON form, using the serialized names rather than the Java field names.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}

}
