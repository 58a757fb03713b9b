/*
 * Static-only helper with a private constructor that forwards a caller name and throwable to the
 * shared ActivityMonitorHandler, tagged with the CHILD_POI entity type.
 */
package com.solretia.fieldmobile.childapppoi.modules;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

public class PoiLogger {

    private PoiLogger() {
    }

    public static void logException(@NonNull String caller, @NonNull Throwable throwable) {
        ActivityMonitorHandler.getInstance().logException(caller, throwable, ActivityLogEntityType.CHILD_POI);
    }
}
