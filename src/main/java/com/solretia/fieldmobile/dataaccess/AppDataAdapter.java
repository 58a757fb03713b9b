/*
 * Maps rows of the app_data table to AppDataDataObject and back, using the query and write helpers
 * inherited from AbstractDatabaseAdapter. Rows are looked up either by id or by the userID and
 * childAppID pair. insertRecord uses the pair lookup to decide whether to insert a new row or
 * update the existing one, and insertOrUpdateObject is its public entry point. Every reader closes
 * its cursor in a finally block and returns null, false or an empty list when nothing matches.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.solretia.fieldmobile.dataaccess.constants.AppDataTableDefs;
import com.solretia.fieldmobile.dataaccess.model.AppDataDataObject;

import java.util.ArrayList;

/**
 * Will communicate with the database over Object representations
 * of the records, which can be found in the AppDataDataObject
 * object.
 */
public class AppDataAdapter extends AbstractDatabaseAdapter<AppDataDataObject>
{
    /**
     * Columns are read by position, so the query's projection must list id, childAppID, userID,
     * data, langCode and downloadDate in that order. The one-column projections used by existsFor
     * and getInitialData cannot be mapped here.
     */
    protected AppDataDataObject cursorToObject(Cursor cursor)
    {
        AppDataDataObject appDataObject = new AppDataDataObject();

        //insert the data
        appDataObject.setId( cursor.getInt(0) );
        appDataObject.setChildAppID( cursor.getString(1) );
        appDataObject.setUserID( cursor.getString(2) );
        appDataObject.setInitialData(cursor.getString(3));
        appDataObject.setLangCode(cursor.getString(4));
        appDataObject.setDownloadDate(cursor.getString(5));

        return appDataObject;
    }

	/**
	 * Inserts a new record into the database, or updates the existing
	 * record for the same user and child app
	 * @param recordObject
	 * @return
	 */
	protected AppDataDataObject insertRecord(AppDataDataObject recordObject)
	{
        ContentValues values = new ContentValues();

        values.put( AppDataTableDefs.Columns.childAppID.getName(),   recordObject.getChildAppID() );
        values.put( AppDataTableDefs.Columns.userID.getName(), recordObject.getUserID() );
        values.put( AppDataTableDefs.Columns.data.getName(),   recordObject.getInitialData() );
        values.put( AppDataTableDefs.Columns.langCode.getName(),   recordObject.getLangCode() );
        values.put( AppDataTableDefs.Columns.downloadDate.getName(), recordObject.getDownloadDate() );

        // The lookup keys only on userID and childAppID, so a record with a different langCode for
        // the same pair overwrites the stored row instead of adding a second one.
        AppDataDataObject existing = getRecord( recordObject.getUserID(), recordObject.getChildAppID() );

        if ( null == existing) {
            // insert returns -1 on failure, and that value then becomes the object's id.
            long insertID = insert( "app_data", values );
            recordObject.setId((int) insertID);
        }
        else
        {
            // The update targets the found row by its id, and the object is given that id, so
            // callers see the same id as before.
            String where = AppDataTableDefs.Columns.id.getName() + " = ? ";
            String whereArgs[] = { String.valueOf(existing.getId()) };

            update("app_data", values, where, whereArgs);

            recordObject.setId( existing.getId() );
        }

		return recordObject;
	}

    /**
     * Public entry point, since insertRecord is protected.
     */
    public AppDataDataObject insertOrUpdateObject( AppDataDataObject recordObject)
    {
        return insertRecord(recordObject);
    }

	/**
	 * Deletes an existing record from the database
	 * @param recordID
	 */
	public void deleteRecord(int recordID)
	{
        String where = AppDataTableDefs.Columns.id.getName() + " = ?";
        String whereArgs[] = { String.valueOf(recordID) };

        delete("app_data", where,
                whereArgs);
    }

    @Override
    public void deleteAll() {
        deleteAll("app_data");
    }

