/*
 * Defines the schema of the notifications table as constants: the table name, an enum that pairs
 * each column's stored name with its SQL type keyword, and an array of every column name drawn
 * from that enum. Code that builds or queries the table can read names through Columns.getName()
 * rather than repeating literal strings.
 */
package com.solretia.fieldmobile.dataaccess.constants;

public final class NotificationsTableDefs {

    /**
     * Private so the class is never instantiated; every member is static or nested.
     */
    private NotificationsTableDefs() {
    }

    public static final String TABLE_NAME = "notifications";

    /**
     * Listed by hand in enum declaration order, so a column added to Columns must also be added
     * here before it appears in full-row projections.
     */
    public static final String[] allColumns = { NotificationsTableDefs.Columns.id.getName(), NotificationsTableDefs.Columns.notificationId.getName(),
            NotificationsTableDefs.Columns.messageId.getName(), NotificationsTableDefs.Columns.userId.getName(),
            NotificationsTableDefs.Columns.childAppId.getName(), NotificationsTableDefs.Columns.priority.getName(),
            NotificationsTableDefs.Columns.dateCreated.getName(), NotificationsTableDefs.Columns.dateHandled.getName(),
            NotificationsTableDefs.Columns.isHandled.getName(), NotificationsTableDefs.Columns.notificationType.getName(),
            NotificationsTableDefs.Columns.dateCreatedOnServer.getName() };

    public enum Columns {
        id("id", "INTEGER"), notificationId("notification_id", "TEXT"), messageId("message_id", "INTEGER"),
        userId("user_id", "INTEGER"), childAppId("child_app_id", "TEXT"), priority("priority", "TEXT"),
        dateCreated("date_created", "TEXT"), dateHandled("date_handled", "TEXT"),
        isHandled("is_handled", "INTEGER"), notificationType("notification_type", "TEXT"),
        dateCreatedOnServer("date_created_on_server", "TEXT");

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
