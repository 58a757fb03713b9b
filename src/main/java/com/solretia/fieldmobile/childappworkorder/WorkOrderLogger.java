/*
 * Static helpers that forward work-order log calls to the shared ActivityMonitorHandler, tagging
 * every entry with ActivityLogEntityType.CHILD_WORKORDER so callers pass only a code plus a
 * throwable or a message.
 */
package com.solretia.fieldmobile.childappworkorder;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

public class WorkOrderLogger {

    /**
     * Private so the class is never instantiated and is used only through its static methods.
     */
    private WorkOrderLogger() {
    }

    /**
     * Passes the Throwable itself to the handler, whereas the overload below passes only message
     * text.
     */
    public static void logException(@NonNull final String code, @NonNull final Throwable throwable) {
        ActivityMonitorHandler.getInstance().logException(code, throwable, ActivityLogEntityType.CHILD_WORKORDER);
    }

    public static void logException(@NonNull final String code, @NonNull final String errorMessage) {
        ActivityMonitorHandler.getInstance().logException(code, errorMessage, ActivityLogEntityType.CHILD_WORKORDER);
    }

    public static void logDebug(@NonNull final String code, @NonNull final String debugMessage) {
        ActivityMonitorHandler.getInstance().logDebug(code, debugMessage, ActivityLogEntityType.CHILD_WORKORDER);
    }

    public static void logWarning(@NonNull final String code, @NonNull final String warningMessage) {
        ActivityMonitorHandler.getInstance().logWarning(code, warningMessage, ActivityLogEntityType.CHILD_WORKORDER);
    }
}
