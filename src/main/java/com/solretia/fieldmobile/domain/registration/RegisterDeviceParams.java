/*
 * Carries the fields sent to register a device: user ID, device ID, GCM ID, main app version code
 * and sender ID. toString renders them as JSON under the annotated keys.
 */
package com.solretia.fieldmobile.domain.registration;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RegisterDeviceParams {
	@SerializedName("UserID")
	private int mUserID;
	@SerializedName("DeviceID")
	private String mDeviceID;
	/**
	 * This field has no getter or setter and is set only by the constructor. It still reaches the
	 * JSON because Gson reads fields directly.
	 */
	@SerializedName("GcmID")
	private String mGcmID;
	@SerializedName("MainAppVersionCode")
	private int mMainAppVersionCode;
	@SerializedName("SenderID")
	private String mSenderId;
	
	/**
	 * 
	 * @param userID
	 * V3UserID
	 * @param deviceID
	 * Device ID
	 * @param gcmID
	 * GCM ID
	 * @param mainAppVersionCode
	 * Main app version code
	 * @param senderId
	 * GCM sender ID
	 */
	public RegisterDeviceParams(int userID, String deviceID, String gcmID, int mainAppVersionCode, String senderId) {
		super();
		this.mUserID = userID;
		this.mDeviceID = deviceID;
		this.mGcmID = gcmID;
		this.mMainAppVersionCode = mainAppVersionCode;
		this.mSenderId = senderId;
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
	
	public int getMainAppVersionCode() {
		return mMainAppVersionCode;
	}

	public void setMainAppVersionCode(int mainAppVersionCode) {
		this.mMainAppVersionCode = mainAppVersionCode;
	}

	public String getSenderId() {
		return mSenderId;
	}

	public void setSenderId(String mSenderId) {
		this.mSenderId = mSenderId;
	}

	/**
	 * UserID and the version code go out as JSON numbers, while the device, GCM and sender IDs go
	 * out as strings.
	 */
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}
}
