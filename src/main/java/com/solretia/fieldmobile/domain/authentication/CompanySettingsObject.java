/*
 * Holds company-wide settings: two tracing switches, three intervals and a timezone offset. Gson
 * fills it from the JSON keys named in the SerializedName annotations, and it passes between
 * Android components either as a Parcel or through Java serialization. To rebuild from a Parcel,
 * CREATOR calls the Parcel constructor, which calls readFromParcel; that method must read the
 * fields in exactly the order writeToParcel wrote them. toString renders the object back to JSON
 * with the same keys.
 */
package com.solretia.fieldmobile.domain.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanySettingsObject implements Parcelable, Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = -8184993790604099266L;

    @SerializedName("ActivateTracing")
    private boolean mActivateTracing;

    @SerializedName("ActivateUserActivityTracing")
    private boolean mActivateUserActivityTracing;

    @SerializedName("PingInterval")
    private int mPingInterval;

    @SerializedName("UploadLogInterval")
    private int mUploadLogInterval;

    @SerializedName("CompanyTimezoneUTCOffset")
    private int mCompanyTimezoneUTCOffset;

    @SerializedName("CheckMessagesInterval")
    private int mCheckMessagesInterval;

    /**
     * Rebuilds instances from a Parcel by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<CompanySettingsObject> CREATOR = new Parcelable.Creator<CompanySettingsObject>() {

        @Override
        public CompanySettingsObject createFromParcel(Parcel source) {
            return new CompanySettingsObject(source);
        }

        @Override
        public CompanySettingsObject[] newArray(int size) {
            return null;
        }

    };

    /**
     * The parameter order differs from both the field order and the Parcel order, so callers must
     * match arguments by name. The timezone offset is the fifth argument and the user activity
     * flag the sixth, and the four int arguments can be swapped without a compile error.
     */
    public CompanySettingsObject(boolean activateTracing, int pingInterval,
                                 int uploadLogInterval, int checkMessagesInterval, int companyTimezoneUTCOffset, boolean activateUserActivityTracing) {
        super();
        this.mActivateTracing = activateTracing;
        this.mPingInterval = pingInterval;
        this.mUploadLogInterval = uploadLogInterval;
        this.mCheckMessagesInterval = checkMessagesInterval;
        this.mCompanyTimezoneUTCOffset = companyTimezoneUTCOffset;
        this.mActivateUserActivityTracing = activateUserActivityTracing;
    }

    /**
     * Fields start at their defaults and are then overwritten from the Parcel's current read
     * position.
     */
    public CompanySettingsObject(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a single byte, 1 for true and 0 for false; the integers
        // follow in the order ping, upload log, timezone offset, check messages.
        dest.writeByte((byte) (mActivateTracing ? 1 : 0));
        dest.writeInt(mPingInterval);
        dest.writeInt(mUploadLogInterval);
        dest.writeInt(mCompanyTimezoneUTCOffset);
        dest.writeInt(mCheckMessagesInterval);
        dest.writeByte((byte) (mActivateUserActivityTracing ? 1 : 0));
    }

    /**
     * Must mirror writeToParcel step for step. Swapping two readInt calls would silently exchange
     * values, for example the ping and upload intervals, because all four are ints. Any byte other
     * than 1 reads as false.
     */
    public void readFromParcel(Parcel source) {
        mActivateTracing = source.readByte() == 1;
        mPingInterval = source.readInt();
        mUploadLogInterval = source.readInt();
        mCompanyTimezoneUTCOffset = source.readInt();
        mCheckMessagesInterval = source.readInt();
        mActivateUserActivityTracing = source.readByte() == 1;
    }

    public boolean isActivateTracing() {
        return mActivateTracing;
    }

    public void setActivateTracing(boolean activateTracing) {
        this.mActivateTracing = activateTracing;
    }

    public boolean isActivateUserActivityTracing() {
        return this.mActivateUserActivityTracing;
    }

    public void setActivateUserActivityTracing(boolean activateUserActivityTracing) {
        this.mActivateUserActivityTracing = activateUserActivityTracing;
    }

    public int getPingInterval() {
        return mPingInterval;
    }

    public void setPingInterval(int pingInterval) {
        this.mPingInterval = pingInterval;
    }

    public int getUploadLogInterval() {
        return mUploadLogInterval;
    }

    public void setUploadLogInterval(int uploadLogInterval) {
        this.mUploadLogInterval = uploadLogInterval;
    }

    public int getCompanyTimezoneUTCOffset() {
        return mCompanyTimezoneUTCOffset;
    }

    public void setCompanyTimezoneUTCOffset(int companyTimezoneUTCOffset) {
        this.mCompanyTimezoneUTCOffset = companyTimezoneUTCOffset;
    }

    public int getCheckMessagesInterval() {
        return mCheckMessagesInterval;
    }

    /**
     * Builds a new Gson on each call, so the output uses the SerializedName keys such as
     * ActivateTracing and PingInterval, not the Java field names.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }
}
