/*
 * Holds one description string, possibly null, fixed at construction and read by
 * SectionDescriptionController's event handler.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description.data;

public class WorkorderDescriptionData {

    private String mDescription;

    public WorkorderDescriptionData(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
