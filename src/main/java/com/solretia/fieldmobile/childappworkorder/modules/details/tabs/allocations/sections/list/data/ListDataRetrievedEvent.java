package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

/**
 * Posted when the allocation list data has been loaded
 */
public class ListDataRetrievedEvent
{

    /**
     * Wraps the ListData built by a single provideAsync call.
     */
    private ListData mData;

    public ListDataRetrievedEvent(ListData data) {
        mData = data;
    }

    public ListData getData() {
        return mData;
    }

}
