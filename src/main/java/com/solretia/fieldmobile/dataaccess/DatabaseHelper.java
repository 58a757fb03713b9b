/*
 * Holds the single SQLiteOpenHelper for the app's fieldmobile.db database at schema version 8.
 * getInstance returns null until setContext has run; setContext closes the database of any earlier
 * helper and replaces that helper. The framework calls onCreate to build all tables for a new
 * database and onUpgrade for an older one. In onUpgrade the switch falls through, so each step
 * from the stored version up to 8 runs in order.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solretia.fieldmobile.dataaccess.constants.AppsTableDefs;
import com.solretia.fieldmobile.dataaccess.constants.DatabaseDefs;
import com.solretia.fieldmobile.dataaccess.constants.PreferencesTableDefs;
import com.solretia.fieldmobile.dataaccess.constants.monitoring.LogActivityTableDefs;

/**
 * Utility class for performing generic database operations
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    /**
     * Shared instance, set by setContext and cleared by removeInstance.
     */
    private static DatabaseHelper mInstance = null;

    public synchronized static DatabaseHelper getInstance() {
        return mInstance;
    }

    /**
     * Opening and then closing the previous helper's writable database releases it before the
     * replacement is created. A failure there is only logged and does not stop the new instance
     * from being set.
     */
    public static void setContext(Context context) {
        if (mInstance != null) {
            try {
                mInstance.getWritableDatabase().close();
            } catch (Exception e) {
                Log.e(TAG, "Could not close previous database", e);
            }
        }
        mInstance = new DatabaseHelper(context);
    }

    /**
     * Closes the helper and drops the reference, so getInstance returns null until setContext runs
     * again.
     */
    public static void removeInstance() {
        if (mInstance != null) {
            mInstance.close();
        }
        mInstance = null;
    }

    private DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares version 8 with the stored version to choose between onCreate
        // and onUpgrade. A higher value needs a matching case in onUpgrade, or its step never
        // runs.
        super(context, "fieldmobile.db", null, 8);
    }


    /**
     * Runs only for a newly created database and builds every table directly, so none of the
     * updateToVersion steps run for a fresh install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("Creating database ");
        sb.append(db.getPath()).append(", database version is: ").append(db.getVersion());

        db.execSQL(DatabaseDefs.CREATE_APP_DATA_TABLE);
        db.execSQL(DatabaseDefs.CREATE_APPS_TABLE);
        db.execSQL(DatabaseDefs.CREATE_MESSAGES_TABLE);
        db.execSQL(DatabaseDefs.CREATE_NOTIFICATIONS_TABLE);
        db.execSQL(DatabaseDefs.CREATE_PREFERENCES_TABLE);
        db.execSQL(DatabaseDefs.CREATE_RESPONSES_TABLE);
        db.execSQL(DatabaseDefs.CREATE_LOG_ACTIVITY_TABLE);
        db.execSQL(DatabaseDefs.CREATE_LOG_MESSAGE_TABLE);
        db.execSQL(DatabaseDefs.CREATE_LOG_NOTIFICATION_TABLE);
        db.execSQL(DatabaseDefs.CREATE_NOTIFICATION_INFO_TABLE);
        db.execSQL(DatabaseDefs.CREATE_HTTP_REQUESTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        StringBuilder sb = new StringBuilder("Upgrading database from version ");
        sb.append(oldVersion).append(" to ").append(newVersion);

        // The cases have no break, so execution continues through every later case. For oldVersion
        // 5, steps 6, 7 and 8 run; for oldVersion 1 or 2, steps 3 through 8 run. Version 1 has no
        // step of its own.
        switch (oldVersion) {
            case 1: //update to version 2
            case 2://update to version 3
                updateToVersion3(db);
            case 3://update to version 4
                updateToVersion4(db);
            case 4://update to version 5
                updateToVersion5(db);
            case 5://update to version 6
                updateToVersion6(db);
            case 6://update to version 7
                updateToVersion7(db);
            case 7://update to version 8
                updateToVersion8(db);
        }
    }

    /**
     * Creates the notification info table, which onCreate also builds for new databases.
     */
    private void updateToVersion3(SQLiteDatabase db) {
        db.execSQL(DatabaseDefs.CREATE_NOTIFICATION_INFO_TABLE);
    }

    private void updateToVersion4(SQLiteDatabase db) {
        // Each DEFAULT gives existing rows a value for the new column: syncType starts at -1, and
        // the sync counters and the flag start at 0.
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.syncType.getName()
                + " " + AppsTableDefs.Columns.syncType.getType() + " DEFAULT -1");
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.syncInterval.getName()
                + " " + AppsTableDefs.Columns.syncInterval.getType() + " DEFAULT 0");
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.syncPageSize.getName()
                + " " + AppsTableDefs.Columns.syncPageSize.getType() + " DEFAULT 0");
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.isInitialSyncFinished.getName()
                + " " + AppsTableDefs.Columns.isInitialSyncFinished.getType() + " DEFAULT 0");
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.lastSyncPerformedTimestamp.getName()
                + " " + AppsTableDefs.Columns.lastSyncPerformedTimestamp.getType() + " DEFAULT 0");
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.lastSyncPerformedToken.getName()
                + " " + AppsTableDefs.Columns.lastSyncPerformedToken.getType() + " DEFAULT ''");
    }

    private void updateToVersion5(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE preferences ADD COLUMN " + PreferencesTableDefs.Columns.notifyWhenConnectedToIncident.getName()
                + " " + PreferencesTableDefs.Columns.notifyWhenConnectedToIncident.getType() + " DEFAULT 0");
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.maxNrOfMessages.getName()
                + " " + AppsTableDefs.Columns.maxNrOfMessages.getType() + " DEFAULT -1");
    }

    private void updateToVersion6(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.configuration.getName()
                + " " + AppsTableDefs.Columns.configuration.getType() + " DEFAULT ''");
        // No default is given here, so existing rows hold NULL in configurationId.
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.configurationId.getName()
                + " " + AppsTableDefs.Columns.configurationId.getType());
    }

    private void updateToVersion7(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.sequenceToken.getName()
                + " " + AppsTableDefs.Columns.sequenceToken.getType());
    }

    /**
     * Creates the HTTP requests table, adds three log_activity columns and adds the apps drawer
     * position column. The log level default comes from LogActivityTableDefs.
     */
    private void updateToVersion8(SQLiteDatabase db) {
        db.execSQL(DatabaseDefs.CREATE_HTTP_REQUESTS_TABLE);
        db.execSQL("ALTER TABLE log_activity ADD COLUMN " + LogActivityTableDefs.Columns.logLevel.getName()
                + " " + LogActivityTableDefs.Columns.logLevel.getType() + " DEFAULT " + LogActivityTableDefs.logLevelDefaultValue);
        db.execSQL("ALTER TABLE log_activity ADD COLUMN " + LogActivityTableDefs.Columns.networkProvidedTime.getName()
                + " " + LogActivityTableDefs.Columns.networkProvidedTime.getType() + " DEFAULT 0");
        db.execSQL("ALTER TABLE log_activity ADD COLUMN " + LogActivityTableDefs.Columns.operation.getName()
                + " " + LogActivityTableDefs.Columns.operation.getType());
        db.execSQL("ALTER TABLE apps ADD COLUMN " + AppsTableDefs.Columns.positionInDrawer.getName()
                + " " + AppsTableDefs.Columns.positionInDrawer.getType());
    }
}
