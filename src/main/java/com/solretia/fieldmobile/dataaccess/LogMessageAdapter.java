/*
 * Keeps per-message download records in the log_message table, identified by the combination of
 * notification, message, user and company ids, with when each download started and finished and
 * how often it was retried. insertRecordOrIncreaseRetriesCount and
 * updateRecordSetTimeDownloadFinished first look the row up through the four-id getRecord, then
 * write to it by numeric id. Rows carry the same sendInProgress cycle as the activity log: read
 * unflagged rows, mark them, then delete or reset the marked ones. Unlike the other adapters,
 * cursorToObject reads columns by position.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.solretia.fieldmobile.dataaccess.constants.monitoring.LogMessageTableDefs;
import com.solretia.fieldmobile.dataaccess.model.monitoring.MessageLogDataObject;

import java.util.ArrayList;

/**
 * Adapter for database operations on the {@code log_message} table.
 */
public class LogMessageAdapter extends AbstractDatabaseAdapter<MessageLogDataObject> {


    @Override
    protected MessageLogDataObject cursorToObject(Cursor cursor) {
        // Columns are read by position, so the LogMessageTableDefs.allColumns projection every
        // query here passes must put id, message id, notification id, user id, company id,
        // download start, download finish, retries count, one unmapped column and creation time in
        // exactly that order. Reordering it would shift values into the wrong fields.
        MessageLogDataObject messageLogDataObject = new MessageLogDataObject();
        messageLogDataObject.setId(cursor.getInt(0));
        messageLogDataObject.setMessageId(cursor.getInt(1));
        messageLogDataObject.setNotificationId(cursor.getInt(2));
        messageLogDataObject.setUserId(cursor.getInt(3));
        messageLogDataObject.setCompanyId(cursor.getInt(4));
        messageLogDataObject.setTimeDownloadStarted(cursor.getString(5));
        messageLogDataObject.setTimeDownloadFinished(cursor.getString(6));
        messageLogDataObject.setRetriesCount(cursor.getInt(7));
        // column 8 is not mapped
        messageLogDataObject.setTimeCreatedOnServer(cursor.getString(9));
        return messageLogDataObject;
    }

    @Override
    protected MessageLogDataObject insertRecord(MessageLogDataObject recordObject) {
        // retriesCount is not among the written values, and sendInProgress always starts at 0. The
        // id returned by insert is cast to int and set on the passed object.
        ContentValues values = new ContentValues();
        values.put(LogMessageTableDefs.Columns.messageID.getName(), recordObject.getMessageId());
        values.put(LogMessageTableDefs.Columns.notificationID.getName(), recordObject.getNotificationId());
        values.put(LogMessageTableDefs.Columns.userID.getName(), recordObject.getUserId());
        values.put(LogMessageTableDefs.Columns.companyID.getName(), recordObject.getCompanyId());
        values.put(LogMessageTableDefs.Columns.timeDownloadStarted.getName(), recordObject.getTimeDownloadStarted());
        values.put(LogMessageTableDefs.Columns.timeDownloadFinished.getName(), recordObject.getTimeDownloadFinished());
        values.put(LogMessageTableDefs.Columns.sendInProgress.getName(), 0);
        values.put(LogMessageTableDefs.Columns.timeCreatedOnServer.getName(), recordObject.getTimeCreatedOnServer());
        recordObject.setId((int) insert("log_message", values));
        return recordObject;
    }

    public boolean updateRecordSetTimeDownloadFinished(int notificationID, int messageID, int userID, int companyID, String timeDownloadFinished) {
        // Looks the row up by its four ids. If none exists, nothing is written and false is
        // returned. Otherwise only timeDownloadFinished changes on that row's id, and true is
        // returned whatever update reports.
        MessageLogDataObject messageLogDataObject = getRecord(notificationID, messageID, userID, companyID);
        if (messageLogDataObject != null){
            ContentValues values = new ContentValues();
            values.put(LogMessageTableDefs.Columns.timeDownloadFinished.getName(), timeDownloadFinished);
            String selection = LogMessageTableDefs.Columns.id.getName() + " = ? ";
            String[] args = new String[] { String.valueOf(messageLogDataObject.getId()) };
            update("log_message", values, selection, args);
            return true;
        }
        return false;
    }

    public void insertRecordOrIncreaseRetriesCount(int notificationID, int messageID, int userID, int companyID, String timeDownloadStarted, String timeCreatedOnServer) {
        // The first call for a set of four ids inserts a row with retries at 0 and no finish time.
        // Each later call writes the stored count plus one, so a row at 2 moves to 3.
        // timeDownloadStarted and timeCreatedOnServer keep their first stored values.
        MessageLogDataObject messageLogDataObject = getRecord(notificationID, messageID, userID, companyID);
        if (messageLogDataObject == null){
            // messageID is passed before notificationID here, the reverse of this method's
            // parameter order.
            messageLogDataObject =
                    new MessageLogDataObject(messageID, notificationID, userID, companyID, timeDownloadStarted, null, 0, timeCreatedOnServer);
            insertRecord(messageLogDataObject);
        }
        else{
            ContentValues values = new ContentValues();
            values.put(LogMessageTableDefs.Columns.retriesCount.getName(), messageLogDataObject.getRetriesCount() + 1);
            String selection = LogMessageTableDefs.Columns.id.getName() + " = ? ";
            String[] args = new String[] { String.valueOf(messageLogDataObject.getId()) };
            update("log_message", values, selection, args);
        }
    }

