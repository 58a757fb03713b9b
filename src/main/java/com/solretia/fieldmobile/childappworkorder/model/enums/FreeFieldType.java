/*
 * Maps three free-field kinds (numeric, text and date) to the integer type ids 1 to 3, and indexes
 * them by id in a static SparseArray.
 */
package com.solretia.fieldmobile.childappworkorder.model.enums;

import android.util.SparseArray;

public enum FreeFieldType {

    NUMERIC(1),
    TEXT(2),
    DATE(3);

    private static final SparseArray<FreeFieldType> lookup = new SparseArray<FreeFieldType>();

    static {
        for (FreeFieldType item : FreeFieldType.values()) {
            lookup.put(item.getTypeId(), item);
        }
    }

    private int typeId;

    FreeFieldType(final int typeId) {
        this.typeId = typeId;
    }

    public final int getTypeId() {
        return this.typeId;
    }

}
