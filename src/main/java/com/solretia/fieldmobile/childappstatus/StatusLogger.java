/*
 * Static-only helper that forwards exception and debug entries to the shared
 * ActivityMonitorHandler instance, so status-module callers pass only an operation label and the
 * error or message.
 */
package com.solretia.fieldmobile.childappstatus;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

/**
 * Helper wrapper for ActivityMonitorHandler; every entry is tagged CHILD_STATUS.
 */
public final class StatusLogger {

    /**
     * Private constructor: the class has only static methods and is never instantiated.
     */
    private StatusLogger() {
    }

    public static void logException(@NonNull String operation, @NonNull Throwable ex) {
        ActivityMonitorHandler.getInstance().logException(operation, ex, ActivityLogEntityType.CHILD_STATUS);
    }

    public static void logDebug(@NonNull String operation, @NonNull String msg) {
        ActivityMonitorHandler.getInstance().logDebug(operation, msg, ActivityLogEntityType.CHILD_STATUS);
    }
}
