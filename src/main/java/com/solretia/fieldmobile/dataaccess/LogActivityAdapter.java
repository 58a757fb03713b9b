/*
 * Stores activity log entries in the log_activity table and reads them back as
 * ActivityLogDataObject values. A sendInProgress flag drives a send cycle; it is written as 0 on
 * insert and is never mapped into the object. getAllRecordsNotScheduledForSending reads rows still
 * at 0, and updateMarkAllForSend sets exactly those rows to 1. Afterwards deleteAllMarkedForSend
 * removes the rows at 1, or updateMarkAllNotSent puts them back to 0 so a later read returns them
 * again. Marking by id rather than by flag keeps rows inserted between the read and the mark out
 * of the delete.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.solretia.fieldmobile.dataaccess.constants.monitoring.LogActivityTableDefs;
import com.solretia.fieldmobile.dataaccess.model.monitoring.ActivityLogDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.LogLevelType;

import java.util.ArrayList;

/**
 * Adapter for database operations on the {@code log_activity} table.
 */
public class LogActivityAdapter extends AbstractDatabaseAdapter<ActivityLogDataObject> {


    @Override
    protected ActivityLogDataObject cursorToObject(Cursor cursor) {
        // Holds the raw integer of the networkProvidedTime column; any value above 0 counts as
        // true, matching the 1 or 0 that insertRecord writes.
        int nestworkProvidedTimeValue;
        ActivityLogDataObject activityLogDataObject = new ActivityLogDataObject();
        activityLogDataObject.setId(cursor.getInt(cursor.getColumnIndex(LogActivityTableDefs.Columns.id.getName())));
        activityLogDataObject.setUserId(cursor.getInt(cursor.getColumnIndex(LogActivityTableDefs.Columns.userID.getName())));
        activityLogDataObject.setCompanyId(cursor.getInt(cursor.getColumnIndex(LogActivityTableDefs.Columns.companyID.getName())));
        // Entity type and log level are stored as integers and mapped back through getEntityType
        // and getLogLevel; insertRecord writes their getValue results.
        activityLogDataObject.setEntityType(ActivityLogEntityType.getEntityType(cursor.getInt(cursor.getColumnIndex(LogActivityTableDefs.Columns.entityType.getName()))));
        activityLogDataObject.setOperation(cursor.getString(cursor.getColumnIndex(LogActivityTableDefs.Columns.operation.getName())));
        activityLogDataObject.setOperationDetails(cursor.getString(cursor.getColumnIndex(LogActivityTableDefs.Columns.operationDetails.getName())));
        activityLogDataObject.setDate(cursor.getString(cursor.getColumnIndex(LogActivityTableDefs.Columns.dateLogged.getName())));
        activityLogDataObject.setLogLevelType(LogLevelType.getLogLevel(cursor.getInt(cursor.getColumnIndex(LogActivityTableDefs.Columns.logLevel.getName()))));

        //retrieve network provided time flag
        nestworkProvidedTimeValue = cursor.getInt(cursor.getColumnIndex(LogActivityTableDefs.Columns.networkProvidedTime.getName()));

        activityLogDataObject.setNetworkProvidedTime(nestworkProvidedTimeValue > 0);
        return activityLogDataObject;

    }

    @Override
    public ActivityLogDataObject insertRecord(ActivityLogDataObject recordObject) {
        // The entity type and log level must be non-null, since getValue is called on both. The
        // row id returned by insert is cast to int and set on the same object that is returned.
        ContentValues values = new ContentValues();
        values.put(LogActivityTableDefs.Columns.userID.getName(), recordObject.getUserId());
        values.put(LogActivityTableDefs.Columns.companyID.getName(), recordObject.getCompanyId());
        values.put(LogActivityTableDefs.Columns.entityType.getName(), recordObject.getEntityType().getValue());
        values.put(LogActivityTableDefs.Columns.operation.getName(), recordObject.getOperation());
        values.put(LogActivityTableDefs.Columns.operationDetails.getName(), recordObject.getOperationDetails());
        values.put(LogActivityTableDefs.Columns.dateLogged.getName(), recordObject.getDate());
        // New rows start unflagged, so the next getAllRecordsNotScheduledForSending call picks
        // them up.
        values.put(LogActivityTableDefs.Columns.sendInProgress.getName(), 0);
        values.put(LogActivityTableDefs.Columns.logLevel.getName(), recordObject.getLogLevelType().getValue());
        values.put(LogActivityTableDefs.Columns.networkProvidedTime.getName(), recordObject.isNetworkProvidedTime() ? 1 : 0);
        recordObject.setId((int) insert("log_activity", values));
        return recordObject;
    }

