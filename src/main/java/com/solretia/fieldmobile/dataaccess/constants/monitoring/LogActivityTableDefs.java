/*
 * Defines the log_activity table: its name, a Columns enum of ten stored column names with SQL
 * types, an array of those names in enum order, and string defaults for two columns. One of those
 * defaults is computed from the LogLevelType enum when this class is initialized.
 */
package com.solretia.fieldmobile.dataaccess.constants.monitoring;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.LogLevelType;

public final class LogActivityTableDefs {

    private LogActivityTableDefs() {
    }

    public static final String TABLE_NAME = "log_activity";

    public static final String[] allColumns =
            {LogActivityTableDefs.Columns.id.getName(), LogActivityTableDefs.Columns.userID.getName(),
                    LogActivityTableDefs.Columns.companyID.getName(), LogActivityTableDefs.Columns.entityType.getName(),
                    LogActivityTableDefs.Columns.operation.getName(),
                    LogActivityTableDefs.Columns.operationDetails.getName(),
                    LogActivityTableDefs.Columns.dateLogged.getName(),
                    LogActivityTableDefs.Columns.sendInProgress.getName(), LogActivityTableDefs.Columns.logLevel.getName(),
                    LogActivityTableDefs.Columns.networkProvidedTime.getName()};

    /**
     * Kept as a string, not an int, even though network_provided_time is an INTEGER column.
     */
    public static final String networkProvidedTimeDefaultValue = "0";
    /**
     * Built with Integer.toString from DEBUG's getValue(), so changing that value in LogLevelType
     * also changes this default; the string is fixed once this class is initialized.
     */
    public static final String logLevelDefaultValue = Integer.toString(LogLevelType.DEBUG.getValue());

    public enum Columns {
        id("id", "INTEGER"), userID("user_id", "INTEGER"), companyID("company_id", "INTEGER"),
        entityType("entity_type", "INTEGER"), operation("operation", "TEXT"),
        operationDetails("operation_details", "TEXT"), dateLogged("date_logged", "TEXT"),
        /**
         * log_level is INTEGER, which matches the numeric form of the default above.
         */
        sendInProgress("send_in_progress", "INTEGER"), logLevel("log_level", "INTEGER"),
        networkProvidedTime("network_provided_time", "INTEGER");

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
