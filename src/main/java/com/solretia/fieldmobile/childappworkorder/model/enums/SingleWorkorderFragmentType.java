/*
 * Identifies the four fragments of the single-workorder page, each with an id and a view-pager
 * position. getEnumItem turns an id back into its constant through a SparseArray that is filled
 * once when the class loads. Here each id equals its pager position, 0 to 3, so either value picks
 * the same constant.
 */
package com.solretia.fieldmobile.childappworkorder.model.enums;

import android.util.SparseArray;

/**
 * This enum class handles the fragments types for a single workorder page
 */
public enum SingleWorkorderFragmentType {

    SINGLE_ORDER_HEADER(0, 0),
    SINGLE_ORDER_DETAILS(1, 1),
    SINGLE_ORDER_COMMENT(2, 2),
    SINGLE_ORDER_SIGNATURE(3, 3);


    private static SparseArray<SingleWorkorderFragmentType> lookup = new SparseArray<SingleWorkorderFragmentType>();

    static {
        for (SingleWorkorderFragmentType item : SingleWorkorderFragmentType.values()) {
            lookup.put(item.getID(), item);
        }
    }

    private int mId;
    private int mPositionInViewPager;

    SingleWorkorderFragmentType(int id, int positionInViewPager) {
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
     * An id with no constant, such as 4, returns null, because SparseArray.get yields null for an
     * absent key.
     */
    public static SingleWorkorderFragmentType getEnumItem(final int pItemID) {

        return lookup.get(pItemID);

    }

}
