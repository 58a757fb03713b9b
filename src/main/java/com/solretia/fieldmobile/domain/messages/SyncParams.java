package com.solretia.fieldmobile.domain.messages;

public class SyncParams {
	private String mUserID;
	private String mCompanyID;
	private String mChildAppID;
	private int mTake;
	private String mTimestamp;
	private String mToken;

	/**
	 * 
	 * @param userID
	 * V3UserID
	 * @param companyID 
	 * CompanyID
	 * @param childAppID 
	 * ID of child app which issuing this request
	 * @param take
	 * How many records return by one request
	 * @param timestamp
	 * A timestamp sent with the sync request
	 * @param token
	 * Token sent with the initial sync; null is sent as blank.
	 */
	public SyncParams(String userID, String companyID, String childAppID, int take, String timestamp, String token) {
		super();
		mUserID = userID;
		mCompanyID = companyID;
		mChildAppID = childAppID;
		mTake = take;
		mTimestamp = timestamp;
		mToken = token;
	}

	public String getUserID() {
		return mUserID;
	}

	public void setUserID(String userID) {
		mUserID = userID;
	}

	public String getCompanyID() {
		return mCompanyID;
	}

	public void setCompanyID(String companyID) {
		mCompanyID = companyID;
	}

	public String getChildAppID() {
		return mChildAppID;
	}

	public void setChildAppID(String childAppID) {
		mChildAppID = childAppID;
	}

	public int getTake() {
		return mTake;
	}

	public void setTake(int take) {
		mTake = take;
	}

	public String getTimestamp() {
		return mTimestamp;
	}

	public void setTimestamp(String timestamp) {
		mTimestamp = timestamp;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}
	
	/**
	 * Adds the token as a sixth field after the five shared with the incremental sync. A null
	 * token is replaced in the field itself, so getToken returns blank afterwards.
	 */
	public String[] getRequestUrlFieldsForInitialSync(){
		// send a blank token instead of null
		if(mToken == null){
			mToken = "";
		}
		
		//order is important
		return new String[] { mChildAppID, mUserID, mCompanyID, mTake + "", mTimestamp, mToken };
	}
	
	/**
	 * Same first five fields, in the same order, as the initial sync, without the token.
	 */
	public String[] getRequestUrlFieldsForIncrementalSync(){
		
		//order is important
		return new String[] { mChildAppID, mUserID, mCompanyID, mTake + "", mTimestamp };
	}
}
