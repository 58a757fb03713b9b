/*
 * Keeps one process-wide SQLiteOpenHelper for the POI database file at schema version 1.
 * setContext must be called before any adapter is built, because getInstance just returns the
 * stored field. After removeInstance, getInstance returns null until setContext runs again.
 * onCreate runs the pois table creation statement when the file is first created; onUpgrade only
 * logs.
 */
package com.solretia.fieldmobile.childapppoi.dataaccess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solretia.fieldmobile.childapppoi.dataaccess.constants.DatabaseDefs;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private static DatabaseHelper mInstance = null;

    public static DatabaseHelper getInstance() {
        return mInstance;
    }

    public static void setContext(Context context) {
        mInstance = new DatabaseHelper(context);
    }

    public static void removeInstance() {
        mInstance = null;
    }

    private DatabaseHelper(Context context) {
        super(context, "fieldmobile_childapp_poi.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        AbstractDatabaseAdapter.logDebugMessage(TAG, "Creating database " + database.getPath() + ", database version is: " + database.getVersion());

        database.execSQL(DatabaseDefs.CREATE_POIS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AbstractDatabaseAdapter.logDebugMessage(TAG,"Upgrading database from version " + oldVersion + " to " + newVersion);
    }
}
