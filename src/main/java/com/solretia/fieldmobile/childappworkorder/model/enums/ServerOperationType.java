package com.solretia.fieldmobile.childappworkorder.model.enums;

import java.util.HashMap;

/**
 * The ServerOperationType enum holds the operations to send to the server for a changed record:
 * "PUT" - insert or update, "DEL" - delete
 */
public enum ServerOperationType {

    INSERT_OR_UPDATE("PUT"),
    DELETE("DEL");
    /**
     * Keyed by the wire token, so "PUT" maps to INSERT_OR_UPDATE and "DEL" to DELETE.
     */
    private static HashMap<String, ServerOperationType> lookup = new HashMap<String, ServerOperationType>();

    static {
        for (ServerOperationType type : ServerOperationType.values()) {
            // Tokens must be unique, or a later constant replaces an earlier one in the map.
            lookup.put(type.getId(), type);
        }
    }

    private String mOperation;

    ServerOperationType(String operation) {
        mOperation = operation;
    }

    /**
     * Returns the token written for the server, which is also the lookup key.
     */
    public final String getId() {
        return mOperation;
    }

    public static ServerOperationType getEnumItem(final String pItemID) {

        return lookup.get(pItemID);

    }

}
