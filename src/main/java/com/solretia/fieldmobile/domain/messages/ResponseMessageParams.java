/*
 * Reply to a message made of content text, a message id and a user id, serialized by Gson under
 * Content, MessageID and UserID; toString returns that JSON.
 */
package com.solretia.fieldmobile.domain.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ResponseMessageParams {

    @SerializedName("Content")
    private String mContent;

    @SerializedName("MessageID")
    private int mMessageID;

    @SerializedName("UserID")
    private int mUserID;

    /**
     * Two int arguments follow the content, message id before user id; swapping them compiles
     * without error and sends the wrong ids.
     */
    public ResponseMessageParams(String content, int messageID, int userID) {
        super();
        this.mContent = content;
        this.mMessageID = messageID;
        this.mUserID = userID;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public int getMessageID() {
        return mMessageID;
    }

    public void setMessageID(int messageID) {
        this.mMessageID = messageID;
    }

    public int getUserID() {
        return mUserID;
    }

    public void setUserID(int userID) {
        this.mUserID = userID;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }

}
