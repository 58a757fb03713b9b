/*
 * Wraps one pager data object so it can be delivered to subscribers. The getter returns the same
 * reference that was passed to the constructor, and that reference may be null.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.events;

import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDetailsPagerData;

/**
 * Carries the data retrieved for the work order details pager
 */
public class WorkorderDetailsPagerDataRetrievedEvent {

    private WorkorderDetailsPagerData mDetailsPagerData;

    public WorkorderDetailsPagerDataRetrievedEvent(WorkorderDetailsPagerData detailsPagerData) {
        mDetailsPagerData = detailsPagerData;
    }

    public WorkorderDetailsPagerData getDetailsPagerData() {
        return mDetailsPagerData;
    }
}
