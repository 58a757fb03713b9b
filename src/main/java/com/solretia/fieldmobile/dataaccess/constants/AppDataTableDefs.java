/*
 * Names the app_data table and its six columns, each enum constant pairing a column name with the
 * SQLite type that DatabaseDefs splices into CREATE_APP_DATA_TABLE. allColumns lists the names in
 * declaration order for use as a query projection.
 */
package com.solretia.fieldmobile.dataaccess.constants;

public final class AppDataTableDefs {

    public static final String TABLE_NAME = "app_data";
    /**
     * Reading this array during class initialization also initializes the nested Columns enum, so
     * declaring it above the enum is fine.
     */
    public static final String[] allColumns = new String[] {
            Columns.id.getName(),
            Columns.childAppID.getName(),
            Columns.userID.getName(),
            Columns.data.getName(),
            Columns.langCode.getName(),
            Columns.downloadDate.getName()
    };

    private AppDataTableDefs() {
    }

    public enum Columns {
        id("id", "INTEGER"),
        childAppID("child_app_id", "TEXT"),
        userID("user_id", "TEXT"),
        data("data", "TEXT"),
        langCode("lang_code", "TEXT"),
        downloadDate("download_date", "TEXT");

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
