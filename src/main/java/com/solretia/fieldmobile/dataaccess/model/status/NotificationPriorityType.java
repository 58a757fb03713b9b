/*
 * Numbers notification priorities from CRITICAL at 0 to LOW at 3. locate clamps its input into
 * that range before reading the SparseArray, so every input, null included, yields a constant.
 */
package com.solretia.fieldmobile.dataaccess.model.status;

import android.util.SparseArray;

public enum NotificationPriorityType {


    LOW(3), MEDIUM(2), HIGH(1), CRITICAL(0);

    private static final SparseArray<NotificationPriorityType> lookup = new SparseArray<NotificationPriorityType>(4);

    static {
        for (NotificationPriorityType item : NotificationPriorityType.values()) {
            lookup.put(item.getPriority(), item);
        }
    }

    private final int priority;

    NotificationPriorityType(int priority) {
        this.priority = priority;
    }


    public final int getPriority() {
        return priority;
    }

    /**
     * Example: locate(null) and locate(7) give LOW, locate(-2) gives CRITICAL, and locate(1) gives
     * HIGH.
     */
    public static NotificationPriorityType locate(final Integer priority) {
        if(priority == null) {
            return lookup.get(3);
        } else if(priority > 3) {
            return lookup.get(3);
        } else if(priority < 0) {
            return lookup.get(0);
        }
        return lookup.get(priority);
    }
}
