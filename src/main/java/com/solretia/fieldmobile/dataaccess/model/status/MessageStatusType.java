/*
 * Message status constants whose stored string equals the constant name. The static map, filled at
 * class load, turns such a string back into its constant by an exact, case-sensitive match.
 */
package com.solretia.fieldmobile.dataaccess.model.status;

import java.util.HashMap;
import java.util.Map;

public enum MessageStatusType {

    PROCESSED("PROCESSED"),
    NOT_PROCESSED("NOT_PROCESSED"),
    FLAGGED_READ("FLAGGED_READ"),
    DELETED("DELETED"),
    PROCESSED_BY_CHILD_PROCESSOR("PROCESSED_BY_CHILD_PROCESSOR");

    private static final Map<String, MessageStatusType> lookup = new HashMap<String, MessageStatusType>(5);

    static {
        for (MessageStatusType messageStatusType : MessageStatusType.values()) {
            lookup.put(messageStatusType.getStatus(), messageStatusType);
        }
    }

    private final String mStatus;

    MessageStatusType(final String status) {
        mStatus = status;
    }

    public final String getStatus() {
        return mStatus;
    }

    /**
     * Reads only the static map, so any constant can serve as the receiver with the same result.
     * getStatus("PROCESSED") gives PROCESSED, while "processed" or null gives null.
     */
    public final MessageStatusType getStatus(final String messageStatusValue) {
        return lookup.get(messageStatusValue);
    }
}
