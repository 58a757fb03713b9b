/*
 * Holds a username, password and company, set only by the constructor and read through getters;
 * AuthorizationUtils joins all three into the Basic Authorization header.
 */
package com.solretia.fieldmobile.restclient.model;

public class UserAuthorizationData {
    private String mUsername;
    private String mPassword;
    private String mCompany;

    public UserAuthorizationData(String username, String pass, String company) {
        mUsername = username;
        mPassword = pass;
        mCompany = company;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getCompany() {
        return mCompany;
    }
}
