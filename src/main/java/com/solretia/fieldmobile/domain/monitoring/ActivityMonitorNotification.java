package com.solretia.fieldmobile.domain.monitoring;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Log entry for a received notification. Unlike the other models its fields have no m prefix, but
 * Gson writes them under the names given here.
 */
public class ActivityMonitorNotification {
	@SerializedName("NotificationID")
	private int notificationId;
	@SerializedName("TxReceivedUtc")
	private String timeReceived;
	
	/**
	 * Activity log model for a notification
	 * @param notificationId
	 * 	ID of the notification being logged
	 * @param timeReceived
	 * 	UTC DateTime when the notification was received
	 */
	public ActivityMonitorNotification(int notificationId, String timeReceived) {
		super();
		this.notificationId = notificationId;
		this.timeReceived = timeReceived;
	}
	
	public int getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}
	
	public String getTimeReceived() {
		return timeReceived;
	}
	public void setTimeReceived(String timeReceived) {
		this.timeReceived = timeReceived;
	}
	
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}
}
