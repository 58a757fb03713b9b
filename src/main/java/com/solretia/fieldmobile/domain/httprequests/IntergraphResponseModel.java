/*
 * Read-only message record that Gson fills from the MessageContent, Priority, OperationType and
 * SequenceToken JSON keys. It has no constructor or setters, so a field whose key is absent keeps
 * its default of null or 0.
 */
package com.solretia.fieldmobile.domain.httprequests;

import com.google.gson.annotations.SerializedName;

public class IntergraphResponseModel {

    @SerializedName("MessageContent")
    private String mMessageContent;

    @SerializedName("Priority")
    private int mPriority;

    @SerializedName("OperationType")
    private int mOperationType;

    @SerializedName("SequenceToken")
    private String mSequenceToken;

    public String getMessageContent() {
        return mMessageContent;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getOperationType() {
        return mOperationType;
    }

    public String getSequenceToken() {
        return mSequenceToken;
    }

}
