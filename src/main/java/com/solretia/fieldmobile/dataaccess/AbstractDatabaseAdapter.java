/*
 * Base data-access layer that record-specific adapters extend. The constructor gets a
 * DatabaseHelper and opens a writable SQLite database. Every protected helper then runs its
 * insert, update, delete, count or query on that single mDatabase handle, so open must have
 * succeeded before any of them is called. The public batch methods run one statement per list
 * entry inside a single transaction, so a call's changes are kept together or discarded together.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solretia.fieldmobile.common.Constants;
import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;

import java.util.ArrayList;

abstract class AbstractDatabaseAdapter <T extends SimpleDataObject>{

    private static final String TAG = "DatabaseAdapter";

	private SQLiteDatabase mDatabase;
	private DatabaseHelper mDbHelper;

    //create a new helper object
	public AbstractDatabaseAdapter() {
		// The helper comes from getInstance, and open() then asks it for the database straight
		// away, so a newly constructed adapter can be queried at once.
		mDbHelper = DatabaseHelper.getInstance();
        //opens the database
		open();
	}

	/**
	 * Returns false when the helper throws SQLException. In that case mDatabase keeps its previous
	 * value (null for a new adapter), and the helpers below will fail when they use it.
	 */
	public boolean open() {
        boolean result = true;

		try 
		{
			//create or open database
			mDatabase = mDbHelper.getWritableDatabase();

            // Write-ahead logging lets reads go ahead while a write is in progress. It is enabled
            // each time the database is opened, outside any transaction.
            mDatabase.enableWriteAheadLogging();
		}
		catch(SQLException e)
		{	
			// This is logged only when Constants.DEBUG is true, so with the flag off a failed open
			// shows up only in the return value.
			logDebugMessage(TAG, e.getMessage());
			result = false;
		}

		return result;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Subclasses build these record-level operations on the protected helpers below;
	 * cursorToObject maps the cursor's current row to a T.
	 */
	protected abstract T insertRecord(T recordObject);

	protected abstract void deleteRecord(int recordID);

	protected abstract void deleteAll();

	protected abstract T getRecord(int recordID);

	protected abstract ArrayList<T> getAllRecords();

	protected abstract T cursorToObject(Cursor cursor);

	/**
	 * insert
	 * @param tableName - Name of table
	 * @param values - object to be insert
	 * @return long
	 */
	protected long insert(String tableName, ContentValues values) 
	{
		// SQLiteDatabase.insert returns the new row ID, or -1 if the insert failed, and the value
		// is passed back unchanged.
		long insertID = mDatabase.insert(tableName, null, values); //null = no data for opt. column

        return insertID;
	}

	/**
	 * insert or update
	 * @param tableName - Name of table
	 * @param values - object to be insert or update
	 * @return row ID of the inserted or replaced row
	 */
    protected long insertOrUpdate(String tableName, ContentValues values)
	{
		// CONFLICT_REPLACE makes SQLite delete the row that breaks a unique or primary-key
		// constraint and then insert the new one, so the returned row ID may differ from the
		// replaced row's ID.
		long insertID = mDatabase.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE); //null = no data for opt. column

		return insertID;
	}

	/*
	 * delete method
	 * delete
	 * 		tableName 	- table name
	 * 		whereClause - selection of rows to delete
	 * 		whereArgs 	- arguments for the selection
	 */

	protected void delete(String tableName, String whereClause, String[] whereArgs) 
	{
		// nrRows only feeds the debug log; the method returns nothing, so callers cannot tell
		// whether any row matched.
		int nrRows = mDatabase.delete(tableName, whereClause, whereArgs);
		
		logDebugMessage(TAG, "deleted " + nrRows + " rows");
	}

    protected void deleteAll(String tableName)
    {
        mDatabase.delete(tableName,null,null);
    }

    protected Cursor selectAll( String tableName, String[] columns,
                                String selection, String[] selectionArgs, String limit) {
        Cursor cursor = null;

        // A null limit picks the query overload without a LIMIT clause. For example, limit "10"
        // returns at most ten matching rows, while null returns them all.
        if (limit != null)
        {
            cursor = mDatabase.query(tableName, columns, selection, selectionArgs, null, null, null, limit);
        }
        else
        {
            cursor = mDatabase.query(tableName, columns, selection, selectionArgs, null, null, null);
        }

        return cursor;
    }

    protected Cursor selectAll( String tableName, String[] columns,
                                String selection, String[] selectionArgs, String orderBy, String limit) {
        Cursor cursor = null;
        // Same choice as the overload above, plus a caller-supplied ORDER BY; a null orderBy
        // leaves the row order to SQLite.
        if(limit != null){
            cursor = mDatabase.query(tableName, columns, selection,
                    selectionArgs, null, null, orderBy, limit);
        }else{
            cursor = mDatabase.query(tableName, columns, selection,
                    selectionArgs, null, null, orderBy);  
        }
       
        return cursor;
    }

    protected Cursor selectSingle( String tableName, String[] columns,
                                String selection, String[] selectionArgs ) {

        // With limit "1" and no ORDER BY, the query does not define which row comes back when
        // several match.
        return mDatabase.query( tableName, columns, selection,
                selectionArgs, null, null, null, "1");//Return only 1 row
    }

    protected Cursor selectSingle( String tableName, String[] columns,
                                   String selection, String[] selectionArgs, String ordeBy ) {

        return mDatabase.query( tableName, columns, selection,
                selectionArgs, null, null, ordeBy, "1");//Return only 1 row
    }
    
    protected int update( String tableName, ContentValues values,
                                String whereClause, String[] whereArgs ) {
        int updated = mDatabase.update( tableName, values, whereClause,
                whereArgs );

        logDebugMessage(TAG, "Updated " + updated + " rows");
        return updated;
    }

    /**
     * All updates share one transaction. If any of them throws SQLException, none are kept, and
     * the exception is passed on to the caller after the rollback.
     */
    public void batchMarkDeleted(String tableName, ContentValues contentValues,
                                 String whereClause, ArrayList<String> whereColumnValues)
    {
        try
        {
            // the transaction should be writable
            mDatabase.beginTransaction();

            // Each value reruns the same whereClause with that value bound as its only argument,
            // so whereClause needs exactly one placeholder.
            for(String whereColumnValue : whereColumnValues)
            {
                String[] whereArgs = { whereColumnValue };

                mDatabase.update(tableName, contentValues, whereClause, whereArgs);
            }

            mDatabase.setTransactionSuccessful();
        }
        catch(SQLException ex)
        {
            throw ex;
        }
        finally
        {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise every
            // update from the loop is rolled back.
            mDatabase.endTransaction();
        }
    }

    public void batchFlagAsRead(String tableName, ContentValues contentValues,
                                 String whereClause, ArrayList<Integer> whereColumnValues)
    {
        try
        {
            // the transaction should be writable
            mDatabase.beginTransaction();

            for(Integer whereColumnValue : whereColumnValues)
            {
                // Unboxing a null element throws NullPointerException, which the SQLException
                // catch does not handle, but the finally block still ends the transaction without
                // committing.
                int id = whereColumnValue;
                String[] whereArgs = { String.valueOf(id) };

                mDatabase.update(tableName, contentValues, whereClause, whereArgs);
            }

            mDatabase.setTransactionSuccessful();
        }
        catch(SQLException ex)
        {
            throw ex;
        }
        finally
        {
            mDatabase.endTransaction();
        }
    }

    public void batchDelete(String tableName, String whereColumnName,
                            ArrayList<String> whereColumnValues)
    {
        try
        {
            // The column name is joined into the SQL while each value is bound. For column "id"
            // and values ["3","7"], the statement id = ? runs twice, first with 3 and then with 7.
            String whereClause = whereColumnName + " = ?";

            // the transaction should be writable
            mDatabase.beginTransaction();

            for(String whereColumnValue : whereColumnValues)
            {
                String[] whereArgs = { whereColumnValue };

                mDatabase.delete(tableName, whereClause, whereArgs);
            }

            mDatabase.setTransactionSuccessful();
        }
        catch(SQLException ex)
        {
            throw ex;
        }
        finally
        {
            mDatabase.endTransaction();
        }
    }

    public void batchUpdate(String tableName, ContentValues contentValues,
                            String whereColumnName, ArrayList<String> whereColumnValues)
    {
        try
        {
            String whereClause = whereColumnName + " = ?";

            // the transaction should be writable
            mDatabase.beginTransaction();

            for(String whereColumnValue : whereColumnValues)
            {
                String[] whereArgs = { whereColumnValue };

                mDatabase.update(tableName, contentValues, whereClause, whereArgs);
            }

            mDatabase.setTransactionSuccessful();
        }
        catch(SQLException ex)
        {
            // Here the exception is logged and not rethrown. Because setTransactionSuccessful was
            // skipped, endTransaction discards every update from this call, and the caller gets no
            // signal.
            Log.e(TAG, "Could not perform the update", ex);
        }
        finally
        {
            mDatabase.endTransaction();
        }
    }

    protected int getNrRecords(String tableName, String where,
                               String[] whereargs ) {

        // queryNumEntries returns a long, and the cast to int truncates counts above
        // Integer.MAX_VALUE.
        return (int)DatabaseUtils.queryNumEntries(mDatabase, tableName, where, whereargs);
    }

    public static void logDebugMessage(String tag, String message)
    {
        // Constants.DEBUG is false, so calls here currently log nothing.
        if(Constants.DEBUG)
        {
            Log.d(tag, message);
        }
    }

}
