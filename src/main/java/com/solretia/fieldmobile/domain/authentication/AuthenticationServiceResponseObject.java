package com.solretia.fieldmobile.domain.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * AuthenticationServiceResponseObject.java
 * <p/>
 * = Login Response =
 * <p/>
 * <p/>
 * Properties:
 * <p/>
 * StatusCode (int) – the login status code
 * StatusMessage (string) – the description of server side status code
 * UserID (int) – the ID of the user that logged in
 * CompanyID (int) – the ID of the company the user is affiliated with
 * DeviceSettings object containing various settings used for application configuration;
 * ChildAppList object containing a list of child application that are configured for the device
 * <p/>
 * Notes:
 * <p/>
 * The STATUS_CODE can have the following values:
 * <p/>
 * ……..100 – no error
 * ……..101 – invalid credentials
 * ……..102 – invalid xml format
 * ……..103 – failed to load xml login message
 * ……..104 – Username null or empty
 * ……..105 – Password null or empty
 * ……..106 – CompanyName null or empty
 * ……..107 – DeviceID null or empty
 * ……..500 – internal server error
 */

// sequence of methods for generic Object - writeToParcel > Constructor(Parcel src) > readFromParcel(src)
public class AuthenticationServiceResponseObject implements Parcelable, Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized forms readable across builds while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 5228630118707111426L;

    /**
     * Gson fills these fields by reflection when parsing the login response, so this class's
     * constructor does not run for parsed objects. Missing keys leave ints at 0 and references at
     * null.
     */
    @SerializedName(value = "ChildAppList")
    private ArrayList<ChildAppObject> mChildAppList;

    @SerializedName(value = "CompanyID")
    private int mCompanyID;

    @SerializedName(value = "DeviceSettings")
    private DeviceSettingsObject mDeviceSettings;

    @SerializedName(value = "CompanySettings")
    private CompanySettingsObject mCompanySettings;

    @SerializedName(value = "StatusCode")
    private int mStatusCode;

    @SerializedName(value = "StatusMessage")
    private String mStatusMessage;

    @SerializedName(value = "UserID")
    private int mUserID;

    @SerializedName(value = "VehiclesForDriver")
    private int mVehiclesForDriver;

    @SerializedName(value = "EmployeeNumber")
    private String mEmployeeNumber;

    /**
     * Leaves mVehiclesForDriver at 0 and mEmployeeNumber at null. Set those two through their
     * setters.
     */
    public AuthenticationServiceResponseObject(final ArrayList<ChildAppObject> childAppObjects,
                                               final int companyID,
                                               final DeviceSettingsObject deviceSettings,
                                               final int statusCode,
                                               final String statusMessage,
                                               final int userID,
                                               final CompanySettingsObject companySettings) {
        mChildAppList = childAppObjects;
        mCompanyID = companyID;
        mDeviceSettings = deviceSettings;
        mCompanySettings = companySettings;
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
        mUserID = userID;
    }

    /**
     * The parcel holds no file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order. readFromParcel must read the same types in exactly
     * this sequence, or every later field is read from the wrong place. A new field has to be
     * added at the same position in both methods.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null mChildAppList is written as a null array and reads back as null. Each element is
        // written as a Parcelable value, so readArrayList can rebuild the list.
        dest.writeArray(mChildAppList == null ? null : mChildAppList.toArray());
        dest.writeInt(mCompanyID);
        // writeParcelable stores the class name ahead of the data. A null settings object is
        // written as a null marker and reads back as null.
        dest.writeParcelable(mDeviceSettings, flags);
        dest.writeParcelable(mCompanySettings, flags);
        dest.writeInt(mStatusCode);
        dest.writeString(mStatusMessage);
        dest.writeInt(mUserID);
        dest.writeInt(mVehiclesForDriver);
        dest.writeString(mEmployeeNumber);
    }

    public void readFromParcel(final Parcel source) {
        // ChildAppObject's class loader lets the parcel find its CREATOR for each list element.
        mChildAppList = source.readArrayList(ChildAppObject.class.getClassLoader());
        mCompanyID = source.readInt();
        // The class loader resolves the stored class name to DeviceSettingsObject's CREATOR.
        mDeviceSettings = source.readParcelable(DeviceSettingsObject.class.getClassLoader());
        mCompanySettings = source.readParcelable(CompanySettingsObject.class.getClassLoader());
        mStatusCode = source.readInt();
        mStatusMessage = source.readString();
        mUserID = source.readInt();
        mVehiclesForDriver = source.readInt();
        mEmployeeNumber = source.readString();
    }

    /**
     * Used by CREATOR. It fills every field from the parcel in the order writeToParcel wrote them.
     */
    public AuthenticationServiceResponseObject(final Parcel source) {
        readFromParcel(source);
    }

    public ArrayList<ChildAppObject> getChildAppList() {
        return mChildAppList;
    }

    public void setChildAppList(final ArrayList<ChildAppObject> childAppList) {
        mChildAppList = childAppList;
    }

    public int getCompanyID() {
        return mCompanyID;
    }

    public void setCompanyID(final int companyID) {
        mCompanyID = companyID;
    }

    public DeviceSettingsObject getDeviceSettings() {
        return mDeviceSettings;
    }

    public void setDeviceSettings(final DeviceSettingsObject deviceSettings) {
        mDeviceSettings = deviceSettings;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(final int statusCode) {
        mStatusCode = statusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(final String statusMessage) {
        mStatusMessage = statusMessage;
    }

    public int getUserID() {
        return mUserID;
    }

    public void setUserID(final int userID) {
        mUserID = userID;
    }

    public CompanySettingsObject getCompanySettings() {
        return mCompanySettings;
    }

    public void setCompanySettings(final CompanySettingsObject companySettings) {
        mCompanySettings = companySettings;
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparceling, so it must stay
     * public, static and final.
     */
    public static final Parcelable.Creator<AuthenticationServiceResponseObject> CREATOR
            = new Parcelable.Creator<AuthenticationServiceResponseObject>() {
        @Override
        public AuthenticationServiceResponseObject createFromParcel(final Parcel src) {
            return new AuthenticationServiceResponseObject(src);
        }

        @Override
        public AuthenticationServiceResponseObject[] newArray(final int size) {
            return null;
        }
    };

    public void setVehiclesForDriver(final int vehiclesForDriver) {
        mVehiclesForDriver = vehiclesForDriver;
    }

    public int getVehiclesForDriver() {
        return mVehiclesForDriver;
    }

    public String getEmployeeNumber() {
        return mEmployeeNumber;
    }

    public void setEmployeeNumber(final String employeeNumber) {
        mEmployeeNumber = employeeNumber;
    }

    /**
     * The JSON keys are the SerializedName values, matching the login response format.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
