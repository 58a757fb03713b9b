/*
 * Gson-mapped record of one child app's configuration from the versions service: its package name,
 * configuration ID and configuration text. Getters read the fields, and toString prints the object
 * back as JSON with the same keys.
 */
package com.solretia.fieldmobile.domain.versions;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ChildAppMetadataObject {

    @SerializedName("PackageName")
    private String packageName;

    @SerializedName("ConfigurationID")
    private String mConfigurationId;

    @SerializedName("Configuration")
    private String mAppConfiguration;

    public String getPackageName() {
        return packageName;
    }

    public String getConfigurationId() {
        return mConfigurationId;
    }

    public String getAppConfiguration() {
        return mAppConfiguration;
    }

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }

}
