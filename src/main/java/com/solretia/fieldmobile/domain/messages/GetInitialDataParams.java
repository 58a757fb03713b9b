package com.solretia.fieldmobile.domain.messages;

/**
 * Values used to fill the initial data request url.
 */
public class GetInitialDataParams {

    private String mUserID;
    private String mCompanyID;
    private String mChildAppID;
    private String mLanguage;

    /**
     * Construct params to send for get initial data request
     *
     * @param userID     String with User ID value
     * @param companyID  Company id
     * @param childAppID Child id
     * @param language   language
     */
    public GetInitialDataParams(String userID, String companyID, String childAppID, String language) {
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

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    /**
     * Get data to be used in url request
     *
     * @return String[] with url request data
     */
    public String[] getRequestUrlFields() {
        // The order differs from the constructor. For example, ("12","34","app","en") yields
        // {"app","12","34","en"}. Null fields are passed through as null entries.
        String[] urlFields = new String[4];
        urlFields[0] = mChildAppID;
        urlFields[1] = mUserID;
        urlFields[2] = mCompanyID;
        urlFields[3] = mLanguage;

        return urlFields;
    }

}
