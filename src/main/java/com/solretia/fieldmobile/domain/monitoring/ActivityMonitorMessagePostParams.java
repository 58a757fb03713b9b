package com.solretia.fieldmobile.domain.monitoring;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the message activity entries under the JSON key "Logs". toString writes the list in its
 * own order, each item with its annotated keys.
 */
public class ActivityMonitorMessagePostParams {
	@SerializedName("Logs")
	private List<ActivityMonitorMessage> mMessageList;
	
	/**
	 * Stores the given list reference, so later edits to that list appear in the JSON.
	 */
	public ActivityMonitorMessagePostParams(List<ActivityMonitorMessage> messageList) {
		super();
		mMessageList = messageList;
	}
	
	public List<ActivityMonitorMessage> getMessageList() {
		return mMessageList;
	}
	public void setMessageList(List<ActivityMonitorMessage> messageList) {
		mMessageList = messageList;
	}
	
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}
}
