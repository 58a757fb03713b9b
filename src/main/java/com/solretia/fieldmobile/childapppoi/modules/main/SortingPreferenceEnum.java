/*
 * Sorting modes keyed by a stored list position, with ALPHABETICALLY at 0 and DISTANCE at 1.
 * getEnumItem maps a position back to its mode through a map filled once, when the enum class
 * loads.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.annotation.SuppressLint;

import java.util.HashMap;

/**
 * An enum for different sorting modes.
 *
 */
@SuppressWarnings("MagicNumber")
public enum SortingPreferenceEnum {
    ALPHABETICALLY(0), DISTANCE(1);

    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, SortingPreferenceEnum> lookup =
            new HashMap<>();
    private int mPosition;

    static {
        for (SortingPreferenceEnum item : SortingPreferenceEnum.values())
            lookup.put(item.getPosition(), item);
    }

    SortingPreferenceEnum(int position) {
        mPosition = position;
    }

    public final int getPosition() {
        return mPosition;
    }

    /**
     * Returns null for a position that has no mode, such as 2.
     */
    public static SortingPreferenceEnum getEnumItem(int position) {
        return lookup.get(position);
    }

}
