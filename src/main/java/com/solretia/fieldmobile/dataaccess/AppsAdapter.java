/*
 * Reads and writes rows of the apps table, one row per package name, and maps them to and from
 * AppDataObject. cursorToObject turns the current cursor row into an object and is used by every
 * full-row query. insertRecord builds ContentValues from an object, then inserts or updates
 * depending on whether getRecord(String) finds the package. The remaining methods read or rewrite
 * single columns keyed by package name, mostly the sync bookkeeping: the initial-sync flag, the
 * last sync timestamp and token, and the sequence token. Every query closes its cursor in a
 * finally block.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.solretia.fieldmobile.dataaccess.constants.AppsTableDefs;
import com.solretia.fieldmobile.dataaccess.constants.AppsTableDefs.Columns;
import com.solretia.fieldmobile.dataaccess.model.AppDataObject;
import com.solretia.fieldmobile.dataaccess.model.status.SyncType;

import java.util.ArrayList;
import java.util.HashMap;

import static com.solretia.fieldmobile.dataaccess.constants.AppsTableDefs.allColumns;

/**
 * Adapter for performing database operations for Apps objects
 *
 */
public class AppsAdapter extends AbstractDatabaseAdapter<AppDataObject> {

    /**
     * Log tag for the debug messages written by insertRecord.
     */
    private static final String TAG = "AppsAdapter";

    /**
     * Builds an object from the row the cursor currently points at; the caller positions the
     * cursor and closes it. Columns are looked up by name, so the cursor must have been queried
     * with allColumns. The sequence token column is not mapped here; getSequenceToken reads it on
     * its own.
     */
    @Override
    protected AppDataObject cursorToObject(Cursor cursor) {
        AppDataObject appsDataObject = new AppDataObject();

        appsDataObject.setId(cursor.getInt(cursor.getColumnIndex(Columns.id.getName())));
        appsDataObject.setPackageName(cursor.getString(cursor.getColumnIndex(Columns.packageName.getName())));
        // The stored integer id is turned back into a SyncType through SyncType.getEnumItem, and
        // insertRecord stores getSyncType().getId(), so the two conversions must stay paired.
        appsDataObject.setSyncType(SyncType.getEnumItem(cursor.getInt(cursor.getColumnIndex(Columns.syncType.getName()))));
        appsDataObject.setSyncInterval(cursor.getInt(cursor.getColumnIndex(Columns.syncInterval.getName())));
        appsDataObject.setSyncPageSize(cursor.getInt(cursor.getColumnIndex(Columns.syncPageSize.getName())));
        // The flag is stored as an integer, and any non-zero value reads as true.
        appsDataObject.setInitialSyncFinished(cursor.getInt(cursor.getColumnIndex(Columns.isInitialSyncFinished.getName())) != 0);
        appsDataObject.setLastSyncPerformedTimestamp(cursor.getLong(cursor.getColumnIndex(Columns.lastSyncPerformedTimestamp.getName())));
        appsDataObject.setLastSyncPerformedToken(cursor.getString(cursor.getColumnIndex(Columns.lastSyncPerformedToken.getName())));
        appsDataObject.setMaxNrOfMessages(cursor.getInt(cursor.getColumnIndex(Columns.maxNrOfMessages.getName())));
        appsDataObject.setAppConfiguration(cursor.getString(cursor.getColumnIndex(Columns.configuration.getName())));
        appsDataObject.setConfigurationId(cursor.getString(cursor.getColumnIndex(Columns.configurationId.getName())));
        appsDataObject.setPositionInDrawer(cursor.getInt(cursor.getColumnIndex(Columns.positionInDrawer.getName())));
        return appsDataObject;
    }

