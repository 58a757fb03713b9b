/*
 * Read-only status answer filled by Gson from the StatusCode and StatusMessage keys; a missing key
 * leaves 0 or null.
 */
package com.solretia.fieldmobile.domain.registration;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the device registration service.
 */
public class RegistrationServiceResponseObject {

    @SerializedName("StatusCode")
    private int mStatusCode;

    @SerializedName("StatusMessage")
    private String mStatusMessage;

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
