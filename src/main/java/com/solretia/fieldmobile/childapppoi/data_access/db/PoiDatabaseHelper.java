/*
 * Opens the module's SQLite database through ORMLite, creating the PoiDataObject table when the
 * file is first made. It also hands out a lazily created DAO for that table. The file name and
 * version come from PoiConstants.Database, and onUpgrade does nothing.
 */
package com.solretia.fieldmobile.childapppoi.data_access.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solretia.fieldmobile.childapppoi.PoiConstants;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.childapppoi.modules.PoiLogger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class PoiDatabaseHelper extends OrmLiteSqliteOpenHelper {

	@RootContext
	Context mContext;

	/**
	 * The DAO is created on the first getPoiDataObjectDao call, and every later call returns the
	 * cached object.
	 */
	private Dao<PoiDataObject, Integer> poiDataObjectDao;

	public PoiDatabaseHelper(Context context) {
		super( context, PoiConstants.Database.DATABASE_NAME, null, PoiConstants.Database.DATABASE_VERSION );
		mContext = context;
	}

	@Override
	public void onCreate( SQLiteDatabase database, ConnectionSource connectionSource ) {
		// Runs only when the database file is first created; a failure is logged and rethrown, so
		// the creation is rolled back and the database version is not recorded.
		try {
			TableUtils.createTable( connectionSource, PoiDataObject.class );
		} catch ( SQLException e ) {
			PoiLogger.logException( "ProcessData", e );
			throw new RuntimeException( e );
		}
	}

	/**
	 * Left empty, so a version increase keeps the old schema and data as they are.
	 */
	@Override public void onUpgrade( SQLiteDatabase database, ConnectionSource connectionSource,
									 int oldVersion, int newVersion ) {

	}

	public Dao<PoiDataObject, Integer> getPoiDataObjectDao() throws SQLException {
		// This null check has no synchronization.
		if ( poiDataObjectDao == null ) {
			poiDataObjectDao = getDao( PoiDataObject.class );
		}

		return poiDataObjectDao;
	}
}
