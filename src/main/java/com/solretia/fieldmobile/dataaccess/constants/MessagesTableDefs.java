/*
 * Describes the messages table. Each Columns constant pairs a column name with its SQLite type for
 * CREATE_MESSAGES_TABLE in DatabaseDefs, and allColumns lists the seven names in declaration order
 * for use as a query projection.
 */
package com.solretia.fieldmobile.dataaccess.constants;

public final class MessagesTableDefs {

    public static final String TABLE_NAME = "messages";

    public static final String[] allColumns = new String[] {
            Columns.id.getName(),
            Columns.childAppID.getName(),
            Columns.messageID.getName(),
            Columns.messageContent.getName(),
            Columns.dateCreated.getName(),
            Columns.status.getName(),
            Columns.notificationDisplayed.getName()
    };

    private MessagesTableDefs() {
    }

    public enum Columns {
        id("id", "INTEGER"),
        childAppID("child_app_id", "TEXT"),
        /**
         * message_id is INTEGER but status below is TEXT, so a number written to status is stored
         * as text under SQLite's TEXT affinity.
         */
        messageID("message_id", "INTEGER"),
        messageContent("message_content", "TEXT"),
        dateCreated("date_created", "TEXT"),
        status("status", "TEXT"),
        notificationDisplayed("notification_displayed", "INTEGER");

        private final String name;
        private final String type;

        Columns(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public final String getName() {
            return name;
        }

        public final String getType() {
            return type;
        }
    }

}
