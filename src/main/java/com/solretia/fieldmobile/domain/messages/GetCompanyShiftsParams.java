/*
 * Holds user, company, child app and language values for a company shifts request and turns them
 * into the ordered URL parameter array. Setters exist for the first three values only.
 */
package com.solretia.fieldmobile.domain.messages;

public class GetCompanyShiftsParams {

    private String mUserID;
    private String mCompanyID;
    private String mChildAppID;
    /**
     * Set only by the constructor; with no getter or setter, it reaches callers only through
     * getRequestUrlFields.
     */
    private String mLanguage;

    public GetCompanyShiftsParams(String userID, String companyID, String childAppID, String language) {
        super();
        mUserID = userID;
        mCompanyID = companyID;
        mChildAppID = childAppID;
        mLanguage = language;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public String getCompanyID() {
        return mCompanyID;
    }

    public void setCompanyID(String companyID) {
        this.mCompanyID = companyID;
    }

    public String getChildAppID() {
        return mChildAppID;
    }

    public void setChildAppID(String childAppID) {
        this.mChildAppID = childAppID;
    }

    /**
     * The order is child app id, user id, company id, language. The constructor takes user id first, so keep
     * this mapping when adding fields.
     */
    public String[] getRequestUrlFields() {
        // Example: constructor arguments ("u1", "c9", "app", "en") yield ["app", "u1", "c9",
        // "en"]; null values stay null in their slots.
        String[] urlFields = new String[4];
        urlFields[0] = mChildAppID;
        urlFields[1] = mUserID;
        urlFields[2] = mCompanyID;
        urlFields[3] = mLanguage;

        return urlFields;
    }
}
