/*
 * Maps rows of the responses table to ResponseDataObject and back, and offers the queries and
 * status changes behind a send workflow. Rows are keyed by an integer id, while
 * insertOrUpdateRecord treats messageID plus childAppID as the natural key. A response's status
 * moves NOT_SENT to SEND_IN_PROGRESS to SENT, or back to NOT_SENT, through guarded updates that
 * only match a row still in the expected prior status, so a repeated or competing call updates 0
 * rows. getNextUnprocessed returns one row whose status is anything but SENT, and every read
 * closes its cursor in a finally block.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.solretia.fieldmobile.dataaccess.constants.ResponsesTableDefs;
import com.solretia.fieldmobile.dataaccess.model.ResponseDataObject;
import com.solretia.fieldmobile.dataaccess.model.status.ResponseStatusType;

import java.util.ArrayList;
import java.util.Date;

/**
 * Handles all access to the response table in the database
 *
 */
public class ResponsesAdapter extends AbstractDatabaseAdapter<ResponseDataObject> {

    /**
     * Log tag for the insert and update debug messages in insertOrUpdateRecord.
     */
    private static final String TAG = "ResponsesAdapter";

    /**
     * Reads columns by position 0 to 6 (id, messageID, userID, childAppID, responseContent,
     * status, dateCreated), so it relies on every query here passing ResponsesTableDefs.allColumns
     * in that order; the stored status text is handed to getStatus on the NOT_SENT constant to
     * rebuild the status value.
     */
    @Override
    protected ResponseDataObject cursorToObject(final Cursor cursor) {
        ResponseDataObject child = new ResponseDataObject();

        child.setId(cursor.getInt(0));
        child.setMessageID(cursor.getString(1));
        child.setUserID(cursor.getString(2));
        child.setChildAppID(cursor.getString(3));
        child.setResponseContent(cursor.getString(4));
        child.setStatus(ResponseStatusType.NOT_SENT.getStatus(cursor.getString(5)));
        child.setDateCreated(cursor.getString(6));
        return child;
    }

    /**
     * Always adds a new row without checking for an existing messageID and childAppID pair; the id
     * column is left out so the database assigns it, and a null status makes getStatus() throw a
     * NullPointerException before anything is written.
     */
    @Override
    public ResponseDataObject insertRecord(final ResponseDataObject recordObject) {
        ContentValues values = new ContentValues();
        values.put(ResponsesTableDefs.Columns.messageID.getName(), recordObject.getMessageID());
        values.put(ResponsesTableDefs.Columns.userID.getName(), recordObject.getUserID());
        values.put(ResponsesTableDefs.Columns.childAppID.getName(), recordObject.getChildAppID());
        values.put(ResponsesTableDefs.Columns.responseContent.getName(), recordObject.getResponseContent());
        values.put(ResponsesTableDefs.Columns.status.getName(), recordObject.getStatus().
                getStatus());
        values.put(ResponsesTableDefs.Columns.dateCreated.getName(), recordObject.getDateCreated());
        // The row id returned by insert is narrowed to int and written back into the caller's
        // object, which is also the object returned.
        recordObject.setId((int) insert("responses", values));
        return recordObject;
    }
    
    /**
     * This is an insert or update operation for a responses
     *
     * @param recordObject the response object
     * @return Inserted/Updated response object.
     */
    public ResponseDataObject insertOrUpdateRecord(final ResponseDataObject recordObject) {
        final ContentValues values = new ContentValues();
        values.put(ResponsesTableDefs.Columns.messageID.getName(), recordObject.getMessageID());
        values.put(ResponsesTableDefs.Columns.userID.getName(), recordObject.getUserID());
        values.put(ResponsesTableDefs.Columns.childAppID.getName(), recordObject.getChildAppID());
        values.put(ResponsesTableDefs.Columns.responseContent.getName(), recordObject
                .getResponseContent());
        values.put(ResponsesTableDefs.Columns.status.getName(), recordObject.getStatus().
                getStatus());
        values.put(ResponsesTableDefs.Columns.dateCreated.getName(), recordObject
                .getDateCreated());

        // The lookup on messageID and childAppID, both of which must match, decides between
        // inserting and updating.
        ResponseDataObject dbRecord = getRecord(recordObject.getMessageID(),
                recordObject.getChildAppID());
        if (dbRecord == null) {
            logDebugMessage(TAG, "inserting record: " + recordObject);
            recordObject.setId((int) insert("responses", values));
        } else {
            logDebugMessage(TAG, "updating record: " + dbRecord + " with values: " + recordObject);
            // The update targets the found row by its id rather than by the pair, so only the row
            // returned by the lookup changes.
            String selection = ResponsesTableDefs.Columns.id.getName() + " = ? ";
            final String[] selectionArgs = {
                    String.valueOf(dbRecord.getId())
            };
            update("responses", values, selection, selectionArgs);
            // Keeps the caller's object in step with the database: if the stored row has id 7, the
            // returned object gets id 7 whatever id it carried before.
            recordObject.setId(dbRecord.getId());
        }
        return recordObject;
    }

