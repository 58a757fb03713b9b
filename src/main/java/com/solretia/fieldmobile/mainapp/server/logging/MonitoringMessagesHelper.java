/*
 * Records message download tracing in the local message log table when the tracing preference is
 * on, in two steps per message: a start record, then the finish time. These rows are what
 * LogSender later posts, and LogSender deletes any row still lacking its start, finish or
 * server-creation time.
 */
package com.solretia.fieldmobile.mainapp.server.logging;

import com.solretia.fieldmobile.dataaccess.LogMessageAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.LogDateHelper;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

public final class MonitoringMessagesHelper {

    private MonitoringMessagesHelper() {
    }

    private static boolean isTracingAllowed() {
        return UserPreferences.getInstance().isActivateTracing();
    }

    /**
     * A notification id that is null or not numeric is stored as -1. The current user id
     * preference must parse as an int, otherwise Integer.parseInt throws NumberFormatException to
     * the caller.
     */
    public static void insertDownloadStartedLog(int messageID,
                                                String notificationID,
                                                String timeDownloadStarted,
                                                String timeMessageCreatedOnServer) {
        if (isTracingAllowed()) {
            int notificationIDInt = -1;

            try {
                notificationIDInt = Integer.parseInt(notificationID);
            } catch (NumberFormatException ignored) { }

            int userID = Integer.parseInt(UserPreferences.getInstance().getCurrentAuthUserID());
            int companyID = UserPreferences.getInstance().getCompanyID();
            LogMessageAdapter aMonitoringMessageAdapter = new LogMessageAdapter();

            aMonitoringMessageAdapter.insertRecordOrIncreaseRetriesCount(notificationIDInt,
                    messageID, userID, companyID, timeDownloadStarted, timeMessageCreatedOnServer);
        }
    }

    public static void insertDownloadFinishedLog(int messageID, String notificationID) {
        if (isTracingAllowed()) {
            int notificationIDInt = -1;

            try {
                notificationIDInt = Integer.parseInt(notificationID);
            } catch (NumberFormatException ignored) { }

            int userID = Integer.parseInt(UserPreferences.getInstance().getCurrentAuthUserID());
            int companyID = UserPreferences.getInstance().getCompanyID();
            LogMessageAdapter aMonitoringMessageAdapter = new LogMessageAdapter();

            // The finish time is the current time in LogDateHelper's accepted format, passed
            // together with the notification, message, user and company ids.
            aMonitoringMessageAdapter.updateRecordSetTimeDownloadFinished(notificationIDInt, messageID,
                    userID, companyID, LogDateHelper.getCurrentDateInAcceptedFormat());
        }
    }
}
