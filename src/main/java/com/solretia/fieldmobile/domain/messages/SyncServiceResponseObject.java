/*
 * Holds the result of a sync request: a list of message objects, a numeric status code and its
 * status text. The annotations fix the JSON keys, and toString turns the object back into that
 * JSON.
 */
package com.solretia.fieldmobile.domain.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 **
 *	  Response model for sync requests
 **
 */
public class SyncServiceResponseObject {
	/**
	 * The empty list set here is replaced by whatever the constructor receives. A null argument
	 * therefore leaves getMessageList returning null.
	 */
	@SerializedName("MessageList")
	private ArrayList<SyncMessageObject> mMessageList = new ArrayList<SyncMessageObject>();
	@SerializedName("StatusCode")
	private int mStatusCode;
	@SerializedName("StatusMessage")
	private String mStatusMessage;

	public SyncServiceResponseObject(ArrayList<SyncMessageObject> messageList,
			int statusCode, String statusMessage) {
		mMessageList = messageList;
		mStatusCode = statusCode;
		mStatusMessage = statusMessage;
	}

	public ArrayList<SyncMessageObject> getMessageList() {
		return mMessageList;
	}

	public void setMessageList(ArrayList<SyncMessageObject> messageList) {
		this.mMessageList = messageList;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(int statusCode) {
		this.mStatusCode = statusCode;
	}

	public String getStatusMessage() {
		return mStatusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.mStatusMessage = statusMessage;
	}
	
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}
}
