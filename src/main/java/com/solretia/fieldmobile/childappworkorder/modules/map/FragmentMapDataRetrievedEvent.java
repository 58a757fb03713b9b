package com.solretia.fieldmobile.childappworkorder.modules.map;

/**
 * Holds work order data retrieved from db.
 */
public class FragmentMapDataRetrievedEvent {
    private FragmentMapData mData;


    /**
     * Constructor.
     *
     * @param data fragment data object
     */
    public FragmentMapDataRetrievedEvent(FragmentMapData data) {
        // A null value tells the map fragment to leave the map for the list.
        mData = data;
    }

    public FragmentMapData getData() {
        return mData;
    }
}
