package com.solretia.fieldmobile.childappstatus.events;

import com.solretia.fieldmobile.childappstatus.data_access.model.Status;

import java.util.List;

/**
 * Holds the statuses to list, the current status and the pending status awaiting server
 * confirmation; either status may be null.
 */
public class DataRetrievedEvent {

    private List<Status> mStatuses;
    private Status mCurrentStatus;
    private Status mPendingStatus;

    public DataRetrievedEvent(List<Status> statuses, Status currentStatus, Status pendingStatus) {
        mStatuses = statuses;
        mCurrentStatus = currentStatus;
        mPendingStatus = pendingStatus;
    }

    public List<Status> getStatuses() {
        return mStatuses;
    }

    public Status getCurrentStatus() {
        return mCurrentStatus;
    }

    public Status getPendingStatus() {
        return mPendingStatus;
    }
}
