/*
 * Forwards log calls for the incident push module to the shared ActivityMonitorHandler, tagging
 * every entry with the CHILD_INCIDENT_PUSH entity type so callers never pass it themselves.
 */
package com.solretia.fieldmobile.childappgpspush;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

public final class IncidentLogger {
    private IncidentLogger() {
    }

    public static void logException(@NonNull String operation, @NonNull Throwable ex) {
        ActivityMonitorHandler.getInstance().logException(operation, ex, ActivityLogEntityType.CHILD_INCIDENT_PUSH);
    }

    /**
     * Used when there is a message but no Throwable; the entry still goes through logException.
     */
    public static void logException(@NonNull String operation, @NonNull String message) {
        ActivityMonitorHandler.getInstance().logException(operation, message, ActivityLogEntityType.CHILD_INCIDENT_PUSH);
    }

    public static void logDebug(@NonNull String operation, @NonNull String message) {
        ActivityMonitorHandler.getInstance().logDebug(operation, message, ActivityLogEntityType.CHILD_INCIDENT_PUSH);
    }
}
