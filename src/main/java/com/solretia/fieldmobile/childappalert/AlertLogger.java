package com.solretia.fieldmobile.childappalert;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

/**
 * Provides static methods for logging activities related to the alert module.
 */
public final class AlertLogger {
    /**
     * Log an exception
     *
     * @param operation The operation
     * @param ex        The exception
     */
    public static void logException(@NonNull String operation, @NonNull Throwable ex) {
        // Every entry written through this class is tagged CHILD_ALERT, so alert module entries
        // can be told apart.
        ActivityMonitorHandler.getInstance().logException(operation, ex, ActivityLogEntityType.CHILD_ALERT);
    }

    /**
     * Logs an exception
     *
     * @param operation  The operation
     * @param stackTrace The message to append
     */
    public static void logException(@NonNull String operation, @NonNull String stackTrace) {
        // For callers that only have stack trace text and no Throwable to pass.
        ActivityMonitorHandler.getInstance().logException(operation, stackTrace, ActivityLogEntityType.CHILD_ALERT);
    }

    /**
     * Logs a generic debug log message
     *
     * @param operation The operation
     * @param msg       The message
     */
    public static void logDebug(@NonNull String operation, @NonNull String msg) {
        // Debug entries carry the same CHILD_ALERT tag as exceptions.
        ActivityMonitorHandler.getInstance().logDebug(operation, msg, ActivityLogEntityType.CHILD_ALERT);
    }

    /**
     * Hides constructor
     */
    private AlertLogger() {
    }
}
