/*
 * Enumerates four list-retrieval operations plus an ON_ERROR marker, each carrying a fixed integer
 * id returned by getId.
 */
package com.solretia.fieldmobile.childappworkorder.model.enums;

public enum DatabaseOperationType {

    ON_ERROR(-1),
    RETRIEVE_LIST_ALL_ITEMS(1),
    RETRIEVE_LIST_OPEN_ITEMS(2),
    RETRIEVE_LIST_AGENDA_ITEMS(3),
    RETRIEVE_LIST_PROCESSED_ITEMS(4);

    private int mId;

    DatabaseOperationType(final int id) {
        mId = id;
    }

    public final int getId() {
        return mId;
    }

}
