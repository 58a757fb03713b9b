package com.solretia.fieldmobile.domain.messages;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the service that stores a module's response: 400 = stored, 408 = device locked.
 */
public class MessageServiceStoreMsgResponseObject {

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
