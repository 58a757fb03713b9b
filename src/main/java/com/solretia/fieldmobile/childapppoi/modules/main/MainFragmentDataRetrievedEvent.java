package com.solretia.fieldmobile.childapppoi.modules.main;

import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;

import java.util.ArrayList;

/**
 * Contains the data provided by {@link MainFragmentDataProvider}.
 *
 *
 */
public class MainFragmentDataRetrievedEvent {
    /**
     * The lists are stored as passed, not copied, so the receiver holds the same objects the
     * provider built.
     */
    private ArrayList<String> mAllGroups, mSelectedGroups;
    /**
     * Null when the stored sorting position matches no enum constant.
     */
    private SortingPreferenceEnum mSortingMode;
    private ArrayList<PoiDataObject> mPois;
    /**
     * True only when the query returned exactly the requested number of rows.
     */
    private boolean mMayHaveMore;

    public MainFragmentDataRetrievedEvent(
            ArrayList<String> allGroups, ArrayList<String> selectedGroups,
            SortingPreferenceEnum sortingMode,
            ArrayList<PoiDataObject> pois, boolean mayHaveMore
    ) {
        mAllGroups = allGroups;
        mSelectedGroups = selectedGroups;
        mSortingMode = sortingMode;
        mPois = pois;
        mMayHaveMore = mayHaveMore;
    }

    public ArrayList<String> getAllGroups() {
        return mAllGroups;
    }

    public ArrayList<String> getSelectedGroups() {
        return mSelectedGroups;
    }

    public SortingPreferenceEnum getSortingMode() {
        return mSortingMode;
    }

    public ArrayList<PoiDataObject> getPois() {
        return mPois;
    }

    /**
     * Returns true if we have retrieved nrOfRecordsToRetrieve.
     * This means, we might be able to retrieve more.
     *
     * @return true if we have retrieved nrOfRecordsToRetrieve.
     */
    public boolean isMayHaveMore() {
        return mMayHaveMore;
    }

}