    /**
     * Returns null when no row has this id.
     */
    public AppDataDataObject getRecord(int recordID)
	{
        AppDataDataObject appDataObject = null;

        final String where = AppDataTableDefs.Columns.id.getName() + " = ?";
        final String whereArgs[] = { String.valueOf(recordID) };

        Cursor cursor = null;

        try
        {
            cursor = selectSingle( "app_data",
                    AppDataTableDefs.allColumns,
                    where, whereArgs );

            if( cursor.moveToFirst() )
            {
                appDataObject = cursorToObject(cursor);
            }
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return appDataObject;
	}

    /**
     * Same single-row lookup as above, but by the user and child app pair; insertRecord relies on
     * it to detect an existing row.
     */
    public AppDataDataObject getRecord( String userID, String childAppID )
    {
        AppDataDataObject appDataObject = null;

        final String where = AppDataTableDefs.Columns.userID.getName() + " = ? and " +
                AppDataTableDefs.Columns.childAppID.getName() + " = ?";
        final String whereArgs[] = { userID, childAppID };

        Cursor cursor = null;

        try
        {
            cursor = selectSingle( "app_data",
                    AppDataTableDefs.allColumns,
                    where, whereArgs );

            if( cursor.moveToFirst() )
            {
                appDataObject = cursorToObject(cursor);
            }
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return appDataObject;
    }

    public boolean existsFor( String userID, String childAppID )
    {
        Cursor cursor = null;

        try
        {
            final String where = AppDataTableDefs.Columns.userID.getName() + " = ? and " +
                    AppDataTableDefs.Columns.childAppID.getName() + " = ?";
            final String whereArgs[] = { userID, childAppID };

            cursor = selectSingle( "app_data",
                    new String[] { AppDataTableDefs.Columns.id.getName() },
                    where, whereArgs );

            // Only the id column is fetched, because the method just checks whether any row
            // matches.
            return cursor.moveToFirst();
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
    }

    public String getInitialData( String userID, String childAppID )
    {
        Cursor cursor = null;
        String initialData = null;

        try
        {
            final String where = AppDataTableDefs.Columns.userID.getName() + " = ? and " +
                    AppDataTableDefs.Columns.childAppID.getName() + " = ?";
            final String whereArgs[] = { userID, childAppID };

            cursor = selectSingle( "app_data",
                    new String[] { AppDataTableDefs.Columns.data.getName() },
                    where, whereArgs );

            // A null result means either that no row matched or that the stored data value is
            // null.
            if( cursor.moveToFirst() )
            {
                initialData = cursor.getString( cursor.getColumnIndex( AppDataTableDefs.Columns.data.getName() ) );
            }

            return initialData;
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Adds langCode to the match, so a stored row for the pair in another language yields null,
     * whereas the two-argument overload ignores the language.
     */
    public String getInitialData( String userID, String childAppID, String langCode)
    {
        Cursor cursor = null;
        String initialData = null;

        try
        {
            final String where = AppDataTableDefs.Columns.userID.getName() + " = ? and " +
                    AppDataTableDefs.Columns.childAppID.getName() + " = ? and " +
                    AppDataTableDefs.Columns.langCode.getName() + " = ?";
            final String whereArgs[] = { userID, childAppID, langCode };

            cursor = selectSingle( "app_data",
                    new String[] { AppDataTableDefs.Columns.data.getName() },
                    where, whereArgs );

            if( cursor.moveToFirst() )
            {
                initialData = cursor.getString( cursor.getColumnIndex( AppDataTableDefs.Columns.data.getName() ) );
            }

            return initialData;
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
    }

    public ArrayList<AppDataDataObject> getAllRecords()
	{
		ArrayList<AppDataDataObject> appDataObjects = new ArrayList<AppDataDataObject>();

		Cursor cursor = null;
		try
		{
			// This call resolves to the five-argument selectAll, whose final null means no LIMIT,
			// so every row is returned in SQLite's default order.
			cursor = selectAll( "app_data", AppDataTableDefs.allColumns, null, null, null );

			// On an empty table, moveToFirst leaves the cursor after the last row, so the loop
			// body never runs and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				AppDataDataObject appDataObject = cursorToObject(cursor);
				appDataObjects.add(appDataObject);
				cursor.moveToNext();
			}
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return appDataObjects;
	}
}
