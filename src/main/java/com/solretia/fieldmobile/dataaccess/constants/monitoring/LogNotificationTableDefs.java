/*
 * Defines the log_notification table: the table name, a Columns enum of six stored column names
 * with SQL types, and an array of those names in enum order.
 */
package com.solretia.fieldmobile.dataaccess.constants.monitoring;

public final class LogNotificationTableDefs {

    private LogNotificationTableDefs() {
    }

    public static final String TABLE_NAME = "log_notification";

    /**
     * Holds six names that are kept in step with Columns by hand.
     */
    public static final String[] allColumns =
            {LogNotificationTableDefs.Columns.id.getName(), LogNotificationTableDefs.Columns.notificationID.getName(),
                    LogNotificationTableDefs.Columns.userID.getName(), LogNotificationTableDefs.Columns.companyID.getName(),
                    LogNotificationTableDefs.Columns.timeReceived.getName(),
                    LogNotificationTableDefs.Columns.sendInProgress.getName()};

    public enum Columns {
        id("id", "INTEGER"), notificationID("notification_id", "INTEGER"), userID("user_id", "INTEGER"),
        /**
         * time_received is TEXT, while the ids and send_in_progress are INTEGER; notification_id
         * has the same type as in log_message.
         */
        companyID("company_id", "INTEGER"), timeReceived("time_received", "TEXT"),
        sendInProgress("send_in_progress", "INTEGER");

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
