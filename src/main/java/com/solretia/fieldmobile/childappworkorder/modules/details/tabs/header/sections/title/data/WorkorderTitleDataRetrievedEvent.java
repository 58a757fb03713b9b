package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data;

/**
 * Event which is send after asynchronously retrieving workorder title data using {@link TitleDataProvider}
 */
public class WorkorderTitleDataRetrievedEvent {

    private WorkorderTitleData mTitleData;

    /**
     * The provider always passes a newly built, non-null title data object.
     */
    public WorkorderTitleDataRetrievedEvent(WorkorderTitleData titleData) {
        mTitleData = titleData;
    }

    public WorkorderTitleData getTitleData() {
        return mTitleData;
    }
}
