/*
 * Stores, looks up and removes rows of the notifications table for NotificationDataObject. Inserts
 * flatten the object into ContentValues. Priority becomes the decimal string of its integer value
 * or SQL NULL, the handled flag becomes 1 or 0, and a missing notification type becomes the
 * literal text "null". cursorToObject reverses these steps by column position. Lookups go through
 * selectSingle or selectAll and close the cursor in finally blocks, while deletions pick rows by
 * id, by package and id range, or by notification type. getMaxNotificationIdForApp and
 * deleteOlderRecordsForApp together let a caller keep only the newest row of a package.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.solretia.fieldmobile.dataaccess.constants.NotificationsTableDefs;
import com.solretia.fieldmobile.dataaccess.model.NotificationDataObject;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationType;

import java.util.ArrayList;

public class NotificationsAdapter extends AbstractDatabaseAdapter<NotificationDataObject> {

    @Override
    protected NotificationDataObject cursorToObject(Cursor cursor) {
        NotificationDataObject rd = new NotificationDataObject();

        rd.setId(cursor.getInt(0));
        rd.setNotificationId(cursor.getString(1));
        rd.setMessageId(cursor.getInt(2));
        rd.setUserId(cursor.getInt(3));
        rd.setChildAppId(cursor.getString(4));
        // priority is stored as null when the notification has none
        String priority = cursor.getString(5);
        // A stored "2" is parsed to 2 and handed to NotificationPriorityType.locate; text that is
        // not an integer makes Integer.valueOf throw NumberFormatException.
        rd.setPriority(priority == null ? null : NotificationPriorityType.locate(Integer.valueOf(priority)));
        rd.setDateCreated(cursor.getString(6));
        rd.setDateHandled(cursor.getString(7));
        int isHandled = cursor.getInt(8);
        // Only the value 1 counts as handled; 0 or any other integer reads as false.
        rd.setHandled(isHandled == 1);
        // The type text, including the literal "null" written for a missing type, is passed to
        // getNotificationType unchanged.
        rd.setNotificationType(NotificationType.getNotificationType(cursor.getString(9)));
        rd.setDateCreatedOnServer(cursor.getString(10));

        return rd;
    }

    @Override
    protected NotificationDataObject insertRecord(NotificationDataObject newRecordObject) {
        ContentValues values = new ContentValues();
        values.put(NotificationsTableDefs.Columns.notificationId.getName(), newRecordObject.getNotificationId());
        values.put(NotificationsTableDefs.Columns.messageId.getName(), newRecordObject.getMessageId());
        values.put(NotificationsTableDefs.Columns.userId.getName(), newRecordObject.getUserId());
        values.put(NotificationsTableDefs.Columns.childAppId.getName(), newRecordObject.getChildAppId());
        // Priority is kept as text: a priority whose getPriority() is 3 is stored as "3", and no
        // priority is stored as SQL NULL, matching what cursorToObject expects.
        String messageTypeString = (newRecordObject.getPriority() == null) ? null : Integer.toString(newRecordObject
                .getPriority().getPriority());
        values.put(NotificationsTableDefs.Columns.priority.getName(), messageTypeString);
        values.put(NotificationsTableDefs.Columns.dateCreated.getName(), newRecordObject.getDateCreated());
        values.put(NotificationsTableDefs.Columns.dateHandled.getName(), newRecordObject.getDateHandled());
        boolean isHandled = newRecordObject.isHandled();
        values.put(NotificationsTableDefs.Columns.isHandled.getName(), isHandled ? 1 : 0);
        // Unlike priority, a missing type is written as the four-letter string "null", not SQL
        // NULL, so queries on notificationType see it as ordinary text.
        String notifType = (newRecordObject.getNotificationType() == null) ? "null" : newRecordObject
                .getNotificationType().getType();
        values.put(NotificationsTableDefs.Columns.notificationType.getName(), notifType);
        values.put(NotificationsTableDefs.Columns.dateCreatedOnServer.getName(),
                newRecordObject.getDateCreatedOnServer());

        long insertID = insert("notifications", values);
        // The row id is narrowed to int and set on the passed object before it is returned.
        newRecordObject.setId((int) insertID);

        return newRecordObject;
    }

    /**
     * Inserts the record and returns its row ID.
     */
    protected int insertRecordReturnID(NotificationDataObject notificationObj) {
        // Builds the same ContentValues as insertRecord, so any change to the column mapping has
        // to be made in both methods.
        ContentValues values = new ContentValues();
        values.put(NotificationsTableDefs.Columns.notificationId.getName(), notificationObj.getNotificationId());
        values.put(NotificationsTableDefs.Columns.messageId.getName(), notificationObj.getMessageId());
        values.put(NotificationsTableDefs.Columns.userId.getName(), notificationObj.getUserId());
        values.put(NotificationsTableDefs.Columns.childAppId.getName(), notificationObj.getChildAppId());
        String messageTypeString = (notificationObj.getPriority() == null) ? null : Integer.toString(notificationObj
                .getPriority().getPriority());
        values.put(NotificationsTableDefs.Columns.priority.getName(), messageTypeString);
        values.put(NotificationsTableDefs.Columns.dateCreated.getName(), notificationObj.getDateCreated());
        values.put(NotificationsTableDefs.Columns.dateHandled.getName(), notificationObj.getDateHandled());
        boolean isHandled = notificationObj.isHandled();
        values.put(NotificationsTableDefs.Columns.isHandled.getName(), isHandled ? 1 : 0);
        String notifType = (notificationObj.getNotificationType() == null) ? "null" : notificationObj
                .getNotificationType().getType();
        values.put(NotificationsTableDefs.Columns.notificationType.getName(), notifType);
        values.put(NotificationsTableDefs.Columns.dateCreatedOnServer.getName(),
                notificationObj.getDateCreatedOnServer());

        long id = insert("notifications", values);
        // Unlike insertRecord, the object's id is left unset; callers use the returned value
        // instead.
        return (int) id;
    }

    public int insertOrUpdateRecord(NotificationDataObject recordObject) {
        // Delegates to insertRecordReturnID, so each call inserts a row and returns its id.
        return insertRecordReturnID(recordObject);
    }

    @Override
    public void deleteRecord(int id) {
        String whereClause = NotificationsTableDefs.Columns.id.getName() + " = ?";
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(id);

        delete("notifications", whereClause, whereArgs);
    }

    public void deleteOlderRecordsForApp(String packageName, int id) {
        // Deletes rows of one package whose id is below the given one. With id 10, rows 1 to 9 of
        // that package go, while row 10 and all rows of other packages stay.
        String selectOlderRecords = NotificationsTableDefs.Columns.childAppId.getName() + " = ? AND "
                + NotificationsTableDefs.Columns.id.getName() + " < ?";
        String[] selectArgs = new String[2];
        selectArgs[0] = packageName;
        selectArgs[1] = String.valueOf(id);
        delete("notifications", selectOlderRecords, selectArgs);
    }

    @Override
    public void deleteAll() {
        deleteAll("notifications");
    }

    @Override
    public NotificationDataObject getRecord(int id) {
        Cursor cursor = null;
        NotificationDataObject notif = null;

        try {
            String whereClause = NotificationsTableDefs.Columns.id.getName() + " = ?";
            String[] whereArgs = new String[1];
            whereArgs[0] = String.valueOf(id);

            cursor = selectSingle("notifications", NotificationsTableDefs.allColumns, whereClause,
                    whereArgs);

            // Null comes back when no row has that id.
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

    public NotificationDataObject getRecord(String notifId, String messageId, String packageName, String userId) {
        Cursor cursor = null;
        NotificationDataObject notif = null;

        try {
            // All four columns must match; when several rows match, only the first row read is
            // mapped.
            String whereClause = NotificationsTableDefs.Columns.notificationId.getName() + " = ? and "
                    + NotificationsTableDefs.Columns.messageId.getName() + " = ? and "
                    + NotificationsTableDefs.Columns.childAppId.getName() + " = ? and "
                    + NotificationsTableDefs.Columns.userId.getName() + " = ?";
            String[] whereArgs = new String[4];
            whereArgs[0] = notifId;
            whereArgs[1] = messageId;
            whereArgs[2] = packageName;
            whereArgs[3] = userId;

            cursor = selectSingle("notifications", NotificationsTableDefs.allColumns, whereClause,
                    whereArgs);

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
     * Fetches the next notification in the queue.
     *
     * @return fetched NotificationDataObject or null if queue is empty.
     */
    public NotificationDataObject getNextNotification() {
        Cursor cursor = null;
        NotificationDataObject notif = null;

        try {

            // No filter is applied. The "1" argument takes the place "20" has in the log adapter's
            // queries, so at most one row is read, and null means the table is empty.
            cursor = selectAll("notifications", NotificationsTableDefs.allColumns, null, null, "1");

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
     * Returns the highest row id stored for a package; passing it to deleteOlderRecordsForApp
     * removes every earlier row of that package.
     */
    public int getMaxNotificationIdForApp(String childAppPackageName) {
        Cursor cursor = null;
        int id = 0;
        try {
            String whereClause = NotificationsTableDefs.Columns.childAppId.getName() + " = ?";
            String[] whereArgs = new String[1];
            whereArgs[0] = childAppPackageName;
            // The aggregate MAX(id) is selected as the only column, so a single value is read with
            // getInt.
            String getMaxId = "MAX(" + NotificationsTableDefs.Columns.id.getName() + ")";
            String[] columns = new String[1];
            columns[0] = getMaxId;
            String orderBy = NotificationsTableDefs.Columns.id.getName() + " DESC";

            cursor = selectSingle("notifications", columns, whereClause, whereArgs, orderBy);
            // id stays 0 when the cursor has no row.
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    @Override
    public ArrayList<NotificationDataObject> getAllRecords() {
        Cursor cursor = null;
        ArrayList<NotificationDataObject> location = null;

        try {
            location = new ArrayList<>();

            cursor = selectAll("notifications", NotificationsTableDefs.allColumns, null, null, null);

            // On an empty table the loop never runs and an empty list is returned rather than
            // null.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                NotificationDataObject l = cursorToObject(cursor);
                location.add(l);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return location;
    }

    public boolean hasNrVehiclesChangedNotification() {
        Cursor cursor = null;
        try {
            String whereClause = NotificationsTableDefs.Columns.notificationType.getName() + " = ?";
            String[] whereArgs = {
                NotificationType.NR_VEHICLES_CHANGED.getType()
            };
            // Only notificationId is selected because the method just tests whether any
            // NR_VEHICLES_CHANGED row exists; moveToFirst is true when at least one does.
            cursor = selectSingle("notifications", new String[] {NotificationsTableDefs.Columns.notificationId.getName()}, whereClause, whereArgs);

            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteNrVehiclesChangedNotifications() {
        String whereClause = NotificationsTableDefs.Columns.notificationType.getName() + " = ?";
        String[] whereArgs = {
                NotificationType.NR_VEHICLES_CHANGED.getType()
        };
        // Removes every NR_VEHICLES_CHANGED row, whatever its package.
        delete("notifications", whereClause, whereArgs);
    }

    public NotificationDataObject getNextNotification(String appPackageName) {
        Cursor cursor = null;
        NotificationDataObject notif = null;
        try {
            String whereClause = NotificationsTableDefs.Columns.childAppId.getName() + " = ?";

            String[] whereArgs = new String[1];
            whereArgs[0] = appPackageName;

            // Same as the unfiltered getNextNotification but limited to one package; the result is
            // null when that package has no rows.
            cursor = selectAll("notifications", NotificationsTableDefs.allColumns,
                    whereClause, whereArgs, "1");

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

    public void deleteGetInitialDataNotifications(String appPackageName) {
        // Both type and package must match, so GET_INITIAL_DATA rows of other packages are kept.
        String whereClause = NotificationsTableDefs.Columns.notificationType.getName() + " = ? AND "
                + NotificationsTableDefs.Columns.childAppId.getName() + " = ?";
        String[] whereArgs = {
                NotificationType.GET_INITIAL_DATA.getType(),
                appPackageName
        };
        delete("notifications", whereClause, whereArgs);
    }
}
