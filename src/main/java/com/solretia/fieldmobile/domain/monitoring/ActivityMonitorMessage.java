/*
 * Records one message's download history for an activity log: its ID, the linked notification ID,
 * download start and finish times, retry count and creation time. toString gives the JSON under
 * the annotated keys, such as "TxDownloadStartedUtc".
 */
package com.solretia.fieldmobile.domain.monitoring;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ActivityMonitorMessage {
	@SerializedName("MessageID")
	private int mMessageId;
	@SerializedName("NotificationID")
	private int mNotificationId;
	/**
	 * Times are kept as strings and passed through unchanged. Nothing here parses or checks them,
	 * so their format is whatever the caller supplies.
	 */
	@SerializedName("TxDownloadStartedUtc")
	private String mTimeDownloadStarted;
	@SerializedName("TxDownloadFinishedUtc")
	private String mTimeDownloadFinished;
	/**
	 * RetriesCount is sent exactly as given; this class does not count retries itself.
	 */
	@SerializedName("RetriesCount")
	private int mRetriesCount;
	@SerializedName("TxMessageCreatedUtc")
	private String mTimeMessageCreated;
	
	/**
	 * Activity log model for a message
	 * @param messageId
	 * 		ID of the message
	 * @param notificationId
	 * 		ID of the notification attached to the message
	 * @param timeDownloadStarted
	 * 		UTC DateTime when the download of the message started
	 */
	public ActivityMonitorMessage(int messageId, int notificationId,
			String timeDownloadStarted, String timeDownloadFinished,
			int retriesCount, String timeMessageCreated) {
		super();
		mMessageId = messageId;
		mNotificationId = notificationId;
		mTimeDownloadStarted = timeDownloadStarted;
		mTimeDownloadFinished = timeDownloadFinished;
		mRetriesCount = retriesCount;
		mTimeMessageCreated = timeMessageCreated;
	}

	public int getMessageId() {
		return mMessageId;
	}

	public void setMessageId(int messageId) {
		mMessageId = messageId;
	}

	public int getNotificationId() {
		return mNotificationId;
	}

	public void setNotificationId(int notificationId) {
		mNotificationId = notificationId;
	}

	public String getTimeDownloadStarted() {
		return mTimeDownloadStarted;
	}

	public void setTimeDownloadStarted(String timeDownloadStarted) {
		mTimeDownloadStarted = timeDownloadStarted;
	}

	public String getTimeDownloadFinished() {
		return mTimeDownloadFinished;
	}

	public void setTimeDownloadFinished(String timeDownloadFinished) {
		mTimeDownloadFinished = timeDownloadFinished;
	}

	public int getRetriesCount() {
		return mRetriesCount;
	}

	public void setRetriesCount(int retriesCount) {
		mRetriesCount = retriesCount;
	}

	public String getTimeMessageCreated() {
		return mTimeMessageCreated;
	}

	public void setTimeMessageCreated(String timeMessageCreated) {
		mTimeMessageCreated = timeMessageCreated;
	}

	/**
	 * Gson writes every field under its annotated name. With default settings, a null time string
	 * is left out of the JSON rather than written as null.
	 */
	@Override
	public String toString(){
		Gson json = new Gson();
		return json.toJson(this).toString();
	}
}
