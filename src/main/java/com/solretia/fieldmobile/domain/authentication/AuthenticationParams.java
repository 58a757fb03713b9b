/*
 * Holds the login request fields and turns them into JSON through Gson. The JSON uses the
 * SerializedName keys Username, Password, Company, DeviceID and MainAppVersionCode rather than the
 * field names. Values come from the constructor and can be replaced through setters before
 * serializing.
 */
package com.solretia.fieldmobile.domain.authentication;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AuthenticationParams {

    @SerializedName(value = "Username")
    private String mUsername;

    @SerializedName(value = "Password")
    private String mPassword;

    @SerializedName(value = "Company")
    private String mCompany;

    @SerializedName(value = "DeviceID")
    private String mDeviceID;

    /**
     * A primitive, so it always appears in the JSON, as 0 if never set. Under Gson's default
     * settings, String fields that are null are left out.
     */
    @SerializedName(value = "MainAppVersionCode")
    private int mMainAppVersionCode;


    public AuthenticationParams(final String username,
                                final String password,
                                final String company,
                                final String deviceID,
                                final int mainAppVersionCode) {
        mUsername = username;
        mPassword = password;
        mCompany = company;
        mDeviceID = deviceID;
        mMainAppVersionCode = mainAppVersionCode;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(final String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(final String password) {
        mPassword = password;
    }

    public String getCompany() {
        return mCompany;
    }

    public void setCompany(final String company) {
        mCompany = company;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID(final String deviceID) {
        mDeviceID = deviceID;
    }

    public int getMainAppVersionCode() {
        return mMainAppVersionCode;
    }

    public void setMainAppVersionCode(final int mainAppVersionCode) {
        mMainAppVersionCode = mainAppVersionCode;
    }

    /**
     * Builds a new Gson on each call and returns the whole object as JSON, the password included,
     * for example {"Username":"u","Password":"p",...}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this).toString();
    }
}
