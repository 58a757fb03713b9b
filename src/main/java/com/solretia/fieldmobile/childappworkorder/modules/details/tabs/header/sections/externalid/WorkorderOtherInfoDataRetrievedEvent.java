/*
 * Event posted on the default EventBus to carry one WorkorderOtherInfo from ExternalIdDataProvider
 * to the external id section's onEventMainThread handler.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.externalid;

public class WorkorderOtherInfoDataRetrievedEvent {
    private WorkorderOtherInfo mWorkorderOtherInfo;

    public WorkorderOtherInfoDataRetrievedEvent(WorkorderOtherInfo workorderOtherInfo) {
        this.mWorkorderOtherInfo = workorderOtherInfo;
    }

    public WorkorderOtherInfo getWorkorderOtherInfo() {
        return mWorkorderOtherInfo;
    }
}
