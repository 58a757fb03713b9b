/*
 * Opens the CAD SQLite database through OrmLite and is declared as a singleton bean. When the
 * database is first created, it builds the event, details and comment tables. Callers then fetch
 * DAOs to read and write those tables. Each DAO is created on its first request and reused
 * afterwards.
 */
package com.solretia.fieldmobile.childappintercad.data_access.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solretia.fieldmobile.childappintercad.CadConstants;
import com.solretia.fieldmobile.childappintercad.CadLogger;
import com.solretia.fieldmobile.childappintercad.data_access.model.Event;
import com.solretia.fieldmobile.childappintercad.data_access.model.EventDetails;
import com.solretia.fieldmobile.childappintercad.data_access.model.EventDetailsComment;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class CadDatabaseHelper extends OrmLiteSqliteOpenHelper {
    @RootContext
    Context mContext;

    private Dao<Event, Integer> eventDao;
    private Dao<EventDetailsComment, Integer> eventDetailsCommentsDao;

    public CadDatabaseHelper(Context context) {
        // The null argument keeps SQLite's default cursor factory. The version constant decides
        // whether onCreate or onUpgrade runs when the database is opened.
        super(context, CadConstants.Database.DATABASE_NAME, null, CadConstants.Database.DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Parent first: event, then details, then comments.
            TableUtils.createTable(connectionSource, Event.class);
            TableUtils.createTable(connectionSource, EventDetails.class);
            TableUtils.createTable(connectionSource, EventDetailsComment.class);
        } catch (SQLException e) {
            // A failed table creation is logged, then rethrown unchecked so the open fails instead
            // of going on with missing tables.
            CadLogger.logException("ProcessData", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<Event, Integer> getEventDao() throws SQLException {
        // Created on the first call through OrmLite's getDao and cached, so later calls return the
        // same DAO. If getDao throws, the field stays null and the next call tries again.
        if (eventDao == null) {
            eventDao = getDao(Event.class);
        }
        return eventDao;
    }

    public Dao<EventDetailsComment, Integer> getEventDetailsCommentsDao() throws SQLException {
        // Cached in the same way as the event DAO: created once, then reused.
        if (eventDetailsCommentsDao == null) {
            eventDetailsCommentsDao = getDao(EventDetailsComment.class);
        }
        return eventDetailsCommentsDao;
    }
}
