/*
 * Plain holder for one record of child-app data: an int id plus a child app ID, user ID, data
 * string, language code and download date, all stored as strings. It implements SimpleDataObject
 * so code written against that interface can read and set the id.
 */
package com.solretia.fieldmobile.dataaccess.model;

public class AppDataDataObject implements SimpleDataObject {

    // **** model variables
    private int mId;
    /**
     * Null until set, so the no-arg constructor leaves every string null and mId at 0.
     */
    private String mChildAppID = null;
    private String mUserID = null;
    private String mData = null;
    private String mLangCode = null;
    private String mDownloadDate = null;

    // **** constructor methods
    public AppDataDataObject() {
    }

    public AppDataDataObject(int id, String childAppID, String userID, String data, String langCode, String downloadDate) {
        super();
        mId = id;
        mChildAppID = childAppID;
        mUserID = userID;
        mData = data;
        mLangCode = langCode;
        mDownloadDate = downloadDate;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    public String getChildAppID() {
        return mChildAppID;
    }

    public void setChildAppID(String mChildAppID) {
        this.mChildAppID = mChildAppID;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    /**
     * Returns the mData field; the accessor name differs from the field name.
     */
    public String getInitialData() {
        return mData;
    }

    public void setInitialData(String mData) {
        this.mData = mData;
    }

    public String getLangCode() {
        return mLangCode;
    }

    public void setLangCode(String mLangCode) {
        this.mLangCode = mLangCode;
    }

    public String getDownloadDate() {
        return mDownloadDate;
    }

    public void setDownloadDate(String mDownloadDate) {
        this.mDownloadDate = mDownloadDate;
    }
}
