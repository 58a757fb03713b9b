/*
 * Opens the work-order module's SQLite file through OrmLite and keeps its schema in step with
 * DATABASE_VERSION. On a device with no database file, onCreate builds every table from the
 * current data-object classes; on a file with a lower stored version, onUpgrade starts the switch
 * at that version and runs every later step, adding tables and columns. Callers then reach each
 * table only through the typed Dao getters, which all delegate to OrmLite's getDao. A schema step
 * that fails is logged and rethrown, so the database does not open half-built.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.data_access.model.CompanyEmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.DropDownFreeFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeGroupDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ErrorMessagesDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.HourTypeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderPoiDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderSignatureDataObject;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class WorkOrderDatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Name of the file on device storage; changing it would make the helper open a new, empty
	 * database instead of the existing one.
	 */
	private static final String DATABASE_FILE_NAME = "FM_Module_WorkOrder.db";
	/**
	 * Stored in the SQLite file; raising it makes Android call onUpgrade with the old number, so
	 * every bump needs a matching case in onUpgrade and the new schema in onCreate.
	 */
	private static final int DATABASE_VERSION = 7;

	Context mContext;

	/**
	 * The null cursor factory makes SQLite use its default cursors.
	 */
	public WorkOrderDatabaseHelper(Context context) {
		super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		// Runs only when no database exists yet and no upgrade follows it, so it must create the
		// full current schema, including the tables and columns that onUpgrade adds step by step.
		try {
			TableUtils.createTable(connectionSource, WorkOrderDataObject.class);
			TableUtils.createTable(connectionSource,
					WorkOrderSignatureDataObject.class);
			TableUtils.createTable(connectionSource,
					WorkOrderPoiDataObject.class);
			TableUtils
					.createTable(connectionSource, TimeTrackingDataObject.class);
			TableUtils.createTable(connectionSource,
					EmployeeGroupDataObject.class);
			TableUtils.createTable(connectionSource,
					EmployeeDataObject.class);
			TableUtils.createTable(connectionSource,
					CustomFieldDataObject.class);
			TableUtils.createTable(connectionSource, ItemDataObject.class);
		    TableUtils.createTable(connectionSource, CompanyEmployeeDataObject.class);
		    TableUtils.createTable(connectionSource, HourTypeDataObject.class);
		    TableUtils.createTable(connectionSource, WorkOrderAllocationDataObject.class);
			TableUtils.createTable(connectionSource, DropDownFreeFieldDataObject.class);
            TableUtils.createTable(connectionSource, ErrorMessagesDataObject.class);

		} catch (SQLException e) {
			// The exception is logged and rethrown, so the open fails and the creation is rolled
			// back rather than leaving only the tables created before the failure.
			Log.e(DATABASE_FILE_NAME, "Could not create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// each step falls through to the following ones
		try {
			// Example: a file at version 4 starts at case 4, creates the error-message table, then
			// adds label_code, label_name and employee_full_name, ending with the version 7
			// schema; any number with no case goes to default and changes nothing.
			switch (oldVersion) {
				case 1:
                    // Version 1 files lack these three tables, which onCreate already makes for
                    // new files.
                    TableUtils.createTable(connectionSource, CompanyEmployeeDataObject.class);
                    TableUtils.createTable(connectionSource, HourTypeDataObject.class);
                    TableUtils.createTable(connectionSource, WorkOrderAllocationDataObject.class);
				case 2:
                    // Columns are added with raw ALTER TABLE statements, so these table and column
                    // names must match the ones the data-object classes map to, or later OrmLite
                    // queries will not find them.
                    database.execSQL("ALTER TABLE workorderdataobject ADD COLUMN time_work_started BIGINT");
				case 3:
                    database.execSQL("ALTER TABLE workorderdataobject ADD COLUMN contact_info VARCHAR");
                    database.execSQL("ALTER TABLE customfielddataobject ADD COLUMN read_only SMALLINT");

                    database.execSQL("ALTER TABLE customfielddataobject ADD COLUMN sort_order INTEGER");
                    database.execSQL("ALTER TABLE customfielddataobject ADD COLUMN drop_down SMALLINT");

                    // adding drop down free field table
                    TableUtils.createTable(connectionSource, DropDownFreeFieldDataObject.class);

            case 4:
                // adding error msg table
                TableUtils.createTable(connectionSource, ErrorMessagesDataObject.class);

			case 5:
			    // works order new fields
                database.execSQL("ALTER TABLE workorderdataobject ADD COLUMN label_code VARCHAR");
                database.execSQL("ALTER TABLE workorderdataobject ADD COLUMN label_name VARCHAR");
            case 6:
                // Unlike the statements above, this table name is not the lowercase class name, so
                // it must match the name WorkOrderAllocationDataObject is mapped to.
                database.execSQL("ALTER TABLE workorder_allocation ADD COLUMN employee_full_name VARCHAR");
			// Reached by fall-through after case 6, and directly for any version without a step,
			// ending the switch with no further change.
			default:
				break;
			}
		} catch (SQLException e) {
			// Steps after the failing one are skipped, and since the exception is rethrown, the
			// upgrade is rolled back and the open does not complete at newVersion.
			Log.e("FM_Module_WorkOrder.db", "Could not update database to version " + newVersion, e);
			throw new RuntimeException(e);
		}
	}

	/*
	 * Getters for DAOs
	 */

	public Dao<ItemDataObject, Integer> getItemsDao() throws SQLException {
		// Each getter returns OrmLite's DAO for one table with Integer ids and throws SQLException
		// if the DAO cannot be built; it does not create missing tables.
		return getDao(ItemDataObject.class);
	}

	public Dao<CustomFieldDataObject, Integer> getFreeFieldDao() throws SQLException {
		return getDao(CustomFieldDataObject.class);
	}

    public Dao<DropDownFreeFieldDataObject, Integer> getFreeFieldDropDownDao() throws SQLException {
        return getDao(DropDownFreeFieldDataObject.class);
    }

	public Dao<EmployeeGroupDataObject, Integer> getWorkorderEmployeeGroupDao()
			throws SQLException {
		return getDao(EmployeeGroupDataObject.class);
	}

	public Dao<EmployeeDataObject, Integer> getWorkorderEmployeeDataDao()
			throws SQLException {
		return getDao(EmployeeDataObject.class);
	}

	public Dao<TimeTrackingDataObject, Integer> getTimeTrackingDao()
			throws SQLException {
		return getDao(TimeTrackingDataObject.class);
	}

	public Dao<WorkOrderPoiDataObject, Integer> getPoiDao() throws SQLException {
		return getDao(WorkOrderPoiDataObject.class);
	}

	public Dao<WorkOrderSignatureDataObject, Integer> getSignatureDao()
			throws SQLException {
		return getDao(WorkOrderSignatureDataObject.class);
	}

	public Dao<WorkOrderDataObject, Integer> getWorkOrderDao()
			throws SQLException {
		return getDao(WorkOrderDataObject.class);
	}

	public Dao<CompanyEmployeeDataObject, Integer> getCompanyEmployeeDao() throws SQLException {
		return getDao(CompanyEmployeeDataObject.class);
	}

	public Dao<HourTypeDataObject, Integer> getHourTypeDao() throws SQLException {
		return getDao(HourTypeDataObject.class);
	}

	public Dao<WorkOrderAllocationDataObject, Integer> getWorkOrderAllocationDao() throws SQLException {
		return getDao(WorkOrderAllocationDataObject.class);
	}

    public Dao<ErrorMessagesDataObject, Integer> getErrorMessageDao() throws SQLException {
        return getDao(ErrorMessagesDataObject.class);
    }
}