    @Override
    public void deleteRecord(final int recordID) {
        // Deletes by primary id; an id with no row simply deletes nothing.
        final String where = ResponsesTableDefs.Columns.id.getName() + " = ?";
        final String[] whereArgs = { String.valueOf(recordID) };
        delete("responses", where, whereArgs);
    }

    @Override
    public void deleteAll() {
        // Empties the whole table through the base class helper.
        deleteAll("responses");
    }

    /**
     * This is delete all operation for a responses for the particular
     * child app id.
     *
     * @param moduleId the child app id
     */
    public void deleteAllForModule(String moduleId) {


        // Removes every response for the child app, whatever its user or status.
        final String where = ResponsesTableDefs.Columns.childAppID.getName() + " = ?";
        final String[] whereArgs = {
                moduleId
        };
        delete("responses", where, whereArgs);
    }

    /**
     * Deletes all sent responses for the particular child app id.
     *
     * @param packName the child app id
     */
    public void deleteSentResponsesForChild(String packName) {

        // Only rows both for this child app and in SENT status match; NOT_SENT and
        // SEND_IN_PROGRESS rows stay so they can still be sent.
        final String where = ResponsesTableDefs.Columns.childAppID.getName() + " = ? AND "+
                ResponsesTableDefs.Columns.status.getName() + " = ?";
        final String[] whereArgs = {
                packName,ResponseStatusType.SENT.getStatus()
        };
        delete("responses", where, whereArgs);
    }

