package com.solretia.fieldmobile.childappgpspush.data_access.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solretia.fieldmobile.childappgpspush.IncidentConstants;
import com.solretia.fieldmobile.childappgpspush.IncidentLogger;
import com.solretia.fieldmobile.childappgpspush.data_access.model.Incident;
import com.solretia.fieldmobile.childappgpspush.data_access.model.IncidentDetails;
import com.solretia.fieldmobile.childappgpspush.data_access.model.IncidentDetailsComment;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class IncidentDatabaseHelper extends OrmLiteSqliteOpenHelper {
    @RootContext
    Context mContext;

    private Dao<Incident, Integer> incidentDao;
    private Dao<IncidentDetailsComment, Integer> incidentDetailsCommentsDao;

    public IncidentDatabaseHelper(Context context) {
        super(context, IncidentConstants.Database.DATABASE_NAME, null, IncidentConstants.Database.DATABASE_VERSION);
        mContext = context;
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // On SQLException the error is logged and rethrown, so the creation is rolled back and
        // the database version is not recorded.
        try {

            // Tables are created parent first: incident, then details, then comments, matching the
            // foreign keys that point from child to parent.
            TableUtils.createTable(connectionSource, Incident.class);
            TableUtils.createTable(connectionSource, IncidentDetails.class);
            TableUtils.createTable(connectionSource, IncidentDetailsComment.class);

        } catch (SQLException e) {

            IncidentLogger.logException("ProcessData", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * This is called when your application is upgraded and it has a higher version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * The DAO is fetched on first use and cached for the life of this helper.
     */
    public Dao<Incident, Integer> getIncidentDao() throws SQLException {
        if (incidentDao == null) {
            incidentDao = getDao(Incident.class);
        }
        return incidentDao;
    }


    public Dao<IncidentDetailsComment, Integer> getIncidentDetailsCommentsDao() throws SQLException {
        if (incidentDetailsCommentsDao == null) {
            incidentDetailsCommentsDao = getDao(IncidentDetailsComment.class);
        }
        return incidentDetailsCommentsDao;
    }
}
