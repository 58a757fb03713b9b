/*
 * Wraps a WorkorderDescriptionData so EventBus delivers it to handlers declared for this event
 * type.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description.data;

public class WorkorderDescriptionDataRetrievedEvent {

    private WorkorderDescriptionData mData;

    public WorkorderDescriptionDataRetrievedEvent(WorkorderDescriptionData data) {
        mData = data;
    }

    public WorkorderDescriptionData getData() {
        return mData;
    }
}