    @Override
    public ResponseDataObject getRecord(final int recordID) {
        Cursor cursor = null;
        ResponseDataObject data = null;
        try {
            String selection = ResponsesTableDefs.Columns.id.getName() + " = ?";
            final String[] selectionArgs = {
                String.valueOf(recordID)
            };

            cursor = selectSingle("responses",
                    ResponsesTableDefs.allColumns, selection, selectionArgs);

            // Returns null when no row has the given id.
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

    /**
     * Lookup by the natural key used by insertOrUpdateRecord; returns null when no row matches,
     * and if several rows match, only the first one the cursor yields is returned.
     */
    public ResponseDataObject getRecord(String messageID, String childAppId) {
        Cursor cursor = null;
        ResponseDataObject data = null;
        try {
            String selection = ResponsesTableDefs.Columns.messageID.getName() + " = ? and " +
                    ResponsesTableDefs.Columns.childAppID.getName() + " = ?";
            final String[] selectionArgs = {
                    messageID, childAppId
            };

            cursor = selectSingle("responses",
                    ResponsesTableDefs.allColumns, selection, selectionArgs);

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

    /**
     * gets all responses for the child app package name and the user id
     *
     * @param childAppID the child app id
     * @param userID the user's id
     * @return a list of response data object
     */
    public ArrayList<ResponseDataObject> getResponsesForChildApp(String childAppID, String userID)
    {
        // Returns an empty list, never null, when nothing matches; both the child app id and the
        // user id must match.
        ArrayList<ResponseDataObject> data;
        Cursor cursor = null;
        try {
            data = new ArrayList<ResponseDataObject>();
            String selection = ResponsesTableDefs.Columns.childAppID.getName() + " = ? and " +
                    ResponsesTableDefs.Columns.userID.getName() + " = ?";
            String[] selectionArgs = {
                    childAppID, userID
            };
            cursor = selectAll("responses",
                               ResponsesTableDefs.allColumns, selection, selectionArgs, null);

            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and
            // the empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final ResponseDataObject model = cursorToObject(cursor);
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
	 * Returns every row with no filter, in whatever order selectAll yields them.
	 */
	@Override
    public ArrayList<ResponseDataObject> getAllRecords() {
		Cursor cursor = null;
		ArrayList<ResponseDataObject> data;
		try {

			data = new ArrayList<ResponseDataObject>();

			cursor = selectAll("responses",
                    ResponsesTableDefs.allColumns, null, null, null);

			// Same empty-cursor handling as getResponsesForChildApp: no rows gives an empty list.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final ResponseDataObject model = cursorToObject(cursor);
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
     * gets the next unprocessed response
     *
     * @return the next unprocessed response
     */
    public ResponseDataObject getNextUnprocessed() {
        Cursor cursor = null;
        ResponseDataObject data = null;
        try {
            // The != SENT filter matches both NOT_SENT and SEND_IN_PROGRESS rows, so a row already
            // being sent can be returned again; a caller can claim it with
            // updateResponseStatusSetSendInProgress, which updates 0 rows when the row is no
            // longer NOT_SENT.
            String selection = ResponsesTableDefs.Columns.status.getName() + " != ? ";
            String[] selectionArgs = {
               ResponseStatusType.SENT.getStatus()
            };

            // "1" is passed as the last argument here, while the list queries pass null.
            cursor = selectAll("responses",
                    ResponsesTableDefs.allColumns, selection, selectionArgs, "1");

            cursor.moveToFirst();
            // Returns null when no unsent row exists.
            if (!cursor.isAfterLast()) {
                data = cursorToObject(cursor);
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
     * Updates the response status to sent.
     *
     * @param responseID the ID of the response to update.
     * @return count of affected rows (will be 1 if success)
     */
    public int updateResponseStatusSetSent(final int responseID) {
        // Guarded transition: the row changes only if it is currently SEND_IN_PROGRESS, so for a
        // NOT_SENT row with id 5 the update matches nothing and 0 is returned.
        final String selection = ResponsesTableDefs.Columns.id.getName() + " = ? and " +
                ResponsesTableDefs.Columns.status.getName() + " = ? ";
        final String[] selectionArgs = {
                String.valueOf(responseID), ResponseStatusType.SEND_IN_PROGRESS.getStatus()
        };
        final ContentValues cv = new ContentValues();
        cv.put(ResponsesTableDefs.Columns.status.getName(), ResponseStatusType.SENT.getStatus());
        // dateCreated is overwritten with the current time in epoch milliseconds as text, so after
        // sending it holds the send time rather than the original value.
        cv.put(ResponsesTableDefs.Columns.dateCreated.getName(),
                String.valueOf(new Date().getTime()));

        final int rowsUpdated = update("responses", cv,
                selection, selectionArgs);

        return rowsUpdated;
    }

    /**
     * Updates the response status to from not sent to send in progress.
     *
     * @param responseID the ID of the response to update.
     * @return count of affected rows (will be 1 if success)
     */
    public int updateResponseStatusSetSendInProgress(final int responseID) {
        // Claims a response by matching only NOT_SENT rows; a result of 1 means this call moved it
        // to SEND_IN_PROGRESS, and 0 means it was already in progress, already sent, or the id
        // does not exist.
        final String selection = ResponsesTableDefs.Columns.id.getName() + " = ? and " +
                ResponsesTableDefs.Columns.status.getName() + " = ? ";
        final String[] selectionArgs = {
                String.valueOf(responseID),
                ResponseStatusType.NOT_SENT.getStatus()
        };
        final ContentValues cv = new ContentValues();
        cv.put(ResponsesTableDefs.Columns.status.getName(), ResponseStatusType.SEND_IN_PROGRESS.getStatus());
        // The creation timestamp is left unchanged here

        final int rowsUpdated = update("responses", cv,
                selection, selectionArgs);

        return rowsUpdated;
    }

    /**
     * Updates the response status from from send in progress to not sent.
     *
     * @param responseID the ID of the response to update.
     * @return count of affected rows (will be 1 if success)
     */
    public int updateResponseStatusSetNotSent(final int responseID) {
        // Matches only SEND_IN_PROGRESS rows, putting them back to NOT_SENT so
        // updateResponseStatusSetSendInProgress can claim them again; rows in any other status are
        // left untouched and 0 is returned.
        final String selection = ResponsesTableDefs.Columns.id.getName() + " = ? and " +
                ResponsesTableDefs.Columns.status.getName() + " = ? ";
        final String[] selectionArgs = {
                String.valueOf(responseID),
                ResponseStatusType.SEND_IN_PROGRESS.getStatus()
        };
        final ContentValues cv = new ContentValues();
        cv.put(ResponsesTableDefs.Columns.status.getName(), ResponseStatusType.NOT_SENT.getStatus());
        // The creation timestamp is left unchanged here

        final int rowsUpdated = update("responses", cv,
                selection, selectionArgs);

        return rowsUpdated;
    }

    /**
     * gets the next unprocessed response with package name as condition
     *
     * @param packageName the package to use as condition
     * @return the next unprocessed response
     */
    public ResponseDataObject getNextUnprocessed(String packageName)
    {
        Cursor cursor = null;
        ResponseDataObject data = null;
        try {
            // Same filter as getNextUnprocessed() but restricted to one child app, so in-progress
            // rows for that app can still be returned.
            String selection = ResponsesTableDefs.Columns.status.getName() + " != ? AND " +
                    ResponsesTableDefs.Columns.childAppID.getName() + " = ? ";
            String[] selectionArgs = {
                    ResponseStatusType.SENT.getStatus(), packageName
            };

            cursor = selectAll("responses",
                    ResponsesTableDefs.allColumns, selection, selectionArgs, "1");

            // Here the result of moveToFirst is checked directly, giving null when the app has no
            // unsent rows.
            if(cursor.moveToFirst()) {
                data = cursorToObject(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }


}
