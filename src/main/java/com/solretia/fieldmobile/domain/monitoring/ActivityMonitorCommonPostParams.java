package com.solretia.fieldmobile.domain.monitoring;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a list of common activity log entries under the single JSON key "Logs". toString yields an
 * object whose Logs array holds each entry, written with that entry's own annotated keys.
 */
public class ActivityMonitorCommonPostParams {
	@SerializedName("Logs")
	private List<ActivityMonitorCommon> mActivityLogsList;
	
	/**
	 * Keeps the caller's list reference, so later changes to that list appear in the JSON.
	 */
	public ActivityMonitorCommonPostParams(List<ActivityMonitorCommon> activityLogsList) {
		super();
		mActivityLogsList = activityLogsList;
	}
	
	public List<ActivityMonitorCommon> getActivityLogsList() {
		return mActivityLogsList;
	}
	public void setActivityLogsList(
			List<ActivityMonitorCommon> activityLogsList) {
		mActivityLogsList = activityLogsList;
	}
	
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}
}
