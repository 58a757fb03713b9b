/*
 * Holds one notification row in Java types: its ids, the owning user and child app, a priority and
 * type enum, creation and handling dates as strings, a handled flag, and the server creation date.
 * The full constructor takes its arguments in the same order as NotificationsTableDefs.allColumns,
 * so a row can be mapped argument by argument in column order. Being Serializable lets instances
 * be passed whole, and SimpleDataObject exposes the id.
 */
package com.solretia.fieldmobile.dataaccess.model;

import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationType;

import java.io.Serializable;

public class NotificationDataObject implements SimpleDataObject, Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds while the field set remains
     * compatible.
     */
    private static final long serialVersionUID = -7840980060800971927L;

    private int mId;
    /**
     * The Java types follow the notifications column types: the notification id is a String for
     * its TEXT column, and the message and user ids are ints for their INTEGER columns.
     */
    private String mNotificationId;
    private int mMessageId;
    private int mUserId;
    private String mChildAppId;
    /**
     * An enum here, but the priority column is TEXT, so reading and writing it requires a
     * conversion between the two.
     */
    private NotificationPriorityType mPriority;
    private String mDateCreated;
    private String mDateHandled;
    /**
     * A boolean here, stored in the INTEGER is_handled column.
     */
    private boolean mHandled;
    private NotificationType mNotificationType;
    private String mDateCreatedOnServer;

    /**
     * Uses -1 for the id, message id and user id and null for the other references, but marks the
     * notification as handled (true), so a blank instance reads as handled until setHandled(false)
     * is called.
     */
    public NotificationDataObject() {
        this(-1, null, -1, -1, null, null, null, null, true, null, null);
    }

    /**
     * Stores each argument directly with no checks, so nulls and -1 ids are kept as given.
     */
    public NotificationDataObject(int id, String notificationId, int messageId,
                                  int userId, String childAppId, NotificationPriorityType priority,
                                  String dateCreated, String dateHandled, boolean isHandled, NotificationType notificationType,
                                  String dateCreatedOnServer) {
        super();
        mId = id;
        mNotificationId = notificationId;
        mMessageId = messageId;
        mUserId = userId;
        mChildAppId = childAppId;
        mPriority = priority;
        mDateCreated = dateCreated;
        mDateHandled = dateHandled;
        mHandled = isHandled;
        mNotificationType = notificationType;
        mDateCreatedOnServer = dateCreatedOnServer;
    }


    @Override
    public int getId() {
        return mId;
    }

    /**
     * The parameter shadows the field, so this. is what makes the assignment reach the field.
     */
    @Override
    public void setId(int mId) {
        this.mId = mId;
    }

    public String getNotificationId() {
        return mNotificationId;
    }

    public void setNotificationId(String notificationId) {
        this.mNotificationId = notificationId;
    }

    public int getMessageId() {
        return mMessageId;
    }

    public void setMessageId(int messageId) {
        this.mMessageId = messageId;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public String getChildAppId() {
        return mChildAppId;
    }

    public void setChildAppId(String childAppId) {
        this.mChildAppId = childAppId;
    }

    public NotificationPriorityType getPriority() {
        return mPriority;
    }

    public void setPriority(NotificationPriorityType priority) {
        this.mPriority = priority;
    }

    public String getDateCreated() {
        return mDateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.mDateCreated = dateCreated;
    }

    public String getDateHandled() {
        return mDateHandled;
    }

    public void setDateHandled(String dateHandled) {
        this.mDateHandled = dateHandled;
    }

    public boolean isHandled() {
        return mHandled;
    }

    public void setHandled(boolean isHandled) {
        this.mHandled = isHandled;
    }

    public NotificationType getNotificationType() {
        return mNotificationType;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.mNotificationType = notificationType;
    }

    public String getDateCreatedOnServer() {
        return mDateCreatedOnServer;
    }

    public void setDateCreatedOnServer(String dateCreatedOnServer) {
        this.mDateCreatedOnServer = dateCreatedOnServer;
    }

    /**
     * Prints every field, but the label for the last field drops the m prefix, so a blank instance
     * ends with ", dateCreatedOnServer=null]".
     */
    @Override
    public String toString() {
        return "NotificationDataObject [mId=" + mId + ", mNotificationId=" + mNotificationId + ", mMessageId="
                + mMessageId + ", mUserId=" + mUserId + ", mChildAppId=" + mChildAppId + ", mPriority=" + mPriority
                + ", mDateCreated=" + mDateCreated + ", mDateHandled=" + mDateHandled + ", mHandled=" + mHandled
                + ", mNotificationType=" + mNotificationType + ", dateCreatedOnServer=" + mDateCreatedOnServer + "]";
    }

}
