package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.solretia.fieldmobile.dataaccess.constants.StatusNotificationInfoTableDefs;
import com.solretia.fieldmobile.dataaccess.model.StatusNotificationInfoDataObject;

import java.util.ArrayList;

/**
 * The database layer for notifications for package downloads
 *
 */
public class StatusNotificationInfoAdapter extends AbstractDatabaseAdapter<StatusNotificationInfoDataObject> {

    /*
     * This converts through the table columns in this order, expecting them all to be there
     * int id, text packageName
     */
    @Override
    protected StatusNotificationInfoDataObject cursorToObject(final Cursor cursor) {
        StatusNotificationInfoDataObject child = new StatusNotificationInfoDataObject();
        // Expects the two columns from StatusNotificationInfoTableDefs.allColumns, in that order.
        child.setId(cursor.getInt(0));
        child.setPackageName(cursor.getString(1));
        return child;
    }

    @Override
    protected StatusNotificationInfoDataObject insertRecord(final StatusNotificationInfoDataObject recordObject) {
        final ContentValues values = new ContentValues();
        // Writes values to the database, using the appropriate column names
        values.put(StatusNotificationInfoTableDefs.Columns.packageName.getName(), recordObject.getPackageName());

        // Write to the database through a super method
        recordObject.setId((int) insert("status_notification_info", values));
        return recordObject;
    }

    @Override
    protected void deleteRecord(final int recordID) {
        final String where = StatusNotificationInfoTableDefs.Columns.id.getName() + " = ?";
        final String[] whereArgs = {
                String.valueOf(recordID)
        };
        // Deletes by id only. No other row for the same package is touched.
        delete("status_notification_info", where, whereArgs);
    }

    @Override
    public void deleteAll() {
        deleteAll("status_notification_info");
    }

    @Override
    protected StatusNotificationInfoDataObject getRecord(final int recordID) {
        Cursor cursor = null;
        StatusNotificationInfoDataObject data = null;
        try {
            final String selection = StatusNotificationInfoTableDefs.Columns.id.getName() + " = ?";
            final String[] selectionArgs = {
                    String.valueOf(recordID)
            };

            // Use a super method to read from the database
            cursor = selectSingle("status_notification_info",
                    StatusNotificationInfoTableDefs.allColumns, selection, selectionArgs);

            if (cursor.moveToFirst()) {
                data = cursorToObject(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    @Override
    protected ArrayList<StatusNotificationInfoDataObject> getAllRecords() {
        Cursor cursor = null;
        ArrayList<StatusNotificationInfoDataObject> data;
        try {

            data = new ArrayList<StatusNotificationInfoDataObject>();

            cursor = selectAll("status_notification_info",
                    StatusNotificationInfoTableDefs.allColumns, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final StatusNotificationInfoDataObject model = cursorToObject(cursor);
                data.add(model);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Gets the notification ID for a new download or insert this as a new download and
     * get back that ID
     * @param packName the package of the thing being downloaded.
     * @return the notification ID for the new or existing download notification
     */
    public int getIdForDownloadNotification(final String packName) {
        Cursor cursor = null;
        try {
            String selection = StatusNotificationInfoTableDefs.Columns.packageName.getName() + " = ?";
            final String[] selectionArgs = {
                    packName
            };

            // Selects only the id column, so getInt(0) below is the row id.
            cursor = selectSingle("status_notification_info",
                    new String[] {StatusNotificationInfoTableDefs.Columns.id.getName()}, selection,
                    selectionArgs);

            // A package that already has a row reuses its id, so repeated downloads of the same
            // package map to the same notification ID.
            if (cursor.moveToFirst()) {
                // if downloading same thing called twice, get existing notification ID (* 2 - 1)
                return (cursor.getInt(0) * 2) - 1;
            } else {
                // A new notification ID for the package, (* 2 - 1)
                StatusNotificationInfoDataObject object = insertRecord(
                    new StatusNotificationInfoDataObject(-1, packName));

                // The returned value is computed before the finally block runs, and the cursor is
                // closed on both paths.
                return (object.getId() * 2) - 1;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
