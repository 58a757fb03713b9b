/*
 * Holds the display values of the signature check section. The provider builds one from a work
 * order and its time tracking, and it reaches subscribers inside SectionCheckDataRetrievedEvent.
 * There are no setters, so values stay as the constructor received them.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.data;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.Section;

import java.util.List;

public class SectionCheckData {

    private String mFormattedTitle;    //reference + subject
    private String mPerformedActions;    //performed actions
    /**
     * Shown as "-" when the work order has no time tracking row.
     */
    private String mFormattedStartDate;    //timetrack start date
    /**
     * Shown as "--:--" when there is no time tracking or no start time of day; the same fallbacks
     * hold for the end fields.
     */
    private String mFormattedStartTime;    //timetrack start time
    private String mFormattedEndDate;    //timetrack end date
    private String mFormattedEndTime;    //timetrack end time
    /**
     * Either the localized text "<hours> <hours label>, <minutes> <minutes label>" or "--:--" when
     * no duration can be derived.
     */
    private String mFormattedTimeSpent;    //timetrack endTime - starttime
    private String mExternalId;
    private boolean mWorkCompleted;
    /**
     * Null when the allocations tab is not available, and empty when the tab is available but the
     * work order has no allocations.
     */
    private List<Section> mAllocationSections;

    /**
     * Stores every argument as given, with no checks or copies.
     */
    public SectionCheckData(String formattedTitle, String performedActions, String formattedStartDate, String formattedStartTime, String formattedEndDate, String formattedEndTime, String formattedTimeSpent, String externalId, boolean workCompleted, List<Section> allocationSections) {
        mFormattedTitle = formattedTitle;
        mPerformedActions = performedActions;
        mFormattedStartDate = formattedStartDate;
        mFormattedStartTime = formattedStartTime;
        mFormattedEndDate = formattedEndDate;
        mFormattedEndTime = formattedEndTime;
        mFormattedTimeSpent = formattedTimeSpent;
        mExternalId = externalId;
        mWorkCompleted = workCompleted;
        mAllocationSections = allocationSections;
    }

    public String getFormattedTitle() {
        return mFormattedTitle;
    }

    public String getPerformedActions() {
        return mPerformedActions;
    }

    public String getFormattedStartDate() {
        return mFormattedStartDate;
    }

    public String getFormattedStartTime() {
        return mFormattedStartTime;
    }

    public String getFormattedEndDate() {
        return mFormattedEndDate;
    }

    public String getFormattedEndTime() {
        return mFormattedEndTime;
    }

    public String getFormattedTimeSpent() {
        return mFormattedTimeSpent;
    }

    public String getExternalId() {
        return mExternalId;
    }

    public boolean isWorkCompleted() {
        return mWorkCompleted;
    }

    public List<Section> getAllocationSections() {
        return mAllocationSections;
    }

}
