/*
 * Event carrying one WorkorderDetailsData snapshot from DetailsDataProvider to EventBus
 * subscribers.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.details.data;

public class WorkorderDetailsDataRetrievedEvent {

    private WorkorderDetailsData mData;

    public WorkorderDetailsDataRetrievedEvent(WorkorderDetailsData data) {
        mData = data;
    }

    public WorkorderDetailsData getData() {
        return mData;
    }
}
