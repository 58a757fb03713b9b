package com.solretia.fieldmobile.childappworkorder.model.enums;

/**
 * The syncStatus enum is used to store the status of the sync process.
 */
public enum SyncStatus {

    IN_PROGRESS(1),
    PAUSED(2),
    ERROR(3),
    FINISHED(4);

    private int mId;

    SyncStatus(final int id) {
        this.mId = id;
    }

    public final int getId() {
        return mId;
    }

    /**
     * Unknown ids fall back to FINISHED rather than null. For example, locate(0) returns FINISHED.
     */
    public static SyncStatus locate(int syncStatusId) {
        for (SyncStatus status : SyncStatus.values()) {
            if (status.getId() == syncStatusId) {
                return status;
            }
        }
        return SyncStatus.FINISHED;
    }

}
