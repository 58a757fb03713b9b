package com.solretia.fieldmobile.domain.monitoring;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a list of ping entries under the JSON key "Logs" for posting. getNotificationList and
 * setNotificationList read and replace this same ping list.
 */
public class ActivityMonitorPingPostParams {
	@SerializedName("Logs")
	private List<ActivityMonitorPing> mPingList;
	
	public ActivityMonitorPingPostParams(List<ActivityMonitorPing> notificationList) {
		super();
		mPingList = notificationList;
	}
	
	public List<ActivityMonitorPing> getNotificationList() {
		return mPingList;
	}
	public void setNotificationList(List<ActivityMonitorPing> list) {
		mPingList = list;
	}
	
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}
}
