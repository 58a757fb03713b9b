/*
 * Carries the work order whose time tracking changed, so subscribers get the object directly
 * instead of loading it again.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.events;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

public class TimeTrackingChangedEvent {
    private WorkOrderDataObject mWorkOrder;


    public TimeTrackingChangedEvent(WorkOrderDataObject workOrder){
        mWorkOrder = workOrder;
    }

    public WorkOrderDataObject getWorkOrder() {
        return mWorkOrder;
    }
}
