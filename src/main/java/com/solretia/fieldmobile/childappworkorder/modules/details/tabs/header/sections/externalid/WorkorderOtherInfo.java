/*
 * Value holder for the external id posted by ExternalIdDataProvider. The id may be null, which the
 * external id section shows as " - ".
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.externalid;

public class WorkorderOtherInfo {
    private String mWorkorderExternalID;

    public WorkorderOtherInfo(String workorderExternalID) {
        this.mWorkorderExternalID = workorderExternalID;
    }

    public String getWorkorderExternalID() {
        return mWorkorderExternalID;
    }
}
