/*
 * Defines the responses table: the table name, a Columns enum pairing each stored column name with
 * its SQL type, and an array of all column names.
 */
package com.solretia.fieldmobile.dataaccess.constants;

public final class ResponsesTableDefs {

    private ResponsesTableDefs() {
    }

    public static final String TABLE_NAME = "responses";

    /**
     * Lists the seven columns in enum order; it is kept in step with Columns by hand.
     */
    public static final String[] allColumns = { ResponsesTableDefs.Columns.id.getName(), ResponsesTableDefs.Columns.messageID.getName(),
            ResponsesTableDefs.Columns.userID.getName(), ResponsesTableDefs.Columns.childAppID.getName(),
            ResponsesTableDefs.Columns.responseContent.getName(), ResponsesTableDefs.Columns.status.getName(),
            ResponsesTableDefs.Columns.dateCreated.getName() };

    public enum Columns {
        /**
         * Here message_id and user_id are declared TEXT, whereas the notifications table declares
         * both as INTEGER.
         */
        id("id", "INTEGER"), messageID("message_id", "TEXT"), userID("user_id", "TEXT"),
        childAppID("child_app_id", "TEXT"), responseContent("response_content", "TEXT"),
        status("status", "TEXT"), dateCreated("date_created", "TEXT");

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
