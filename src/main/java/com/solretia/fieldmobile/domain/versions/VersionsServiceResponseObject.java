/*
 * Reply of the versions service as Gson reads it: a status code and message, a vehicles-for-driver
 * count, and three lists of child app versions, not-approved entries and child app metadata. Only
 * Gson fills the fields; the getters return the lists themselves, so callers share them.
 */
package com.solretia.fieldmobile.domain.versions;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VersionsServiceResponseObject {
    @SerializedName("StatusCode")
    private int mStatusCode;

    @SerializedName("StatusMessage")
    private String mStatusMessage;

    @SerializedName("VehiclesForDriver")
    private int mVehiclesForDriver;

    @SerializedName("VersionsList")
    private ArrayList<ChildAppVersionObject> mVersionsList;

    @SerializedName("NotApprovedList")
    private ArrayList<String> mNotApprovedList;

    @SerializedName("MetadataList")
    private ArrayList<ChildAppMetadataObject> mMetadataList;

    public VersionsServiceResponseObject ()
    {
        // Gson builds the object through this no-argument constructor, so a key missing from the
        // reply leaves an empty list here rather than null; an explicit JSON null still replaces
        // the list with null.
        mVersionsList = new ArrayList<>(0);
        mNotApprovedList = new ArrayList<>(0);
        mMetadataList = new ArrayList<>(0);
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public ArrayList<ChildAppVersionObject> getVersionsList() {
        return mVersionsList;
    }

    public ArrayList<String> getNotApprovedList() {
        return mNotApprovedList;
    }

    public ArrayList<ChildAppMetadataObject> getMetadataList() {
        return mMetadataList;
    }

    public int getVehiclesForDriver() {
        return mVehiclesForDriver;
    }

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
