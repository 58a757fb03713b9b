/*
 * Maps notification type strings to constants. The public static map is keyed by those strings,
 * not by the constant names. So getNotificationType("GET") gives NEW_MESSAGE, while
 * getNotificationType("NEW_MESSAGE") gives null.
 */
package com.solretia.fieldmobile.dataaccess.model.status;

import java.util.HashMap;
import java.util.Map;

public enum NotificationType {

    NEW_MESSAGE("GET"),
    CHECK_FOR_NEW_MESSAGES("GET_UPDATES"),
    UPDATE_MESSAGE("UPDATE"),
    DELETE_MESSAGE("DELETE"),
    /**
     * This is the only mixed-case code. Lookups match case exactly, so "LOGOUT" finds nothing and
     * returns null.
     */
    LOGOUT("Logout"),
    GET_INITIAL_DATA("GET_INITIAL_DATA"),
    NR_VEHICLES_CHANGED("NR_VEHICLES_CHANGED"),
    FORCE_SERVER_LOGIN("FORCE_SERVER_LOGIN"),
    CHECK_WORKORDER_UPDATES("CHECK_WORKORDER_UPDATES"),
    CHECK_INTERGRAPH_UPDATES("CHECK_INTERGRAPH_UPDATES");


    public static final Map<String, NotificationType> lookup = new HashMap<String, NotificationType>(8);

    static {
        for (NotificationType nt : NotificationType.values()) {
            lookup.put(nt.getType(), nt);
        }
    }

    private final String mNotificationType;

    NotificationType(final String notificationType) {
        mNotificationType = notificationType;
    }

    public final String getType() {
        return mNotificationType;
    }

    public static NotificationType getNotificationType(final String notificationType) {
        return lookup.get(notificationType);
    }
}
