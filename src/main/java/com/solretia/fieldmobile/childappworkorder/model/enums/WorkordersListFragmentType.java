/*
 * Identifies the day, week, month and list fragments of the workorders list page, each with an id
 * and a view-pager position. Ids resolve back to constants through a SparseArray filled when the
 * class loads.
 */
package com.solretia.fieldmobile.childappworkorder.model.enums;

import android.util.SparseArray;

/**
 * This enum class handles the fragments types for the List of workorders page
 */
public enum WorkordersListFragmentType {

    /**
     * Ids 4 to 7 differ from the pager positions 0 to 3, so the two values are not
     * interchangeable. For example, WEEK has id 5 but position 1.
     */
    DAY(4, 0),
    WEEK(5, 1),
    MONTH(6, 2),
    LIST(7, 3);


    private static SparseArray<WorkordersListFragmentType> lookup = new SparseArray<WorkordersListFragmentType>();

    static {
        for (WorkordersListFragmentType item : WorkordersListFragmentType.values()) {
            lookup.put(item.getID(), item);
        }
    }

    private int mId;
    private int mPositionInViewPager;

    WorkordersListFragmentType(int id, int positionInViewPager) {
        this.mId = id;
        this.mPositionInViewPager = positionInViewPager;
    }


    public final int getID() {
        return this.mId;
    }

    public final int getPositionInViewPager() {
        return this.mPositionInViewPager;
    }

    /**
     * Takes the id, not the position: getEnumItem(1) returns null.
     */
    public static WorkordersListFragmentType getEnumItem(final int pItemID) {

        return lookup.get(pItemID);

    }

}
