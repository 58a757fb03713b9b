/*
 * Persists queued HTTP requests in the http_requests table and reads them back as
 * HttpRequestDataObject values, using row helpers inherited from AbstractDatabaseAdapter. Every
 * read maps rows through cursorToObject and closes its cursor in a finally block, so callers get
 * plain objects and never hold a cursor. A request moves through its status column:
 * getNextUnprocessed picks a row whose status is PENDING, and updateSetCompleted or
 * updateSetFailed later find the row by its request identifier and set it to COMPLETED or FAILED
 * with the response or error text. URL parameters are stored as one pipe-joined string and split
 * again on read.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.solretia.fieldmobile.dataaccess.constants.HttpRequestTableDefs;
import com.solretia.fieldmobile.dataaccess.model.HttpRequestDataObject;
import com.solretia.fieldmobile.dataaccess.model.status.HttpRequestStatusType;
import com.solretia.fieldmobile.dataaccess.model.status.HttpRequestType;

import java.util.ArrayList;

public class HttpRequestsAdapter extends AbstractDatabaseAdapter<HttpRequestDataObject> {

    // regex form of the separator, used for splitting
    private static final String DELIMITER = "\\|";

    public HttpRequestsAdapter() {
    }

    @Override
    protected HttpRequestDataObject cursorToObject(Cursor cursor) {
        // Columns are looked up by name through getColumnIndex, so the order of
        // HttpRequestTableDefs.allColumns does not matter here, but every column named below must
        // be in that projection.
        HttpRequestDataObject dataObject = new HttpRequestDataObject();
        dataObject.setId(cursor.getInt(cursor.getColumnIndex(HttpRequestTableDefs.Columns.id.getName())));
        dataObject.setRequestIdentifier(cursor.getString(cursor.getColumnIndex(HttpRequestTableDefs.Columns.requestIdentifier.getName())));
        // Type and status are stored as integer ids and mapped back through getEnumItem and
        // getItem; insertRecord writes the matching getId values.
        dataObject.setRequestType(HttpRequestType.getEnumItem(cursor.getInt(cursor.getColumnIndex(HttpRequestTableDefs.Columns.requestTypeId.getName()))));
        dataObject.setUrl(cursor.getString(cursor.getColumnIndex(HttpRequestTableDefs.Columns.url.getName())));
        // A null column stays null; a stored "a|b" becomes the array {"a", "b"}.
        dataObject.setUrlParams(convertToArray(cursor.getString(cursor.getColumnIndex(HttpRequestTableDefs.Columns.urlParams.getName()))));
        dataObject.setBody(cursor.getString(cursor.getColumnIndex(HttpRequestTableDefs.Columns.body.getName())));
        dataObject.setResponseContent(cursor.getString(cursor.getColumnIndex(HttpRequestTableDefs.Columns.responseContent.getName())));
        dataObject.setErrorMessage(cursor.getString(cursor.getColumnIndex(HttpRequestTableDefs.Columns.errorMessage.getName())));
        dataObject.setStatus(HttpRequestStatusType.getItem(cursor.getInt(cursor.getColumnIndex(HttpRequestTableDefs.Columns.status.getName()))));
        dataObject.setChildAppId(cursor.getString(cursor.getColumnIndex(HttpRequestTableDefs.Columns.childAppId.getName())));
        return dataObject;
    }

    @Override
    public HttpRequestDataObject insertRecord(HttpRequestDataObject recordObject) {
        // The id column is not written; the value from insertOrUpdate is cast to int and set on
        // the passed object, which is then returned. The request type and status must be non-null,
        // since getId is called on each.
        ContentValues values = new ContentValues();
        values.put(HttpRequestTableDefs.Columns.requestIdentifier.getName(), recordObject.getRequestIdentifier());
        values.put(HttpRequestTableDefs.Columns.requestTypeId.getName(), recordObject.getRequestType().getId());
        values.put(HttpRequestTableDefs.Columns.url.getName(), recordObject.getUrl());
        // A null or empty parameter array is stored as null, so an empty array reads back as null
        // rather than as an empty array.
        values.put(HttpRequestTableDefs.Columns.urlParams.getName(), convertToString(recordObject.getUrlParams()));
        values.put(HttpRequestTableDefs.Columns.body.getName(), recordObject.getBody());
        values.put(HttpRequestTableDefs.Columns.responseContent.getName(), recordObject.getResponseContent());
        values.put(HttpRequestTableDefs.Columns.errorMessage.getName(), recordObject.getErrorMessage());
        values.put(HttpRequestTableDefs.Columns.status.getName(), recordObject.getStatus().getId());
        values.put(HttpRequestTableDefs.Columns.childAppId.getName(), recordObject.getChildAppId());

        long id = insertOrUpdate("http_requests", values);
        recordObject.setId((int) id);
        return recordObject;
    }

    @Override
    public void deleteRecord(int recordID) {
        // Deletes by numeric row id; delete(ArrayList) further down deletes by request identifier
        // instead.
        String where = HttpRequestTableDefs.Columns.id.getName() + " = ?";
        String[] args = new String[] { String.valueOf(recordID) };
        delete("http_requests", where, args);
    }

    @Override
    public void deleteAll() {
        deleteAll("http_requests");
    }

    @Override
    public HttpRequestDataObject getRecord(int recordID) {
        Cursor cursor = null;
        try {
            HttpRequestDataObject dataObject = null;
            String selection = HttpRequestTableDefs.Columns.id.getName() + " = ?";
            String[] selectionArgs = new String[] { String.valueOf(recordID) };

            // With no matching row dataObject stays null, so callers must handle a null result for
            // an unknown id.
            cursor = selectSingle("http_requests",
                    HttpRequestTableDefs.allColumns,
                    selection, 
                    selectionArgs);

            if (cursor.moveToFirst()) {
                dataObject = cursorToObject(cursor);
            }
            return dataObject;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public ArrayList<HttpRequestDataObject> getAllRecords() {
        Cursor cursor = null;
        try {
            ArrayList<HttpRequestDataObject> objects = new ArrayList<>();

            // No selection and null as the fifth argument, so every row of the table is read; an
            // empty table gives an empty list.
            cursor = selectAll("http_requests",
                    HttpRequestTableDefs.allColumns,
                    null,
                    null,
                    null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HttpRequestDataObject dataObject = cursorToObject(cursor);
                objects.add(dataObject);
                cursor.moveToNext();
            }
            return objects;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public HttpRequestDataObject getNextUnprocessed() {
        Cursor cursor = null;
        try {
            HttpRequestDataObject dataObject = null;
            // Only the first PENDING row the cursor returns is mapped, and this call gives no
            // ordering. Null comes back when nothing is pending.
            String selection = HttpRequestTableDefs.Columns.status.getName() + " = ? ";
            String[] selectionArgs = new String[] { Integer.toString(HttpRequestStatusType.PENDING.getId()) };

            cursor = selectSingle("http_requests",
                    HttpRequestTableDefs.allColumns,
                    selection,
                    selectionArgs);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                dataObject = cursorToObject(cursor);
                cursor.moveToNext();
            }
            return dataObject;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rows are matched on requestIdentifier, not on id; "==" is SQLite's equality operator, the
     * same as "=". Status becomes COMPLETED and responseContent is overwritten, while errorMessage
     * is left as it was. The result is whatever update returns.
     */
    public long updateSetCompleted(String requestIdentifier, String responseContent) {
        String selection = HttpRequestTableDefs.Columns.requestIdentifier.getName() + " == ? ";
        String[] args = new String[] { requestIdentifier };
        ContentValues contentValues = new ContentValues();

        contentValues.put(HttpRequestTableDefs.Columns.status.getName(), HttpRequestStatusType.COMPLETED.getId());
        contentValues.put(HttpRequestTableDefs.Columns.responseContent.getName(), responseContent);

        return update("http_requests", contentValues, selection, args);
    }


    /**
     * Mirrors updateSetCompleted: status becomes FAILED and errorMessage is written, leaving
     * responseContent as it was.
     */
    public long updateSetFailed(String requestIdentifier, String errorMessage) {
        String selection = HttpRequestTableDefs.Columns.requestIdentifier.getName() + " == ? ";
        String[] args = new String[] { requestIdentifier };
        ContentValues contentValues = new ContentValues();

        contentValues.put(HttpRequestTableDefs.Columns.status.getName(), HttpRequestStatusType.FAILED.getId());
        contentValues.put(HttpRequestTableDefs.Columns.errorMessage.getName(), errorMessage);

        return update("http_requests", contentValues, selection, args);
    }
    /**
     * Returns only rows whose childAppId equals the argument, mapped with the same loop as
     * getAllRecords.
     */
    public ArrayList<HttpRequestDataObject> getAllRecordsFor(String childAppId) {
        Cursor cursor = null;
        try {
            ArrayList<HttpRequestDataObject> objects = new ArrayList<>();

            String selection = HttpRequestTableDefs.Columns.childAppId.getName() + " == ? ";
            String[] args = new String[] { childAppId };
            cursor = selectAll("http_requests",
                    HttpRequestTableDefs.allColumns,
                    selection,
                    args,
                    null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HttpRequestDataObject dataObject = cursorToObject(cursor);
                objects.add(dataObject);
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
     * A null or empty list returns without touching the database. Rows are removed by
     * requestIdentifier, so the objects' numeric ids are ignored and any row sharing a listed
     * identifier is removed too.
     */
    public void delete(ArrayList<HttpRequestDataObject> dataObjects) {
        if (dataObjects != null && !dataObjects.isEmpty()) {
            ArrayList<String> identifiers = new ArrayList<>(dataObjects.size());
            for (HttpRequestDataObject dataObject : dataObjects) {
                identifiers.add(dataObject.getRequestIdentifier());
            }
            batchDelete("http_requests", HttpRequestTableDefs.Columns.requestIdentifier.getName(), identifiers);
        }
    }

    /**
     * TextUtils.split takes a regular expression, hence the escaped DELIMITER. An element that
     * itself contains a pipe reads back as two elements, so the round trip with convertToString
     * holds only for pipe-free values.
     */
    private static String[] convertToArray(String value) {
        return value == null ? null : TextUtils.split(value, DELIMITER);
    }

    /**
     * Example: {"x", "y"} is stored as "x|y", which convertToArray turns back into {"x", "y"}.
     */
    private static String convertToString(String[] stringArray) {
        // join takes the separator literally, so the plain pipe is used here
        return (stringArray == null || stringArray.length == 0) ? null :
                TextUtils.join("|", stringArray);
    }
}
