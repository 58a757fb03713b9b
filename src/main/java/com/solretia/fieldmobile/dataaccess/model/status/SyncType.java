/*
 * Encodes child sync modes as ids. UNDEFINED, at -1, is the fallback for any id that getEnumItem
 * does not accept.
 */
package com.solretia.fieldmobile.dataaccess.model.status;

import java.util.HashMap;
import java.util.Map;

public enum SyncType {

    UNDEFINED(-1),
    NONE(1),
    ONETIME(2),
    CONTINUOUS(3),
    CONTINUOUS_INTERGRAPH(4),
    ONETIME_INITIAL_DATA(5);

    /**
     * Holds all six constants, UNDEFINED included. getEnumItem only reads the map for ids 1 to 5,
     * so the -1 entry is never looked up there.
     */
    private static final Map<Integer, SyncType> lookup = new HashMap<Integer, SyncType>(5);

    static {
        for (SyncType item : SyncType.values()) {
            lookup.put(item.getId(), item);
        }
    }

    private final int mId;

    SyncType(final int id){
        mId = id;
    }

    public final int getId() {
        return mId;
    }

    /**
     * Only ids 1 to 5 are looked up. Every other id, including 0 and -1, returns UNDEFINED.
     */
    public static SyncType getEnumItem(final int id) {
        if (id > 0 && id <= 5) {
            return lookup.get(id);
        }
        return UNDEFINED;
    }
}
