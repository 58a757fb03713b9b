/*
 * Sends this module's exceptions to the shared activity monitor and tags each one with the
 * CHILD_INTERCAD entity type. One overload takes the thrown exception, and the other takes a plain
 * message.
 */
package com.solretia.fieldmobile.childappintercad;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

public final class CadLogger {

    private CadLogger() {
    }

    public static void logException(@NonNull String operation, @NonNull Throwable ex) {
        ActivityMonitorHandler.getInstance().logException(operation, ex, ActivityLogEntityType.CHILD_INTERCAD);
    }

    public static void logException(@NonNull String operation, @NonNull String message) {
        ActivityMonitorHandler.getInstance().logException(operation, message, ActivityLogEntityType.CHILD_INTERCAD);
    }
}