    /**
     * Acts as an upsert keyed on package name. The id field of the passed object plays no part in
     * matching. On return that id holds either the new row id from insert or the existing row's
     * id.
     */
    @Override
    protected AppDataObject insertRecord(AppDataObject recordObject) {
        ContentValues values = new ContentValues();
        values.put(Columns.packageName.getName(), recordObject.getPackageName());
        // getSyncType() must be non-null here, because its id is read directly.
        values.put(Columns.syncType.getName(), recordObject.getSyncType().getId());
        values.put(Columns.syncInterval.getName(), recordObject.getSyncInterval());
        values.put(Columns.syncPageSize.getName(), recordObject.getSyncPageSize());
        // Booleans are written as 1 or 0, matching the != 0 test in cursorToObject.
        values.put(Columns.isInitialSyncFinished.getName(), recordObject.isInitialSyncFinished() ? 1 : 0);
        values.put(Columns.lastSyncPerformedTimestamp.getName(), recordObject.getLastSyncPerformedTimestamp());
        values.put(Columns.lastSyncPerformedToken.getName(), recordObject.getLastSyncPerformedToken());
        values.put(Columns.maxNrOfMessages.getName(), recordObject.getMaxNrOfMessages());
        values.put(Columns.configuration.getName(), recordObject.getAppConfiguration());
        values.put(Columns.configurationId.getName(), recordObject.getConfigurationId());
        values.put(Columns.positionInDrawer.getName(), recordObject.getPositionInDrawer());

        // Looks the package up first so that saving the same package twice updates the row
        // getRecord finds instead of adding another. For example, if package p already has id 4,
        // the update below targets id = 4 and the object's id becomes 4.
        AppDataObject existing = getRecord(recordObject.getPackageName());
        if (existing == null) {
            logDebugMessage(TAG, "inserting record: " + recordObject);
            // The row id returned by insert is narrowed to int to fit the object's id field.
            recordObject.setId((int)insert("apps", values));
        } else {
            logDebugMessage(TAG, "updating record: " + existing + " with values: " + recordObject);
            // The update matches on the existing row's id rather than the package name, so only
            // that one row is rewritten.
            String whereCondition = Columns.id.getName() + " = ? ";
            String[] whereArgs = new String[] {String.valueOf(existing.getId())};

            update("apps", values, whereCondition, whereArgs);

            recordObject.setId(existing.getId());
        }

        return recordObject;
    }

    /**
     * Public entry point for the upsert; it delegates to insertRecord, which is protected.
     */
    public AppDataObject insertOrUpdateRecord(AppDataObject recordObject) {
        return insertRecord(recordObject);
    }

    @Override
    public void deleteRecord(int recordID) {
        String whereCondition = Columns.id.getName() + " = ?";
        String[] whereArgs = new String[] {String.valueOf(recordID)};

        delete("apps", whereCondition, whereArgs);
    }

    /**
     * Deletes every row whose package name equals the argument, while the int overload targets a
     * row id.
     */
    public void deleteRecord(String packName) {
        String whereCondition = Columns.packageName.getName() + " = ?";
        String[] whereArgs = new String[]{packName};

        delete("apps", whereCondition, whereArgs);
    }

    @Override
    public void deleteAll() {
        deleteAll("apps");
    }

