package com.solretia.fieldmobile.childappworkorder.modules.details.events;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

/**
 * This is the event that fired when the user has performed some of the operations.
 * that are related to the work order execution process.
 */
public class WorkorderSendingStatusChangedEvent {
    private WorkOrderDataObject mWorkorder;
    private boolean mUpdateSections;

    /**
     * Pairs the changed work order with the flag read through isUpdateSections. Neither argument
     * is checked for null.
     */
    public WorkorderSendingStatusChangedEvent(WorkOrderDataObject workorder, boolean updateSections) {
        mUpdateSections = updateSections;
        mWorkorder = workorder;
    }

    public boolean isUpdateSections() {
        return mUpdateSections;
    }

    public WorkOrderDataObject getWorkorder() {
        return mWorkorder;
    }
}
