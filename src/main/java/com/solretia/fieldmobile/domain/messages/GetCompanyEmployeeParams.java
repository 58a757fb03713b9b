/*
 * Holds a user id, an employee full name and a child app id, and turns them into the ordered URL
 * parameter array for a company employee request. Setters allow each value to change before the
 * array is built.
 */
package com.solretia.fieldmobile.domain.messages;

public class GetCompanyEmployeeParams {

    private String mUserID;
    private String mEmployeeFullName;
    private String mChildAppID;

    public GetCompanyEmployeeParams(String userID, String employeeFullName, String childAppID) {
        super();
        mUserID = userID;
        mEmployeeFullName = employeeFullName;
        mChildAppID = childAppID;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public String getEmployeeFullName() {
        return mEmployeeFullName;
    }

    public void setEmployeeFullName(String employeeFullName) {
        this.mEmployeeFullName = employeeFullName;
    }

    public String getChildAppID() {
        return mChildAppID;
    }

    public void setChildAppID(String childAppID) {
        this.mChildAppID = childAppID;
    }

    /**
     * The array order is child app id, user id, full name, unlike the constructor order, and a
     * null field stays null in its slot. For example, arguments ("7", "name", "x") give ["x", "7",
     * "name"]. A new array is built on each call.
     */
    public String[] getRequestUrlFields() {
        String[] urlFields = new String[3];
        urlFields[0] = mChildAppID;
        urlFields[1] = mUserID;
        urlFields[2] = mEmployeeFullName;

        return urlFields;
    }
}
