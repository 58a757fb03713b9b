/*
 * Holds the eight header values of one work order, as read by DetailsDataProvider, for delivery
 * through WorkorderDetailsDataRetrievedEvent. The values are set only in the constructor and have
 * no setters, so a received instance does not change after it is posted.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.details.data;

public class WorkorderDetailsData {

    private int mWorkOrderPriority;
    private String mWorkOrderTypeName;
    private String mWorkOrderSubtypeName;
    private String mWorkOrderStatusName;
    private String mProjectNumber;
    private String mProjectName;
    private String mLabelName;
    private int mLabelColor;

    /**
     * Stores every argument as given, with no null checks or defaults. A null string from the work
     * order stays null, and the matching getter returns null. Positions must line up with the call
     * in DetailsDataProvider.provideAsync.
     */
    public WorkorderDetailsData(int workOrderPriority,
                                String workOrderTypeName,
                                String workOrderSubtypeName,
                                String workOrderStatusName,
                                String projectNumber,
                                String projectName,
                                String labelName,
                                int labelColor) {

        mWorkOrderPriority = workOrderPriority;
        mWorkOrderTypeName = workOrderTypeName;
        mWorkOrderSubtypeName = workOrderSubtypeName;
        mWorkOrderStatusName = workOrderStatusName;
        mProjectNumber = projectNumber;
        mProjectName = projectName;
        mLabelName = labelName;
        mLabelColor = labelColor;
    }

    public int getWorkOrderPriority() {
        return mWorkOrderPriority;
    }

    public String getWorkOrderTypeName() {
        return mWorkOrderTypeName;
    }

    public String getWorkOrderSubtypeName() {
        return mWorkOrderSubtypeName;
    }

    public String getWorkOrderStatusName() {
        return mWorkOrderStatusName;
    }

    public String getProjectNumber() {
        return mProjectNumber;
    }

    public String getProjectName() {
        return mProjectName;
    }

    public String getLabelName() {
        return mLabelName;
    }

    public int getLabelColor() {
        return mLabelColor;
    }

}
