/*
 * Response send states whose stored strings equal the constant names. A map built when the class
 * loads resolves those strings back to constants.
 */
package com.solretia.fieldmobile.dataaccess.model.status;

import java.util.HashMap;
import java.util.Map;

public enum ResponseStatusType {

    SENT("SENT"),
    SEND_IN_PROGRESS("SEND_IN_PROGRESS"),
    NOT_SENT("NOT_SENT");

    private static final Map<String, ResponseStatusType> lookup = new HashMap<String, ResponseStatusType>(3);

    static {
        for (ResponseStatusType responseStatusType : ResponseStatusType.values()) {
            lookup.put(responseStatusType.getStatus(), responseStatusType);
        }
    }

    private final String mStatus;

    ResponseStatusType(final String status) {
        mStatus = status;
    }

    public final String getStatus() {
        return mStatus;
    }

    /**
     * Reads only the static map, so the receiver constant does not affect the result. An unknown
     * or null string gives null.
     */
    public final ResponseStatusType getStatus(final String statusValue) {
        return lookup.get(statusValue);
    }
}
