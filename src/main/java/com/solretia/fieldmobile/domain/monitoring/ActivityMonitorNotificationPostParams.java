package com.solretia.fieldmobile.domain.monitoring;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the notification activity entries under the JSON key "Logs" for posting. toString writes
 * each entry with its own annotated keys.
 */
public class ActivityMonitorNotificationPostParams {
	@SerializedName("Logs")
	private List<ActivityMonitorNotification> mNotificationList;
	
	public ActivityMonitorNotificationPostParams(List<ActivityMonitorNotification> notificationList) {
		super();
		mNotificationList = notificationList;
	}
	
	public List<ActivityMonitorNotification> getNotificationList() {
		return mNotificationList;
	}
	public void setNotificationList(List<ActivityMonitorNotification> notificationList) {
		mNotificationList = notificationList;
	}
	
	/**
	 * With default Gson settings, a null list drops the Logs key entirely, so the result is just
	 * an empty JSON object.
	 */
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}
}
