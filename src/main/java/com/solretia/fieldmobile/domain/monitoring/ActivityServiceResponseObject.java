/*
 * Holds the activity service's answer; Gson fills both fields from the StatusCode and
 * StatusMessage keys.
 */
package com.solretia.fieldmobile.domain.monitoring;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the activity (logging) service: 700 = logs stored.
 */
public class ActivityServiceResponseObject {

    @SerializedName("StatusCode")
    private int mStatusCode;

    @SerializedName("StatusMessage")
    private String mStatusMessage;

    /**
     * Gson sets the fields by name, so parsing does not go through this constructor; it lets code
     * build an answer with a chosen code and message.
     */
    public ActivityServiceResponseObject(int statusCode, String statusMessage) {
        this.mStatusCode = statusCode;
        this.mStatusMessage = statusMessage;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
