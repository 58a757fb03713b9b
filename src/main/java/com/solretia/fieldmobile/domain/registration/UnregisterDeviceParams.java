/*
 * Carries the user ID, device ID, GCM ID and sender ID for unregistering a device. toString
 * serializes them to JSON under the annotated keys.
 */
package com.solretia.fieldmobile.domain.registration;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UnregisterDeviceParams {
	@SerializedName("UserID")
	private int mUserID;
	@SerializedName("DeviceID")
	private String mDeviceID;
	/**
	 * Only the constructor sets the GCM ID. Gson still writes it to the JSON, since it reads
	 * fields rather than accessors.
	 */
	@SerializedName("GcmID")
	private String mGcmID;
	@SerializedName("SenderID")
	private String mSenderID;
	
	public UnregisterDeviceParams(int userID, String deviceID, String gcmID, String senderID) {
		super();
		this.mUserID = userID;
		this.mDeviceID = deviceID;
		this.mGcmID = gcmID;
		this.mSenderID = senderID;
	}
	
	public int getUserID() {
		return mUserID;
	}

	public void setUserID(int userID) {
		this.mUserID = userID;
	}

	public String getDeviceID() {
		return mDeviceID;
	}

	public void setDeviceID(String deviceID) {
		this.mDeviceID = deviceID;
	}
	
	public String getSenderID() {
		return mSenderID;
	}

	public void setSenderID(String mSenderID) {
		this.mSenderID = mSenderID;
	}
	
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}
}
