/*
 * Single message addressed to a user and a child app, carrying content, an id, an operation type,
 * a priority and an overwrite flag. Gson maps it to and from JSON keys such as UserID and
 * MessageContent, and it can also be stored or passed through Java serialization. Every field has
 * a getter and a setter, so instances stay mutable after construction, and toString produces the
 * JSON form.
 */
package com.solretia.fieldmobile.domain.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageObject implements Serializable {

    /**
     * Fixed serialization id; altering it makes messages serialized under the old id unreadable.
     */
    private static final long serialVersionUID = 7505913205165804942L;

    @SerializedName("UserID")
    private int mUserID;

    @SerializedName("ChildAppID")
    private String mChildAppID;

    @SerializedName("MessageID")
    private int mMessageID;

    @SerializedName("MessageContent")
    private String mMessageContent;

    @SerializedName("OperationType")
    private int mOperationType;

    @SerializedName("Priority")
    private int mPriority;

    @SerializedName("Overwrite")
    private boolean mOverwrite;

    /**
     * Argument order is child app id, content, message id, overwrite, priority, user id, operation
     * type. With four int parameters, a misplaced argument compiles but swaps values, for example
     * passing the priority where the message id belongs.
     */
    public MessageObject(String childAppID, String messageContent, int messageID,
                         boolean overwrite, int priority, int userID, int operationType) {
        super();
        this.mChildAppID = childAppID;
        this.mMessageContent = messageContent;
        this.mMessageID = messageID;
        this.mOverwrite = overwrite;
        this.mPriority = priority;
        this.mUserID = userID;
        this.mOperationType = operationType;
    }

    public String getChildAppID() {
        return mChildAppID;
    }

    public void setChildAppID(String childAppID) {
        this.mChildAppID = childAppID;
    }

    public String getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(String messageContent) {
        this.mMessageContent = messageContent;
    }

    public int getMessageID() {
        return mMessageID;
    }

    public void setMessageID(int messageID) {
        this.mMessageID = messageID;
    }

    public boolean isOverwrite() {
        return mOverwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.mOverwrite = overwrite;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    public int getUserID() {
        return mUserID;
    }

    public void setUserID(int userID) {
        this.mUserID = userID;
    }

    public int getOperationType() {
        return mOperationType;
    }

    public void setOperationType(int mOperationType) {
        this.mOperationType = mOperationType;
    }

    /**
     * Creates a new Gson per call; the output field names are the SerializedName keys, not the
     * Java field names.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }


}
