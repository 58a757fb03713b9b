/*
 * Response to a message updates request that Gson fills from JSON: a status code and message, plus
 * one SingleAppData entry per app. Each entry holds that app's messages, its sequence token, its
 * package name read from the ChildAppId key, and a priority kept as a string. There are no
 * constructors or setters, so callers only read.
 */
package com.solretia.fieldmobile.domain.messages;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageUpdatesResponseObject {
    /**
     * Null when the JSON has no UpdatesList key, since nothing else assigns it.
     */
    @SerializedName("UpdatesList")
    private List<SingleAppData> mUpdatesList;

    @SerializedName("StatusCode")
    private int mStatusCode;

    @SerializedName("StatusMessage")
    private String mStatusMessage;


    public int getStatusCode() {
        return mStatusCode;
    }

    public List<SingleAppData> getUpdatesList() {
        return mUpdatesList;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }


    /**
     * Inner, non-static class whose instances Gson creates while reading the outer response.
     */
    public class SingleAppData {

        @SerializedName("MessageList")
        private ArrayList<MessageObject> mMessageList = new ArrayList<MessageObject>();

        @SerializedName("Token")
        private String mSequenceToken;

        @SerializedName("ChildAppId")
        private String mPackageName;

        /**
         * Held as a string here, while MessageObject stores its priority as an int.
         */
        @SerializedName("Priority")
        private String mPriority;

        public ArrayList<MessageObject> getMessageList() {
            return mMessageList;
        }

        public String getSequenceToken() {
            return mSequenceToken;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public String getPriority() {
            return mPriority;
        }

    }
}
