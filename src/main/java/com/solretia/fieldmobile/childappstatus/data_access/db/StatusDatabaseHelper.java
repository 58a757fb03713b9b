/*
 * Opens the SQLite file for status data through ORMLite, creates the status and translation tables
 * when the file is first created, and hands out one cached DAO per table to StatusDatabaseManager.
 */
package com.solretia.fieldmobile.childappstatus.data_access.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solretia.fieldmobile.childappstatus.data_access.model.Status;
import com.solretia.fieldmobile.childappstatus.data_access.model.StatusTranslation;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class StatusDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private Dao<Status, Integer> statusDao;
    private Dao<StatusTranslation, Integer> statusTranslationDao;

    @RootContext
    Context mContext;

    public StatusDatabaseHelper(Context context) {
        // The null argument selects the default cursor factory, and the schema version is 1.
        super(context, "FM_Module_Status.db", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Status is created before StatusTranslation, whose parent column refers to it.
            TableUtils.createTable(connectionSource, Status.class);
            TableUtils.createTable(connectionSource, StatusTranslation.class);

        } catch (SQLException e) {
            Log.e(StatusDatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrown unchecked because onCreate cannot declare SQLException, so opening the
            // database fails instead of going on without tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * The DAO is looked up on the first call and the same object is returned afterward.
     */
    public Dao<Status, Integer> getStatusDao() throws SQLException {
        if (statusDao == null) {
            statusDao = getDao(Status.class);
        }
        return statusDao;
    }

    public Dao<StatusTranslation, Integer> getStatusTranslationDao() throws SQLException {
        if (statusTranslationDao == null) {
            statusTranslationDao = getDao(StatusTranslation.class);
        }
        return statusTranslationDao;
    }

}
