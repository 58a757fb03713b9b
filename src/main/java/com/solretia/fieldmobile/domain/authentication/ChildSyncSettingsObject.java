/*
 * Carries a child app's sync settings, three ints, through JSON by Gson keys, through Parcel and
 * through Java serialization. The Parcel constructor, reached through CREATOR, delegates to
 * readFromParcel. readFromParcel must read the ints in the order writeToParcel writes them: sync
 * type, page size, sync interval. Unlike ChildAppObject, it has setters, so callers can change the
 * settings in place.
 */
package com.solretia.fieldmobile.domain.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChildSyncSettingsObject implements Parcelable, Serializable {


    private static final long serialVersionUID = -1267205805643215799L;

    /**
     * Raw sync type id. SyncType.getEnumItem turns it into a constant, giving UNDEFINED outside 1
     * to 5.
     */
    @SerializedName(value = "SyncType")
    private int mSyncType;

    @SerializedName(value = "PageSize")
    private int mPageSize;

    @SerializedName(value = "SyncInterval")
    private int mSyncInterval;

    public ChildSyncSettingsObject(final int syncType,
                                   final int pageSize,
                                   final int syncInterval) {
        mSyncType = syncType;
        mPageSize = pageSize;
        mSyncInterval = syncInterval;
    }

    public ChildSyncSettingsObject(final Parcel source){
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The Parcel holds no field names, only three plain ints. Reordering these writes without
        // reordering the reads would silently swap values.
        dest.writeInt(mSyncType);
        dest.writeInt(mPageSize);
        dest.writeInt(mSyncInterval);
    }

    /**
     * Public, so it can also overwrite an existing instance from a Parcel positioned at this
     * object's data.
     */
    public void readFromParcel(final Parcel source){
        mSyncType = source.readInt();
        mPageSize = source.readInt();
        mSyncInterval = source.readInt();
    }

    public int getSyncType() {
        return mSyncType;
    }

    public void setSyncType(final int syncType) {
        mSyncType = syncType;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(final int pageSize) {
        mPageSize = pageSize;
    }



    public int getSyncInterval() {
        return mSyncInterval;
    }

    public void setSyncInterval(final int syncInterval) {
        mSyncInterval = syncInterval;
    }

    /**
     * Used by Parcel.readParcelable, which ChildAppObject calls with this class's loader to
     * rebuild its mSyncSettings.
     */
    public static final Parcelable.Creator<ChildSyncSettingsObject> CREATOR
            = new Parcelable.Creator<ChildSyncSettingsObject>() {
        @Override
        public ChildSyncSettingsObject createFromParcel(final Parcel src) {
            return new ChildSyncSettingsObject(src);
        }

        @Override
        public ChildSyncSettingsObject[] newArray(final int size) {
            return null;
        }
    };

    @Override
    public String toString() {
        return new Gson().toJson(this).toString();
    }

}
