/*
 * Pairs a package name with its configuration ID to report one installed child app; Gson writes
 * them under the PackageName and ConfigurationID keys.
 */
package com.solretia.fieldmobile.domain.versions;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class InstalledVersionObject {
    @SerializedName("PackageName")
    private String mPackName;

    @SerializedName("ConfigurationID")
    private String mConfigurationId;

    public InstalledVersionObject(String packName, String configId)
    {
        mPackName = packName;
        mConfigurationId = configId;
    }

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
