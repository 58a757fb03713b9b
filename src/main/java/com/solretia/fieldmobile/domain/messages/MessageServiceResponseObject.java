package com.solretia.fieldmobile.domain.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * There is no no-argument constructor, so Gson builds instances without running field
 * initializers. A response without MessageList leaves the list null despite the initializer.
 */
public class MessageServiceResponseObject {

    /**
     * List with messages
     */
    @SerializedName("MessageList")
    private ArrayList<MessageObject> mMessageList = new ArrayList<MessageObject>();

    /**
     * Status code
     */
    @SerializedName("StatusCode")
    private int mStatusCode;

    /**
     * Status message
     */
    @SerializedName("StatusMessage")
    private String mStatusMessage;

    /**
     * Sequence token
     */
    @SerializedName("Token")
    private String mSequenceToken;

    /**
     * Construct message service response object
     *
     * @param messageList   List of message objects
     * @param statusCode    statusCode for the response
     * @param statusMessage status message for the response
     * @param sequenceToken sequence token for the response
     */
    public MessageServiceResponseObject(ArrayList<MessageObject> messageList, int statusCode,
                                        String statusMessage, String sequenceToken) {
        super();
        // Replaces the initial empty list. A null argument leaves the list null.
        this.mMessageList = messageList;
        this.mStatusCode = statusCode;
        this.mStatusMessage = statusMessage;
        this.mSequenceToken = sequenceToken;
    }

    /**
     * Get message list
     *
     * @return ArrayList with data
     */
    public ArrayList<MessageObject> getMessageList() {
        // Returns the stored list itself, so callers' changes show here.
        return mMessageList;
    }

    /**
     * Set value for message list
     *
     * @param messageList list to set
     */
    public void setMessageList(ArrayList<MessageObject> messageList) {
        this.mMessageList = messageList;
    }

    /**
     * Get status code
     *
     * @return int as status code
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Set value for status code
     *
     * @param statusCode integer with value to set
     */
    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    /**
     * Get status message
     *
     * @return String as status message
     */
    public String getStatusMessage() {
        return mStatusMessage;
    }

    /**
     * Set value for status message
     *
     * @param statusMessage String with value to set
     */
    public void setStatusMessage(String statusMessage) {
        this.mStatusMessage = statusMessage;
    }

    /**
     * Read from the JSON key "Token", not "SequenceToken".
     */
    public String getSequenceToken() {
        return mSequenceToken;
    }

    /**
     * The message list nests as an array of MessageObject JSON.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }

}
