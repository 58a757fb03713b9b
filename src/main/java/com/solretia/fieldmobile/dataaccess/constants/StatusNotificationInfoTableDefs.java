/*
 * Defines the status_notification_info table, which has only an integer id and a package name,
 * through a table-name constant, a two-constant Columns enum and a matching array of both column
 * names.
 */
package com.solretia.fieldmobile.dataaccess.constants;

public final class StatusNotificationInfoTableDefs {

    private StatusNotificationInfoTableDefs() {
    }

    public static final String TABLE_NAME = "status_notification_info";

    public static final String[] allColumns = {
            StatusNotificationInfoTableDefs.Columns.id.getName(),
            StatusNotificationInfoTableDefs.Columns.packageName.getName() };

    public enum Columns {
        /**
         * Each constant stores its column name and SQL type, and getName() returns the stored
         * name.
         */
        id("id", "INTEGER"), packageName("package_name", "TEXT");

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
