/*
 * Maps server status codes such as "SCHED" or "IN-PROC" to workorder states, and flags each state
 * by whether it is explicitly shown. getEnumItem resolves a code through a HashMap built when the
 * class loads, and never returns null.
 */
package com.solretia.fieldmobile.childappworkorder.model.enums;

import java.util.HashMap;

public enum WorkorderStatusType {

    NOT_KNOWN("-", false),
    OPEN("OPEN", false),
    SCHEDULED("SCHED", false),
    CANCELED("CNL", true),
    CLOSED("CLD", true),
    SCHED_ASGN("SCHED-ASGN", false),
    ASSIGNED("ASGN", false),
    IN_PROGRESS("IN-PROC", true),
    PROCESSED("PROCD", true);
    /**
     * Keyed by status code. All nine codes are distinct, so no constant overwrites another.
     */
    private static HashMap<String, WorkorderStatusType> items = new HashMap<>();

    static {
        for (WorkorderStatusType item : WorkorderStatusType.values()) {
            items.put(item.getStatusCode(), item);
        }
    }

    private String mStatusCode;
    private boolean mIsExplicitlyShown;

    WorkorderStatusType(String statusCode, boolean isExplicitlyShown) {
        this.mStatusCode = statusCode;
        this.mIsExplicitlyShown = isExplicitlyShown;
    }

    public final String getStatusCode() {
        return mStatusCode;
    }

    public final boolean isExplicitlyShown() {
        return this.mIsExplicitlyShown;
    }

    /**
     * A code that is missing from the map, including null (HashMap accepts a null key), falls back
     * to NOT_KNOWN. Matching is exact, so "open" also gives NOT_KNOWN.
     */
    public static WorkorderStatusType getEnumItem(String statusCode) {

        WorkorderStatusType result = items.get(statusCode);
        if (result == null) {
            result = NOT_KNOWN;
        }
        return result;

    }

}
