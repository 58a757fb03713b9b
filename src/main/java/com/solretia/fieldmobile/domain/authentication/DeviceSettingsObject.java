/*
 * Carries connection settings for a file transfer host: host name, user name and password. Gson
 * fills them from the FtpHost, FtpUsername and FtpPassword JSON keys, and the object passes
 * between components as a Parcel or through Java serialization. writeToParcel and readFromParcel
 * both use the order host, password, user name, which differs from the constructor's order, and
 * the two methods must stay in step.
 */
package com.solretia.fieldmobile.domain.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceSettingsObject implements Parcelable, Serializable {
    private static final long serialVersionUID = -2651804407257501120L;

    @SerializedName("FtpHost")
    private String mFtpHost;

    @SerializedName("FtpUsername")
    private String mFtpUsername;

    @SerializedName("FtpPassword")
    private String mFtpPassword;

    public static final Parcelable.Creator<DeviceSettingsObject> CREATOR = new Parcelable.Creator<DeviceSettingsObject>() {

        @Override
        public DeviceSettingsObject createFromParcel(Parcel source) {
            return new DeviceSettingsObject(source);
        }

        @Override
        public DeviceSettingsObject[] newArray(int size) {
            return null;
        }

    };

    public DeviceSettingsObject(String ftpHost, String ftpUsername, String ftpPassword) {
        this.mFtpHost = ftpHost;
        this.mFtpUsername = ftpUsername;
        this.mFtpPassword = ftpPassword;
    }

    /**
     * Used by CREATOR; fields are read from the Parcel's current position through readFromParcel.
     */
    public DeviceSettingsObject(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three values are strings, so reordering one side alone would not fail; it would
        // silently swap the password and the user name.
        dest.writeString(mFtpHost);
        dest.writeString(mFtpPassword);
        dest.writeString(mFtpUsername);
    }

    public void readFromParcel(Parcel source) {
        this.mFtpHost = source.readString();
        this.mFtpPassword = source.readString();
        this.mFtpUsername = source.readString();
    }

    public String getFtpHost() {
        return mFtpHost;
    }

    public String getFtpUsername() {
        return mFtpUsername;
    }

    public String getFtpPassword() {
        return mFtpPassword;
    }

    @Override
    public String toString() {
        // Serializes all three fields, the password included, under their JSON key names.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
