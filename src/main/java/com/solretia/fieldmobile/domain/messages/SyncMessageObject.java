/*
 * Message record for sync responses. It pairs the usual user, child app, id, content, priority and
 * overwrite fields with a SyncPagedInfo block, which Gson nests as a JSON object under PagedInfo.
 * Unlike MessageObject it has no operation type and is not Serializable. Every field has a getter
 * and a setter, and toString gives the JSON form.
 */
package com.solretia.fieldmobile.domain.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SyncMessageObject {

    @SerializedName("UserID")
    private int mUserID;

    @SerializedName("ChildAppID")
    private String mChildAppID;

    @SerializedName("MessageID")
    private int mMessageID;

    @SerializedName("MessageContent")
    private String mMessageContent;

    @SerializedName("Priority")
    private int mPriority;

    @SerializedName("Overwrite")
    private boolean mOverwrite;

    /**
     * May be null, in which case Gson omits the PagedInfo key, since it skips null fields by
     * default.
     */
    @SerializedName("PagedInfo")
    private SyncPagedInfo mPagedInfo;

    /**
     * Paging info comes first, then child app id, content, message id, overwrite, priority and
     * user id; the three int parameters can be swapped without a compile error.
     */
    public SyncMessageObject(SyncPagedInfo pagedInfo, String childAppID, String messageContent,
                             int messageID, boolean overwrite, int priority, int userID) {
        super();
        this.mPagedInfo = pagedInfo;
        this.mChildAppID = childAppID;
        this.mMessageContent = messageContent;
        this.mMessageID = messageID;
        this.mOverwrite = overwrite;
        this.mPriority = priority;
        this.mUserID = userID;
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

    public SyncPagedInfo getPagedInfo() {
        return mPagedInfo;
    }

    public void setPagedInfo(SyncPagedInfo pagedInfo) {
        this.mPagedInfo = pagedInfo;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }

}
