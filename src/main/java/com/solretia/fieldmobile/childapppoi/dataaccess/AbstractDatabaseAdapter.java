/*
 * Base for table adapters. It takes the shared DatabaseHelper singleton, opens a writable database
 * with write-ahead logging in its constructor, and gives subclasses thin protected wrappers over
 * SQLiteDatabase query, insert, update and delete, each taking a table name. Subclasses supply row
 * mapping and record operations through the abstract methods. Two batch methods run many writes in
 * one transaction, pairing each record with a ContentValues taken from a SparseArray.
 * DatabaseHelper.setContext must run first, because the constructor uses getInstance without a
 * null check.
 */
package com.solretia.fieldmobile.childapppoi.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.solretia.fieldmobile.childapppoi.dataaccess.constants.PoisTableDefs;
import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;

import java.util.ArrayList;

abstract class AbstractDatabaseAdapter<T extends SimpleDataObject> {
    private final static String TAG = "PoiDatabaseAdapter";
    /**
     * Set by open; when open catches an SQLException this keeps its old value, which is null for a
     * new adapter.
     */
    private SQLiteDatabase mDatabase;
    private DatabaseHelper mDbHelper;

    public AbstractDatabaseAdapter() {
        mDbHelper = DatabaseHelper.getInstance();
        // Opening here makes an adapter usable right after construction; the boolean result is
        // discarded.
        open();
    }

    /**
     * Reports failure as false instead of throwing. Write-ahead logging lets reads run while a
     * write is in progress.
     */
    public boolean open() {
        boolean result = true;

        try {
            mDatabase = mDbHelper.getWritableDatabase();
            mDatabase.enableWriteAheadLogging();
        } catch (SQLException e) {
            result = false;
            logDebugMessage(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Closes the helper's database, which every adapter built from the same singleton shares.
     */
    public void close() {
        mDbHelper.close();
    }

    abstract protected T cursorToObject(Cursor cursor);
    abstract protected void insertRecord(T record);
    abstract protected T getRecord(int recordID);
    abstract protected void deleteRecord(int recordID);
    abstract protected void deleteAll();

    protected long insert(String tableName, ContentValues values) {
        return mDatabase.insert(tableName, null, values);
    }

    protected void delete(String tableName, String where, String[] selArgs) {
        mDatabase.delete(tableName, where, selArgs);
    }

    protected void deleteAll(String tableName) {
        mDatabase.delete(tableName, null, null);
    }

    /**
     * Distinct values of one column with no filter; orderBy may be null.
     */
    protected Cursor selectDistinct(String tableName, String column, String orderBy) {
        String[] columns = { column };
        return mDatabase.query(true, tableName, columns, null, null, null, null, orderBy, null);
    }

    /**
     * A null limit selects the query overload without a limit argument; otherwise limit is passed
     * as SQL LIMIT text such as 30.
     */
    protected Cursor selectAll(String tableName, String[] columns, String where, String[] selArgs, String limit) {
        Cursor cursor;

        if (limit != null) {
            cursor = mDatabase.query(tableName, columns, where, selArgs, null, null, null, limit);
        } else {
            cursor = mDatabase.query(tableName, columns, where, selArgs, null, null, null);
        }

        return cursor;
    }

    protected Cursor selectAll(String tableName, String[] columns, String where, String[] selArgs, String orderBy, String limit) {
        Cursor cursor;

        if (limit != null) {
            cursor = mDatabase.query(tableName, columns, where, selArgs, null, null, orderBy, limit);
        } else {
            cursor = mDatabase.query(tableName, columns, where, selArgs, null, null, orderBy);
        }

        return cursor;
    }

    /**
     * Caps the result at one row, so callers only need moveToFirst or isAfterLast to learn whether
     * anything matched.
     */
    protected Cursor selectSingle(String tableName, String[] columns, String where, String[] selArgs) {
        return mDatabase.query(tableName, columns, where, selArgs, null, null, null, "1");
    }

    protected Cursor selectSingle(String tableName, String[] columns, String where, String[] selArgs, String orderBy) {
        return mDatabase.query(tableName, columns, where, selArgs, null, null, orderBy, "1");
    }

    protected int update(String tableName, ContentValues values, String where, String[] selArgs) {
        return mDatabase.update(tableName, values, where, selArgs);
    }

    /**
     * All rows go in one transaction. Any SQLException rolls back the whole batch and is
     * rethrown to the caller.
     */
    protected void batchInsertOrUpdate(String tableName, ArrayList<T> recordsList, SparseArray<ContentValues> contentValuesList) {
        ContentValues contentValues;

        try {
            mDatabase.beginTransaction();
            int position = 0;

            for (T record: recordsList) {
                // Values are looked up by the record's position in the list, so contentValuesList
                // must be keyed the same way.
                contentValues = contentValuesList.get(position++);
                insertOrUpdate(tableName, record, contentValues);
            }

            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            // the transaction is not marked successful and is rolled back
            throw e;
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Unlike batchInsertOrUpdate, values are fetched by record id rather than list position, and
     * an SQLException rolls back the batch and is not rethrown.
     */
    protected void batchUpdateDistances(String tableName, ArrayList<T> recordsList, SparseArray<ContentValues> contentValuesList) {
        ContentValues contentValues;

        try {
            mDatabase.beginTransaction();

            for (T record: recordsList) {
                // Each row is matched by its id column. A record with id 7 updates only row 7,
                // using contentValuesList.get(7).
                String where = PoisTableDefs.Columns.id.getName() + " = ?";
                String[] selArgs = { "" + record.getId() };
                contentValues = contentValuesList.get(record.getId());
                update(tableName, record, contentValues, where, selArgs);
            }

            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            // the transaction is not marked successful and is rolled back
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * A conflict with a unique constraint is resolved by replacing the conflicting row.
     */
    private void update(String tableName, T record, ContentValues contentValues, String where, String[] selArgs) {
        mDatabase.updateWithOnConflict(tableName, contentValues, where, selArgs, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * With CONFLICT_REPLACE, a row that breaks a unique constraint replaces the existing row
     * instead of failing.
     */
    private void insertOrUpdate(String tableName, T record, ContentValues contentValues) {
        mDatabase.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void logDebugMessage(String TAG, String message) {
    }

    /**
     * Counts rows in the pois table by name with DatabaseUtils.queryNumEntries.
     */
    public long getPoisCount () {
        return DatabaseUtils.queryNumEntries(mDatabase, "pois");
    }
}
