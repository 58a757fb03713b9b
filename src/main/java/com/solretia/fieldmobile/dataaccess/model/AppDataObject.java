/*
 * Holds the per-app sync and display settings for one package: the sync type, interval and page
 * size, whether the first sync is done, the last sync's timestamp and token, a message cap, a
 * configuration string with its id, and a drawer position. It is a mutable bean read and written
 * through getters and setters, with an all-fields constructor and a no-arg one. It implements
 * SimpleDataObject for id access, and toString prints every field.
 */
package com.solretia.fieldmobile.dataaccess.model;

import com.solretia.fieldmobile.dataaccess.model.status.SyncType;

public class AppDataObject implements SimpleDataObject {

    private int mId;
    private String mPackageName;
    /**
     * May be null when the object is built with the no-arg constructor or when null is passed in.
     */
    private SyncType mSyncType;
    private int mSyncInterval;
    private int mSyncPageSize;
    /**
     * False until set, so a fresh no-arg instance reads as not yet synced.
     */
    private boolean mIsInitialSyncFinished;
    /**
     * Held as a long, so values beyond the int range fit.
     */
    private long mLastSyncPerformedTimestamp;
    private String mLastSyncPerformedToken;
    private int mMaxNrOfMessages;
    private String mAppConfiguration;
    private String mConfigurationId;
    private int mPositionInDrawer;

    // **** constructor methods
    public AppDataObject() {
    }

    /**
     * The arguments map one to one onto the fields in declaration order; nothing is validated, so
     * nulls and negative sizes are stored as given.
     */
    public AppDataObject(int id, String packageName, SyncType syncType, int syncInterval,
                         int syncPageSize, boolean isInitialSyncFinished,
                         long lastSyncPerformedTimestamp, String lastSyncPerformedToken,
                         int maxNrOfMessages, String appConfiguration, String configurationId, int positionInDrawer) {

        this.mId = id;
        this.mPackageName = packageName;
        this.mSyncType = syncType;
        this.mSyncInterval = syncInterval;
        this.mSyncPageSize = syncPageSize;
        this.mIsInitialSyncFinished = isInitialSyncFinished;
        this.mLastSyncPerformedTimestamp = lastSyncPerformedTimestamp;
        this.mLastSyncPerformedToken = lastSyncPerformedToken;
        this.mMaxNrOfMessages = maxNrOfMessages;
        this.mAppConfiguration = appConfiguration;
        this.mConfigurationId = configurationId;
        this.mPositionInDrawer = positionInDrawer;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public SyncType getSyncType() {
        return mSyncType;
    }

    public void setSyncType(SyncType syncType) {
        mSyncType = syncType;
    }

    public int getSyncInterval() {
        return mSyncInterval;
    }

    public void setSyncInterval(int syncInterval) {
        mSyncInterval = syncInterval;
    }

    public int getSyncPageSize() {
        return mSyncPageSize;
    }

    public void setSyncPageSize(int syncPageSize) {
        mSyncPageSize = syncPageSize;
    }

    public boolean isInitialSyncFinished() {
        return mIsInitialSyncFinished;
    }

    /**
     * Named to pair with isInitialSyncFinished, the boolean getter form.
     */
    public void setInitialSyncFinished(boolean initialSyncFinished) {
        mIsInitialSyncFinished = initialSyncFinished;
    }

    public long getLastSyncPerformedTimestamp() {
        return mLastSyncPerformedTimestamp;
    }

    public void setLastSyncPerformedTimestamp(long lastSyncPerformedTimestamp) {
        this.mLastSyncPerformedTimestamp = lastSyncPerformedTimestamp;
    }

    public String getLastSyncPerformedToken() {
        return mLastSyncPerformedToken;
    }

    public void setLastSyncPerformedToken(String lastSyncPerformedToken) {
        this.mLastSyncPerformedToken = lastSyncPerformedToken;
    }

    /**
     * No bound is enforced here; the cap is whatever int was last set.
     */
    public int getMaxNrOfMessages() {
        return mMaxNrOfMessages;
    }

    public void setMaxNrOfMessages(int maxNrOfMessages) {
        mMaxNrOfMessages = maxNrOfMessages;
    }

    public String getAppConfiguration() {
        return mAppConfiguration;
    }

    public void setAppConfiguration(String mAppConfiguration) {
        this.mAppConfiguration = mAppConfiguration;
    }

    public String getConfigurationId() {
        return mConfigurationId;
    }

    public void setConfigurationId(String mConfigurationId) {
        this.mConfigurationId = mConfigurationId;
    }

    public int getPositionInDrawer() {
        return mPositionInDrawer;
    }

    public void setPositionInDrawer(int aPositionInDrawer) {
        this.mPositionInDrawer = aPositionInDrawer;
    }

    /**
     * Concatenates every field and wraps the string fields in single quotes, so an object with id
     * 3 and package "a" starts as AppDataObject{mId=3, mPackageName='a', and a null token prints
     * as 'null'. mSyncType is printed through its own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "AppDataObject{" +
                "mId=" + mId +
                ", mPackageName='" + mPackageName + '\'' +
                ", mSyncType=" + mSyncType +
                ", mSyncInterval=" + mSyncInterval +
                ", mSyncPageSize=" + mSyncPageSize +
                ", mIsInitialSyncFinished=" + mIsInitialSyncFinished +
                ", mLastSyncPerformedTimestamp=" + mLastSyncPerformedTimestamp +
                ", mLastSyncPerformedToken='" + mLastSyncPerformedToken + '\'' +
                ", mMaxNrOfMessages=" + mMaxNrOfMessages +
                ", mAppConfiguration='" + mAppConfiguration + '\'' +
                ", mConfigurationId='" + mConfigurationId + '\'' +
                ", mPositionInDrawer=" + mPositionInDrawer +
                '}';
    }
}