    /**
     * Returns null when no row has this id.
     */
    @Override
    public AppDataObject getRecord(int recordID) {
        Cursor cursor = null;
        AppDataObject appsDataObject = null;

        try {
            String selection = Columns.id.getName() + " = ?";
            String[] selectionArgs = new String[] { String.valueOf(recordID) };
            cursor = selectSingle("apps", allColumns, selection, selectionArgs);

            if (cursor.moveToFirst()) {
                appsDataObject = cursorToObject(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return appsDataObject;
    }

    /**
     * Returns the package's row, or null when there is none; insertRecord relies on that null to
     * choose between insert and update.
     */
    public AppDataObject getRecord(String packageName) {
        Cursor cursor = null;
        AppDataObject appsDataObject = null;

        try {
            String selection = Columns.packageName.getName() + " = ?";
            String[] selectionArgs = new String[]{packageName};
            cursor = selectSingle("apps", allColumns, selection, selectionArgs);

            if (cursor.moveToFirst()) {
                appsDataObject = cursorToObject(cursor);
            }

            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return appsDataObject;
    }

    /**
     * Requests only the configuration column and returns its text, or null when the package has no
     * row.
     */
    public String getConfiguration(String packageName) {
        Cursor cursor = null;
        String config = null;

        try {
            String selection = Columns.packageName.getName() + " = ?";
            String[] selectionArgs = new String[]{packageName};
            String[] columns = new String[]{Columns.configuration.getName()};
            cursor = selectSingle("apps", columns, selection, selectionArgs);

            if (cursor.moveToFirst()) {
                config = cursor.getString(cursor.getColumnIndex(Columns.configuration.getName()));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return config;
    }

    /**
     * Returns the configuration id for the package, or null when the package has no row.
     */
    public String getConfigurationId(String packageName) {
        Cursor cursor = null;
        String config = null;

        try {
            String selection = Columns.packageName.getName() + " = ?";
            String[] selectionArgs = new String[]{packageName};
            String[] columns = new String[]{Columns.configurationId.getName()};
            cursor = selectSingle("apps", columns, selection, selectionArgs);

            if (cursor.moveToFirst()) {
                // Index 0 is the configurationId column because it is the only column requested.
                config = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return config;
    }

    /**
     * Returns every row in the order the cursor yields them, or an empty list when the table is
     * empty. The starting capacity of 10 is not a limit.
     */
    @Override
    public ArrayList<AppDataObject> getAllRecords() {
        Cursor cursor = null;
        ArrayList<AppDataObject> appsDataObjects;

        try {
            appsDataObjects = new ArrayList<>(10);

            cursor = selectAll("apps", allColumns, null, null, null);

            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppDataObject appsDataObject = cursorToObject(cursor);
                appsDataObjects.add(appsDataObject);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return appsDataObjects;
    }

    /**
     * Keys each object by package name. If two rows shared a name, the later one in cursor order
     * would replace the earlier one in the map.
     */
    public HashMap<String, AppDataObject> getAllRecordsAsMap() {
        Cursor cursor = null;
        HashMap<String, AppDataObject> appsDataObjects;

        try {
            appsDataObjects = new HashMap<>(10);

            cursor = selectAll("apps", allColumns, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppDataObject appsDataObject = cursorToObject(cursor);
                appsDataObjects.put(appsDataObject.getPackageName(), appsDataObject);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return appsDataObjects;
    }

    /**
     * Clears the initial-sync flag, the last sync timestamp and the last sync token for the
     * package, but keeps the sequence token; resetSyncData clears that as well.
     */
    public void resetInitialSyncInfo(String packName) {
        String whereCondition = Columns.packageName.getName() + " = ? ";
        String[] whereArgs = new String[]{packName};

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.isInitialSyncFinished.getName(), 0);
        contentValues.put(Columns.lastSyncPerformedTimestamp.getName(), 0);
        contentValues.put(Columns.lastSyncPerformedToken.getName(), "");

        update("apps", contentValues, whereCondition, whereArgs);
    }

    public void resetSyncData(String packName) {
        String whereCondition = Columns.packageName.getName() + " = ? ";
        String[] whereArgs = new String[]{packName};

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.isInitialSyncFinished.getName(), 0);
        contentValues.put(Columns.lastSyncPerformedTimestamp.getName(), 0);
        contentValues.put(Columns.lastSyncPerformedToken.getName(), "");
        // The cast selects the String overload of ContentValues.put, because a bare null would
        // match several overloads; the column becomes NULL.
        contentValues.put(Columns.sequenceToken.getName(), (String)null);

        update("apps", contentValues, whereCondition, whereArgs);
    }

    /**
     * Returns apps whose initial-sync flag is 0 and whose sync type is ONETIME or CONTINUOUS. Rows
     * with any other sync type are left out even if they have never synced.
     */
    public ArrayList<AppDataObject> getAppsThatHaveNotCompletedInitialSync() {
        Cursor cursor = null;
        ArrayList<AppDataObject> appsDataObjects;

        try {
            appsDataObjects = new ArrayList<>(10);

            String whereCondition = Columns.isInitialSyncFinished.getName() + " == ? AND ( " + Columns.syncType.getName() + " == ? OR "
                    + Columns.syncType.getName() + " == ? )";
            // Values are bound as strings, in placeholder order: 0 for the flag, then the two sync
            // type ids.
            String[] whereArgs = new String[]{"0",
                    String.valueOf(SyncType.ONETIME.getId()),
                    String.valueOf(SyncType.CONTINUOUS.getId())};

            cursor = selectAll("apps", allColumns, whereCondition, whereArgs, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppDataObject appsDataObject = cursorToObject(cursor);
                appsDataObjects.add(appsDataObject);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return appsDataObjects;
    }

    /**
     * Writes the last sync timestamp and token only on the row for this package. When no row
     * matches, nothing changes, and the method returns the result of update unchanged.
     */
    public int updateLastSyncPerformedTimestampAndTokenIfAppInstalled(String packName, String lastSyncPerformedToken, long lastSyncPerformedTimestamp) {
        String whereCondition = Columns.packageName.getName() + " == ?";
        String[] whereArgs = new String[]{packName};

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.lastSyncPerformedTimestamp.getName(), lastSyncPerformedTimestamp);
        contentValues.put(Columns.lastSyncPerformedToken.getName(), lastSyncPerformedToken);

        return update("apps", contentValues, whereCondition, whereArgs);
    }

    /**
     * Stores the sequence token for the package and returns the result of update. getSequenceToken
     * reads the token back, and resetSyncData sets it to NULL.
     */
    public int updateSequenceToken(String packName, String sequenceToken) {
        String whereCondition = Columns.packageName.getName() + " == ?";
        String[] whereArgs = new String[]{packName};

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.sequenceToken.getName(), sequenceToken);

        return update("apps", contentValues, whereCondition, whereArgs);
    }

    /**
     * Marks the package's initial sync as finished and sets the last sync timestamp back to 0,
     * leaving the token as it is.
     */
    public void updateMarkInitialSyncFinished(String packName) {
        String whereCondition = Columns.packageName.getName() + " == ? ";
        String[] whereArgs = new String[]{packName};

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.isInitialSyncFinished.getName(), "1");
        contentValues.put(Columns.lastSyncPerformedTimestamp.getName(), 0);

        update("apps", contentValues, whereCondition, whereArgs);
    }

    /**
     * Returns the stored sequence token, or null when the package has no row.
     */
    public String getSequenceToken(String packageName) {
        Cursor cursor = null;
        String token = null;

        try {
            String selection = Columns.packageName.getName() + " = ?";
            String[] selectionArgs = new String[]{packageName};
            String[] columns = new String[]{Columns.sequenceToken.getName()};
            cursor = selectSingle("apps", columns, selection, selectionArgs);

            // The result of moveToFirst is not checked here. On an empty cursor isAfterLast is
            // true, which skips the read.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                token = cursor.getString(cursor.getColumnIndex(Columns.sequenceToken.getName()));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return token;
    }

    /**
     * Reads only the sync type id and maps it through SyncType.getEnumItem; returns null when the
     * package has no row.
     */
    public SyncType getSyncType(String packageName) {
        Cursor cursor = null;
        SyncType syncType = null;

        try {
            String selection = Columns.packageName.getName() + " = ?";
            String[] selectionArgs = new String[]{packageName};
            String[] columns = new String[]{Columns.syncType.getName()};
            cursor = selectSingle("apps", columns, selection, selectionArgs);

            if (cursor.moveToFirst()) {
                syncType = SyncType.getEnumItem(cursor.getInt(cursor.getColumnIndex(Columns.syncType.getName())));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return syncType;
    }
}
