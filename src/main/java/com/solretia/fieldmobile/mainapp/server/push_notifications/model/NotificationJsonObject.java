/*
 * Holds one push notification payload as parsed by Gson, which fills the private fields by
 * reflection using the JSON key named in each @SerializedName, so the Java field names never
 * appear in the JSON. Only getters are exposed, so an instance is read-only once parsed, and a key
 * absent from the JSON leaves its field null, 0 or false.
 */
package com.solretia.fieldmobile.mainapp.server.push_notifications.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class NotificationJsonObject {
    @SerializedName("childAppId")
    private String childAppID;
    @SerializedName("messageId")
    private int messageID;
    @SerializedName("priority")
    private String priority;
    @SerializedName("userId")
    private int userID;
    @SerializedName("notificationOperation")
    private String notificationOperation;
    @SerializedName("notificationId")
    private String notificationID;
    @SerializedName("txMessageCreatedUtc")
    private String txMessageCreated;
    @SerializedName("doLogout")
    private boolean doLogout;

    public boolean isDoLogout() {
        return doLogout;
    }

    public String getChildAppID() {
        return childAppID;
    }

    public int getMessageID() {
        return messageID;
    }

    public String getPriority() {
        return priority;
    }

    public int getUserID() {
        return userID;
    }

    public String getNotificationOperation() {
        return notificationOperation;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public String getTxMessageCreated() {
        return txMessageCreated;
    }

    @Override
    public String toString() {
        // Serializes through the same annotations, so the text uses keys such as messageId rather
        // than the field name messageID.
        return new Gson().toJson(this);
    }
}