    @Override
    public void deleteRecord(int recordID) {
        // Deletes by numeric id; the download methods find that id through the four-id lookup
        // below.
        String where = LogMessageTableDefs.Columns.id.getName() + " = ?";
        String[] args = new String[] { String.valueOf(recordID) };
        delete("log_message", where, args);
    }

    @Override
    public void deleteAll() {
        deleteAll("log_message");
    }

    @Override
    public MessageLogDataObject getRecord(int recordID) {
        Cursor cursor = null;
        try {
            MessageLogDataObject messageLogDataObject = null;
            String selection = LogMessageTableDefs.Columns.id.getName() + " = ?";
            String[] selectionArgs = new String[] { String.valueOf(recordID) };

            // Returns null when no row has this id.
            cursor = selectSingle("log_message",
                    LogMessageTableDefs.allColumns,
                    selection, 
                    selectionArgs);

            if (cursor.moveToFirst()) {
                messageLogDataObject = cursorToObject(cursor);
            }
            return messageLogDataObject;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public MessageLogDataObject getRecord(int notificationID, int messageID, int userID, int companyID) {
        Cursor cursor = null;
        try {
            MessageLogDataObject messageLogDataObject = null;
            // The placeholders run notification, user, company, message, so selectionArgs follow
            // that order rather than the parameter order notificationID, messageID, userID,
            // companyID; changing one side without the other would match the wrong row. Only the
            // first row found is mapped.
            String selection = LogMessageTableDefs.Columns.notificationID.getName() + " = ? and " +
                    LogMessageTableDefs.Columns.userID.getName() + " = ? and " +
                    LogMessageTableDefs.Columns.companyID.getName() + " = ? and " +
                    LogMessageTableDefs.Columns.messageID.getName() + " = ?";
            String[] selectionArgs = new String[] { String.valueOf(notificationID), String.valueOf(userID), String.valueOf(companyID), String.valueOf(messageID) };

            cursor = selectSingle("log_message",
                    LogMessageTableDefs.allColumns,
                    selection,
                    selectionArgs);
            if (cursor.moveToFirst()) {
                messageLogDataObject = cursorToObject(cursor);
            }
            return messageLogDataObject;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public ArrayList<MessageLogDataObject> getAllRecords() {
        Cursor cursor = null;
        try {
            ArrayList<MessageLogDataObject> objects = new ArrayList<>();

            cursor = selectAll("log_message",
                    LogMessageTableDefs.allColumns,
                    null,
                    null,
                    "20");     //by default return only 20 records

            // An empty result leaves the list empty, because the loop ends at once when
            // moveToFirst finds no row.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MessageLogDataObject messageLogDataObject = cursorToObject(cursor);
                objects.add(messageLogDataObject);
                cursor.moveToNext();
            }
            return objects;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<MessageLogDataObject> getAllRecordsNotScheduledForSending() {
        Cursor cursor = null;
        try {
            ArrayList<MessageLogDataObject> objects = new ArrayList<>();

            // Only rows still at 0 are read, with the same "20" argument as getAllRecords; these
            // are the rows the send cycle passes on to updateMarkAllForSend.
            String selection = LogMessageTableDefs.Columns.sendInProgress.getName() + " = ?";
            String[] selectionArgs = new String[] { "0" };

            cursor = selectAll("log_message",
                    LogMessageTableDefs.allColumns,
                    selection,
                    selectionArgs,
                    "20");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MessageLogDataObject messageLogDataObject = cursorToObject(cursor);
                objects.add(messageLogDataObject);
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
     * Marks only the rows of the given objects, so rows that were not read, or were inserted after
     * the read, stay at 0 and survive deleteAllMarkedForSend.
     */
    public void updateMarkAllForSend(ArrayList<MessageLogDataObject> objects) {
        // objects must be non-null, since its size is read first; ids become strings, so ids 4 and
        // 7 give {"4", "7"} for batchUpdate.
        ContentValues values = new ContentValues();
        values.put(LogMessageTableDefs.Columns.sendInProgress.getName(), 1);

        ArrayList<String> idsList = new ArrayList<>(objects.size());
        for (MessageLogDataObject dataObject : objects) {
            idsList.add(String.valueOf(dataObject.getId()));
        }

        batchUpdate("log_message", values, LogMessageTableDefs.Columns.id.getName(), idsList);
    }

    /**
     * Returns every marked row to 0 at once, across all batches marked so far, so the next
     * unscheduled read can return them again.
     */
    public void updateMarkAllNotSent() {
        ContentValues values = new ContentValues();
        values.put(LogMessageTableDefs.Columns.sendInProgress.getName(), 0);
        String selection = LogMessageTableDefs.Columns.sendInProgress.getName() + " = ?";
        String[] selectionArgs = new String[] { "1" };

        update("log_message", values, selection, selectionArgs);
    }

    /**
     * Deletes every row whose flag is 1, that is the rows updateMarkAllForSend marked.
     */
    public void deleteAllMarkedForSend() {
        String where = LogMessageTableDefs.Columns.sendInProgress.getName() + " = ?";
        String[] args = new String[] { "1" };
        delete("log_message", where, args);
    }
}