    @Override
    public void deleteRecord(int recordID) {
        String where = LogActivityTableDefs.Columns.id.getName() + " = ?";
        String[] args = new String[] { String.valueOf(recordID) };
        delete("log_activity", where, args);
    }

    @Override
    public void deleteAll() {
        deleteAll("log_activity");
    }

    @Override
    public ActivityLogDataObject getRecord(int recordID) {
        Cursor cursor = null;
        try {
            ActivityLogDataObject activityLogDataObject = null;
            String selection = LogActivityTableDefs.Columns.id.getName() + " = ?";
            String[] selectionArgs = new String[] { String.valueOf(recordID) };

            // Returns null when no row has the given id, and the cursor is closed in finally even
            // if mapping throws.
            cursor = selectSingle("log_activity",
                    LogActivityTableDefs.allColumns,
                    selection, 
                    selectionArgs);

            if (cursor.moveToFirst()) {
                activityLogDataObject = cursorToObject(cursor);
            }
            return activityLogDataObject;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public ArrayList<ActivityLogDataObject> getAllRecords() {
        Cursor cursor = null;
        try {
            ArrayList<ActivityLogDataObject> objects = new ArrayList<>();

            // Passes "20" as the fifth argument to selectAll, the same value the unscheduled query
            // uses, where HttpRequestsAdapter passes null.
            cursor = selectAll("log_activity",
                    LogActivityTableDefs.allColumns,
                    null,
                    null,
                    "20");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ActivityLogDataObject appsDataObject = cursorToObject(cursor);
                objects.add(appsDataObject);
                cursor.moveToNext();
            }
            return objects;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<ActivityLogDataObject> getAllRecordsNotScheduledForSending() {
        Cursor cursor = null;
        try {
            ArrayList<ActivityLogDataObject> objects = new ArrayList<>();

            // Reads only rows whose flag is still 0, that is rows not yet marked by
            // updateMarkAllForSend or rows reset by updateMarkAllNotSent.
            String selection = LogActivityTableDefs.Columns.sendInProgress.getName() + " = ?";
            String[] selectionArgs = new String[] { "0" };

            cursor = selectAll("log_activity",
                    LogActivityTableDefs.allColumns,
                    selection,
                    selectionArgs,
                    "20");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ActivityLogDataObject appsDataObject = cursorToObject(cursor);
                objects.add(appsDataObject);
                cursor.moveToNext();
            }
            return objects;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * objects must be non-null, because its size is read first. Each id is turned into a string,
     * so objects with ids 4 and 7 give {"4", "7"}, and batchUpdate sets the flag to 1 on those
     * rows only.
     */
    public void updateMarkAllForSend(ArrayList<ActivityLogDataObject> objects) {
        ContentValues values = new ContentValues();
        values.put(LogActivityTableDefs.Columns.sendInProgress.getName(), 1);

        ArrayList<String> idsList = new ArrayList<>(objects.size());
        for (ActivityLogDataObject dataObject : objects) {
            idsList.add(String.valueOf(dataObject.getId()));
        }

        batchUpdate("log_activity", values, LogActivityTableDefs.Columns.id.getName(), idsList);
    }

    /**
     * Resets every flagged row rather than one batch, so all rows marked by earlier
     * updateMarkAllForSend calls become readable again.
     */
    public void updateMarkAllNotSent() {
        ContentValues values = new ContentValues();
        values.put(LogActivityTableDefs.Columns.sendInProgress.getName(), 0);
        String selection = LogActivityTableDefs.Columns.sendInProgress.getName() + " = ?";
        String[] selectionArgs = new String[] { "1" };

        update("log_activity", values, selection, selectionArgs);
    }

    /**
     * Removes every row with the flag at 1 across all batches marked so far; rows at 0 are kept.
     */
    public void deleteAllMarkedForSend() {
        String where = LogActivityTableDefs.Columns.sendInProgress.getName() + " = ?";
        String[] args = new String[] { "1" };
        delete("log_activity", where, args);
    }
}
