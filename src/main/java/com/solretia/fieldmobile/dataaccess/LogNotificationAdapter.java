/*
 * Stores and reads rows of the log_notification table for NotificationLogDataObject, turning
 * objects into ContentValues on insert and cursor rows back into objects on read. The
 * sendInProgress column drives a send cycle. Inserts write 0, getAllRecordsNotScheduledForSending
 * reads rows still at 0, and updateMarkAllForSend sets exactly those rows to 1. Afterwards,
 * deleteAllMarkedForSend removes the rows at 1, or updateMarkAllNotSent returns them to 0 for
 * another attempt. Every query closes its cursor in a finally block, even when mapping throws.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.solretia.fieldmobile.dataaccess.constants.monitoring.LogNotificationTableDefs;
import com.solretia.fieldmobile.dataaccess.model.monitoring.NotificationLogDataObject;

import java.util.ArrayList;

public class LogNotificationAdapter extends AbstractDatabaseAdapter<NotificationLogDataObject> {

    @Override
    protected NotificationLogDataObject cursorToObject(Cursor cursor) {
        NotificationLogDataObject rd = new NotificationLogDataObject();

        rd.setId(cursor.getInt(0));
        rd.setNotificationId(cursor.getInt(1));
        rd.setUserId(cursor.getInt(2));
        rd.setCompanyId(cursor.getInt(3));
        rd.setTimeReceived(cursor.getString(4));

        return rd;
    }

    @Override
    public NotificationLogDataObject insertRecord(NotificationLogDataObject newRecordObject) {
        ContentValues values = new ContentValues();

        values.put(LogNotificationTableDefs.Columns.notificationID.getName(), newRecordObject.getNotificationId());
        values.put(LogNotificationTableDefs.Columns.userID.getName(), newRecordObject.getUserId());
        values.put(LogNotificationTableDefs.Columns.companyID.getName(), newRecordObject.getCompanyId());
        values.put(LogNotificationTableDefs.Columns.timeReceived.getName(), newRecordObject.getTimeReceived());
        // New rows always start outside the send cycle, whatever the object holds, so they show up
        // in getAllRecordsNotScheduledForSending.
        values.put(LogNotificationTableDefs.Columns.sendInProgress.getName(), 0);

        long insertID = insert("log_notification", values);
        // The long row id is narrowed to int and written back onto the same object that is
        // returned.
        newRecordObject.setId((int) insertID);

        return newRecordObject;
    }

    @Override
    public void deleteRecord(int id) {
        // The id is bound as a string argument rather than concatenated into the clause; an id
        // with no row simply deletes nothing.
        String whereClause = LogNotificationTableDefs.Columns.id.getName() + " = ?";
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(id);

        delete("log_notification", whereClause, whereArgs);
    }

    @Override
    public void deleteAll() {
        deleteAll("log_notification");
    }

    @Override
    public NotificationLogDataObject getRecord(int id) {
        Cursor cursor = null;
        NotificationLogDataObject notif = null;

        try {
            String whereClause = LogNotificationTableDefs.Columns.id.getName() + " = ?";
            String[] whereArgs = new String[1];
            whereArgs[0] = String.valueOf(id);

            cursor = selectSingle("log_notification", LogNotificationTableDefs.allColumns,
                    whereClause, whereArgs);

            // An unmatched id leaves the cursor empty, so moveToFirst is false and null is
            // returned.
            if (cursor.moveToFirst()) {
                notif = cursorToObject(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return notif;
    }

    /**
     * Fetches at most 20 NotificationLogDataObjects.
     *
     * @return ArrayList of all fetched Notification log objects.
     */
    @Override
    public ArrayList<NotificationLogDataObject> getAllRecords() {
        Cursor cursor = null;

        try {
            ArrayList<NotificationLogDataObject> notifications = new ArrayList<>();

            cursor = selectAll("log_notification", LogNotificationTableDefs.allColumns, null, null,
                    "20");

            // On an empty result moveToFirst fails but isAfterLast is already true, so the loop is
            // skipped and an empty list comes back.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                NotificationLogDataObject notification = cursorToObject(cursor);
                notifications.add(notification);
                cursor.moveToNext();
            }

            return notifications;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fetches at most 20 NotificationLogDataObjects that are not sent yet.
     *
     * @return ArrayList of all fetched Notification log objects.
     */
    public ArrayList<NotificationLogDataObject> getAllRecordsNotScheduledForSending() {
        Cursor cursor = null;

        try {
            ArrayList<NotificationLogDataObject> notifications = new ArrayList<>();

            String whereClause = LogNotificationTableDefs.Columns.sendInProgress.getName() + " = ?";
            String[] whereArgs = new String[1];
            // Only rows still at 0 are picked, so rows already marked 1 by updateMarkAllForSend
            // are not read twice while a send is in flight.
            whereArgs[0] = "0";

            cursor = selectAll("log_notification", LogNotificationTableDefs.allColumns, whereClause,
                    whereArgs, "20");

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                NotificationLogDataObject notification = cursorToObject(cursor);
                notifications.add(notification);
                cursor.moveToNext();
            }

            return notifications;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets sendInProgress to true (1) for the given log notification objects only. Rows that were
     * not read, or were inserted after the read, keep 0 and survive deleteAllMarkedForSend.
     */
    public void updateMarkAllForSend(ArrayList<NotificationLogDataObject> objects) {
        ContentValues updateContent = new ContentValues();

        updateContent.put(LogNotificationTableDefs.Columns.sendInProgress.getName(), 1);

        // Ids come from the passed objects, so the marking covers just the rows the caller read,
        // not every row that is at 0 now.
        ArrayList<String> idsList = new ArrayList<>(objects.size());
        for (NotificationLogDataObject dataObject : objects) {
            idsList.add(String.valueOf(dataObject.getId()));
        }

        batchUpdate("log_notification", updateContent, LogNotificationTableDefs.Columns.id.getName(), idsList);
    }

    /**
     * Sets sendInProgress for all stored log notification objects to false (0) regardless of their previous state.
     */
    public void updateMarkAllNotSent() {
        ContentValues updateContent = new ContentValues();

        updateContent.put(LogNotificationTableDefs.Columns.sendInProgress.getName(), 0);

        // Only rows at 1 need rewriting; rows at 0 already hold the target value, so the result
        // matches resetting every row.
        String whereClause = LogNotificationTableDefs.Columns.sendInProgress.getName() + " = ?";
        String[] whereArgs = new String[1];
        whereArgs[0] = "1";

        update("log_notification", updateContent, whereClause, whereArgs);
    }

    /**
     * Deletes all Notification log records that were marked as being sent (had sendInProgress equal 1).
     */
    public void deleteAllMarkedForSend() {
        String whereClause = LogNotificationTableDefs.Columns.sendInProgress.getName() + " = ?";
        String[] whereArgs = new String[1];
        whereArgs[0] = "1";

        // Meant to follow a completed send; rows inserted or left unread since the marking step
        // still hold 0 and are kept.
        delete("log_notification", whereClause, whereArgs);
    }
}
