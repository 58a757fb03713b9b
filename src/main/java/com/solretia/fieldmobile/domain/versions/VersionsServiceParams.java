/*
 * Request body for the versions service: main app version, user ID, the list of installed child
 * apps and a ReturnMetadata value. The caller fills it through the constructor or the setters.
 * toString turns it into JSON with the keys named in the annotations, nesting each
 * InstalledVersionObject as its own object under InstalledVersionList.
 */
package com.solretia.fieldmobile.domain.versions;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionsServiceParams {
    @SerializedName("MainAppVersion")
    private int mMainAppVersion;

    @SerializedName("InstalledVersionList")
    private List<InstalledVersionObject> mInstalled;

    @SerializedName("UserId")
    private int mUserID;

    @SerializedName("ReturnMetadata")
    private int mReturnMetadata;

    public VersionsServiceParams(int mainAppVersion, int userID, List<InstalledVersionObject> arrParams,
                                 int returnMetadata)
    {
        mMainAppVersion = mainAppVersion;
        mUserID = userID;
        // The caller's list reference is kept as given, not copied, so later changes to that list
        // appear in the JSON produced afterwards.
        mInstalled = arrParams;
        mReturnMetadata = returnMetadata;
    }

    public int getMainAppVersion() {
        return mMainAppVersion;
    }

    public void setMainAppVersion(int mainAppVersion) {
        this.mMainAppVersion = mainAppVersion;
    }

    public List<InstalledVersionObject> getInstalled() {
        return mInstalled;
    }

    public void setInstalled(List<InstalledVersionObject> mInstalled) {
        this.mInstalled = mInstalled;
    }

    public int getUserID() {
        return mUserID;
    }

    public void setUserID(int mUserID) {
        this.mUserID = mUserID;
    }

    public int getReturnMetadata() {
        return mReturnMetadata;
    }

    public void setReturnMetadata(int mReturnMetadata) {
        this.mReturnMetadata = mReturnMetadata;
    }

    @Override
    public String toString()
    {
        // Gson leaves null fields out by default, so a null installed list produces no
        // InstalledVersionList key at all.
        return new Gson().toJson(this).toString();
    }
}
