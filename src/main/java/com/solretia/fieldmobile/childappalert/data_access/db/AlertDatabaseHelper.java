/*
 * Opens the alert module's SQLite database through OrmLite, using the name and version from
 * AlertConstants.Database. On first creation it creates the Alert and AlertPoi tables, and it
 * hands out one cached DAO for Alert.
 */
package com.solretia.fieldmobile.childappalert.data_access.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solretia.fieldmobile.childappalert.AlertConstants;
import com.solretia.fieldmobile.childappalert.AlertLogger;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.childappalert.data_access.model.AlertPoi;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;

@EBean
public class AlertDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Filled on the first getAlertDao call and reused afterwards; the helper keeps no DAO field
     * for AlertPoi.
     */
    private Dao<Alert, Integer> alertDao;

    public AlertDatabaseHelper(Context context) {
        super(context, AlertConstants.Database.DATABASE_NAME, null, AlertConstants.Database.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Alert.class);
            TableUtils.createTable(connectionSource, AlertPoi.class);
        } catch (SQLException e) {
            // A failure is logged and rethrown, so the creation is rolled back and the database
            // version is not recorded.
            AlertLogger.logException("ProcessData", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Does nothing for any version change, so existing tables are left exactly as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * Creates the DAO on the first call and returns the same object afterwards. getDao can throw
     * SQLException, which each caller must handle or pass on.
     */
    public Dao<Alert, Integer> getAlertDao() throws SQLException {
        if (alertDao == null) {
            alertDao = getDao(Alert.class);
        }

        return alertDao;
    }
}
