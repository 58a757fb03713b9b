/*
 * Describes the apps table. The Columns enum gives each of its thirteen columns a name and SQLite
 * type, and allColumns lists those names in the same order as CREATE_APPS_TABLE in DatabaseDefs.
 * The static constants hold default values for the sync and configuration fields. The CREATE
 * statement carries no DEFAULT clauses, so these constants are not part of the table schema
 * itself.
 */
package com.solretia.fieldmobile.dataaccess.constants;

public final class AppsTableDefs {

    public static final String TABLE_NAME = "apps";
    /**
     * The sync type default is -1, while the interval, page size, finished flag and timestamp
     * defaults below are 0.
     */
    public static final int syncTypeDefaultValue = -1;
    public static final int syncIntervalDefaultValue = 0;
    public static final int syncPageSizeDefaultValue = 0;
    public static final int isInitialSyncFinishedDefaultValue = 0;
    public static final int lastSyncPerformedTimestampDefaultValue = 0;
    /**
     * This and appConfigurationDefaultValue hold two single-quote characters, the quoted form of a
     * text literal in SQL statement text, unlike the bare int defaults.
     */
    public static final String lastSyncPerformedTokenDefaultValue = "''";
    public static final int maxNrOfMessagesDefaultValueForNoLimit = -1;
    public static final String appConfigurationDefaultValue = "''";

    public enum Columns {
        id("id", "INTEGER"),
        packageName("package_name", "TEXT"),
        syncType("sync_type", "INTEGER"),
        syncInterval("sync_interval", "INTEGER"),
        syncPageSize("sync_page_size", "INTEGER"),
        isInitialSyncFinished("initial_sync_finished", "INTEGER"),
        lastSyncPerformedTimestamp("last_sync_performed_timestamp", "INTEGER"),
        lastSyncPerformedToken("last_sync_performed_token", "TEXT"),
        maxNrOfMessages("max_nr_of_messages", "INTEGER"),
        configuration("app_configuration", "TEXT"),
        configurationId("configuration_id", "TEXT"),
        sequenceToken("sequence_token", "TEXT"),
        positionInDrawer("position_in_drawer", "INTEGER");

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

    /**
     * Declared after the enum. The order matches the enum and the column order of
     * CREATE_APPS_TABLE, so index i in a cursor over this projection is the i-th column.
     */
    public static final String[] allColumns = new String[]{
            Columns.id.getName(),
            Columns.packageName.getName(),
            Columns.syncType.getName(),
            Columns.syncInterval.getName(),
            Columns.syncPageSize.getName(),
            Columns.isInitialSyncFinished.getName(),
            Columns.lastSyncPerformedTimestamp.getName(),
            Columns.lastSyncPerformedToken.getName(),
            Columns.maxNrOfMessages.getName(),
            Columns.configuration.getName(),
            Columns.configurationId.getName(),
            Columns.sequenceToken.getName(),
            Columns.positionInDrawer.getName()
    };

    private AppsTableDefs() {
    }

}
