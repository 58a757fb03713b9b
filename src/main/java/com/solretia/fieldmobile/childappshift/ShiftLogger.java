/*
 * Forwards exceptions through a static method to the ActivityMonitorHandler singleton, always
 * tagged with the CHILD_SHIFT entity type. The private constructor prevents instances.
 */
package com.solretia.fieldmobile.childappshift;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

/**
 * Helper wrapper for ActivityMonitorHandler.
 */
public class ShiftLogger {

    private ShiftLogger() {
    }

    public static void logException(@NonNull String operation, @NonNull Throwable ex) {
        ActivityMonitorHandler.getInstance().logException(operation, ex, ActivityLogEntityType.CHILD_SHIFT);
    }

}
