/*
 * Stores one notification tracing record per call, with the current user and company ids, when the
 * tracing preference is on; LogSender later posts these rows.
 */
package com.solretia.fieldmobile.mainapp.server.logging;

import com.solretia.fieldmobile.dataaccess.LogNotificationAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.NotificationLogDataObject;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

public final class MonitoringNotificationsHelper {

    private MonitoringNotificationsHelper() {
    }

    private static boolean isTracingAllowed() {
        return UserPreferences.getInstance().isActivateTracing();
    }

    /**
     * A null or non-numeric notification id becomes -1, while a non-numeric stored user id makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public static void insertLog(String notificationID) {
        if (isTracingAllowed()) {
            int notificationIDInt = -1;

            try {
                notificationIDInt = Integer.parseInt(notificationID);
            } catch (NumberFormatException ignored) { }

            int userID = Integer.parseInt(UserPreferences.getInstance().getCurrentAuthUserID());
            int companyID = UserPreferences.getInstance().getCompanyID();
            LogNotificationAdapter aMonitoringNotificationAdapter = new LogNotificationAdapter();
            NotificationLogDataObject aMonitoringNotificationDataObject =
                new NotificationLogDataObject(notificationIDInt, userID, companyID);

            aMonitoringNotificationAdapter.insertRecord(aMonitoringNotificationDataObject);
        }
    }
}
