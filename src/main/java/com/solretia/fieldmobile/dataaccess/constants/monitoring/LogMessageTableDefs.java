/*
 * Defines the log_message table: the table name, a Columns enum of ten stored column names with
 * SQL types, and an array listing them in enum order.
 */
package com.solretia.fieldmobile.dataaccess.constants.monitoring;

public final class LogMessageTableDefs {

    private LogMessageTableDefs() {
    }

    public static final String TABLE_NAME = "log_message";

    /**
     * Listed by hand, so a column added to Columns is missing from full-row projections until it
     * is also added here.
     */
    public static final String[] allColumns =
            {LogMessageTableDefs.Columns.id.getName(), LogMessageTableDefs.Columns.messageID.getName(),
                    LogMessageTableDefs.Columns.notificationID.getName(), LogMessageTableDefs.Columns.userID.getName(),
                    LogMessageTableDefs.Columns.companyID.getName(),
                    LogMessageTableDefs.Columns.timeDownloadStarted.getName(),
                    LogMessageTableDefs.Columns.timeDownloadFinished.getName(),
                    LogMessageTableDefs.Columns.retriesCount.getName(),
                    LogMessageTableDefs.Columns.sendInProgress.getName(), LogMessageTableDefs.Columns.timeCreatedOnServer.getName()};

    public enum Columns {
        /**
         * notification_id is INTEGER here, whereas the notifications table stores it as TEXT.
         */
        id("id", "INTEGER"), messageID("message_id", "INTEGER"), notificationID("notification_id", "INTEGER"),
        userID("user_id", "INTEGER"), companyID("company_id", "INTEGER"),
        /**
         * The download and creation times are stored as TEXT, while retries_count and
         * send_in_progress are INTEGER.
         */
        timeDownloadStarted("time_download_started", "TEXT"), timeDownloadFinished("time_download_finished", "TEXT"),
        retriesCount("retries_count", "INTEGER"), sendInProgress("send_in_progress", "INTEGER"),
        timeCreatedOnServer("time_created_on_server", "TEXT");

        private final String name;
        private final String type;

        private Columns(String colName, String colType) {
            this.name = colName;
            this.type = colType;
        }

        public final String getName() {
            return this.name;
        }

        public final String getType() {
            return this.type;
        }
    }
}
