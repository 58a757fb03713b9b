/*
 * Gson-mapped entry of the versions service's list, one per child app: package, sync settings,
 * message limit, configuration text with its ID, and a drawer position. Only Gson fills the
 * fields, from the JSON keys named in the annotations, since there are no setters. A key missing
 * from the JSON leaves its int field at 0 and its object fields null. toString re-serialises the
 * object to JSON.
 */
package com.solretia.fieldmobile.domain.versions;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.solretia.fieldmobile.domain.authentication.ChildSyncSettingsObject;

public class ChildAppVersionObject {

    @SerializedName("PackageName")
    private String mPackageName;

    @SerializedName("SyncSettings")
    private ChildSyncSettingsObject mSyncSettings;

    @SerializedName("MaxMessagesNumber")
    private int mMaxNumberOfMessages;

    @SerializedName("Configuration")
    private String mAppConfiguration;

    @SerializedName("ConfigurationID")
    private String mConfigurationId;

    @SerializedName("PositionInDrawer")
    private int mPositionInDrawer;

    public String getPackageName() {
        return mPackageName;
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

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
