/*
 * Gives each activity-log source a fixed integer code from 1 to 28. The codes are turned back into
 * constants through a map that is filled once when the enum class loads. getValue gives the code
 * to store, and getEntityType reverses it. A code with no constant, such as 0 or 29, makes the map
 * return null.
 */
package com.solretia.fieldmobile.dataaccess.model.monitoring.enums;

import java.util.HashMap;

public enum ActivityLogEntityType {

    WORKFLOW_SERVICE(1),
    MAIN_APP(2),
    FCM_INTENT_SERVICE(3),
    DEVICE_HELPER(4),
    LOGIN_HELPER(5),
    NOTIFICATION_HELPER(6),
    USER_HELPER(7),
    REGISTER_TO_FCM_TASK(8),
    INSTALLED_UNINSTALLED_APPS_BR(9),
    PLAY_SOUND_TASK(10),
    SHOW_POPUP_NOTIFICATION_TASK(11),
    CONNECTIVITY_CHANGE_BR(12),
    DOWNLOAD_APP_TASK(13),
    LOGOUT_POPUP_ACTIVITY(14),
    MENU_LIST_ACTIVITY(15),
    POPUP_ACTIVITY(16),
    MAIN_APPLICATION(17),
    MAIN_APP_INCOMING_HANDLER(18),
    WE_SERVICE_HANDLER(19),
    DOWNLOAD_OR_INSTALL_APPS_TASK(20),
    TIME_CHANGED_BR(21),
    CHILD_ALERT(22),
    CHILD_INCIDENT_PUSH(23),
    CHILD_POI(24),
    CHILD_SHIFT(25),
    CHILD_STATUS(26),
    CHILD_WORKORDER(27),
    CHILD_INTERCAD(28);

    /**
     * Keyed by each constant's code. The 28 codes are all distinct, so each constant can be
     * reached by its own code.
     */
    private static final HashMap<Integer, ActivityLogEntityType> lookup = new HashMap<Integer, ActivityLogEntityType>(28);

    static {
        for (ActivityLogEntityType entityType : ActivityLogEntityType.values()) {
            lookup.put(entityType.getValue(), entityType);
        }
    }

    private final int mValue;

    ActivityLogEntityType(final int value) {
        mValue = value;
    }

    public final int getValue() {
        return mValue;
    }

    public static ActivityLogEntityType getEntityType(final int value) {
        return lookup.get(value);
    }
}
