/*
 * Describes one child application in the login response and carries it through JSON, Parcel and
 * Java serialization. Gson fills the fields by their SerializedName keys. writeToParcel and
 * readFromParcel must handle the fields in the same order, and the Parcel constructor, used by
 * CREATOR, only delegates to readFromParcel. AuthenticationServiceResponseObject keeps a list of
 * these and reads them back with this class's loader, which finds CREATOR. There are getters only,
 * so after construction the fields change only through readFromParcel.
 */
package com.solretia.fieldmobile.domain.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChildAppObject implements Parcelable, Serializable {


    /**
     * Pinned so that Java-serialized instances keep matching this class. ChildSyncSettingsObject
     * is Serializable too, so the nested mSyncSettings serializes along with it.
     */
    private static final long serialVersionUID = -8547254977266922057L;

    @SerializedName(value = "ID")
    private String mId;

    @SerializedName(value = "SyncSettings")
    private ChildSyncSettingsObject mSyncSettings;

    @SerializedName(value = "MaxMessagesNumber")
    private int mMaxNumberOfMessages;

    @SerializedName(value = "Configuration")
    private String mAppConfiguration;

    @SerializedName(value = "ConfigurationID")
    private String mConfigurationId;

    @SerializedName(value = "PositionInDrawer")
    private int mPositionInDrawer;


    /**
     * Takes the sync settings before the id, unlike the parcel order. The two String parameters
     * after the message count are the configuration text, then the configuration id.
     */
    public ChildAppObject(final ChildSyncSettingsObject syncSettings,
                           final String id,
                           final int maxNumberOfMessages,
                           final String appConfiguration,
                           final String configId,
                           final int positionInDrawer) {
        mSyncSettings = syncSettings;
        mId = id;
        mMaxNumberOfMessages = maxNumberOfMessages;
        mAppConfiguration = appConfiguration;
        mConfigurationId = configId;
        mPositionInDrawer = positionInDrawer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order is the parcel format: String, Parcelable, int, String, String, int.
        // readFromParcel reads the same sequence, so any change must be made in both methods.
        dest.writeString(mId);
        // writeParcelable writes the class name before the contents, so a null mSyncSettings comes
        // back as null.
        dest.writeParcelable(mSyncSettings, flags);
        dest.writeInt(mMaxNumberOfMessages);
        dest.writeString(mAppConfiguration);
        dest.writeString(mConfigurationId);
        dest.writeInt(mPositionInDrawer);
    }

    public void readFromParcel(final Parcel source) {
        mId = source.readString();
        mSyncSettings = source.readParcelable(ChildSyncSettingsObject.class.getClassLoader());
        mMaxNumberOfMessages = source.readInt();
        mAppConfiguration = source.readString();
        mConfigurationId = source.readString();
        mPositionInDrawer = source.readInt();
    }

    public ChildAppObject(final Parcel source) {
        readFromParcel(source);
    }

    public String getId() {
        return mId;
    }

    public ChildSyncSettingsObject getSyncSettings() {
        return mSyncSettings;
    }

    public int getMaxNumberOfMessages() {
        return mMaxNumberOfMessages;
    }

    public String getAppConfiguration() {
        return mAppConfiguration;
    }

    public String getConfigurationId() {
        return mConfigurationId;
    }

    public int getPositionInDrawer() {
        return mPositionInDrawer;
    }

    public static final Parcelable.Creator<ChildAppObject> CREATOR
            = new Parcelable.Creator<ChildAppObject>() {
        @Override
        public ChildAppObject createFromParcel(final Parcel src) {
            return new ChildAppObject(src);
        }

        @Override
        public ChildAppObject[] newArray(final int size) {
            return null;
        }
    };

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
