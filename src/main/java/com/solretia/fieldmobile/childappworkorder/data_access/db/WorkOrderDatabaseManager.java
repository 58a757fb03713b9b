/*
 * Reads and writes the local work order database through the ORMLite DAOs and connection source
 * supplied by the injected helper. A work order row is found by its external_id, and every
 * per-order child table (POIs, time tracking, free fields, employees, employee groups, items,
 * signatures, allocations, error messages) is linked back to it through a work_order_external_id
 * column; hour types and company employees are keyed by their own code and number instead. Single
 * lookups return the first matching row or null, and column edits go through UpdateBuilder
 * statements that change only the named columns. Lists are written inside DAO batch tasks,
 * deleting an order removes its child rows by hand before the order row, and the list query for
 * the order screens also reads filter flags from shared preferences.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.db;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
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
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.model.WorkorderToUpdate;
import com.solretia.fieldmobile.childappworkorder.model.enums.WorkorderStatusType;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Singleton scope makes AndroidAnnotations inject one shared instance, so both injected fields and
 * every DAO they expose are shared by all callers in the app.
 */
@EBean(scope = EBean.Scope.Singleton)
public class WorkOrderDatabaseManager {

    /**
     * Source of every DAO and of the connection source used for clearing tables; nothing in this
     * class works until it is injected.
     */
    @Bean
    WorkOrderDatabaseHelper mWorkOrderDatabaseHelper;

    /**
     * Read only by select, which asks it for the "select all" state of the agenda, open and
     * processed tabs.
     */
    @Bean
    SharedPreferencesOperations mSharedPreferences;

    /**
     * Queries by external_id and returns the first row, or null when no row matches; if several
     * rows shared an external id, which one comes first depends on the query result order.
     */
    public WorkOrderDataObject getWorkorder(String externalId) throws SQLException {
        List<WorkOrderDataObject> dataObjectList = mWorkOrderDatabaseHelper.getWorkOrderDao().queryForEq("external_id", externalId);
        if (dataObjectList != null && !dataObjectList.isEmpty()) {
            return dataObjectList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the stored time_work_started of the first matching order, so null can mean either
     * that no order has this external id or that work on it has not started.
     */
    public Long getWorkOrderStartTime(String externalID) throws SQLException {
        List<WorkOrderDataObject> workOrderDataObjects = mWorkOrderDatabaseHelper.getWorkOrderDao().queryForEq("external_id", externalID);
        if (workOrderDataObjects != null && !workOrderDataObjects.isEmpty())
            return workOrderDataObjects.get(0).getTimeWorkStarted();
        else
            return null;
    }

    /**
     * First signature row linked to the order, or null when the order has no signature yet;
     * createOrUpdateSignature relies on this to find the row to reuse.
     */
    public WorkOrderSignatureDataObject getSignature(String externalId) throws SQLException {
        List<WorkOrderSignatureDataObject> dataObjectList = mWorkOrderDatabaseHelper.getSignatureDao().queryForEq("work_order_external_id", externalId);
        if (dataObjectList != null && !dataObjectList.isEmpty()) {
            return dataObjectList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns an empty list rather than null when the order has no items, so callers can iterate
     * directly.
     */
    public List<ItemDataObject> getWorkorderItems(String externalId) throws SQLException {
        return mWorkOrderDatabaseHelper.getItemsDao().queryForEq("work_order_external_id", externalId);
    }

    /**
     * Changes only field_value of the free field whose primary key is databaseId; an id with no
     * row updates nothing and raises no error.
     */
    public void setFreeFieldValue(int databaseId, String value) throws SQLException {
        UpdateBuilder<CustomFieldDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getFreeFieldDao().updateBuilder();
        updateBuilder.where().idEq(databaseId);
        // SelectArg sends the text as a bound statement argument, so quotes or other special
        // characters in user input are stored as entered; the same pattern is used for every
        // string column update in this class.
        updateBuilder.updateColumnValue("field_value", new SelectArg(value));
        mWorkOrderDatabaseHelper.getFreeFieldDao().update(updateBuilder.prepare());
    }

    /**
     * Updates performed_actions on every work order row whose external_id matches, leaving the
     * other columns untouched.
     */
    public void updatePerformedActions(String externalId, String newValue) throws SQLException {
        UpdateBuilder<WorkOrderDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().updateBuilder();
        updateBuilder.where().eq("external_id", externalId);
        updateBuilder.updateColumnValue("performed_actions", new SelectArg(newValue));
        mWorkOrderDatabaseHelper.getWorkOrderDao().update(updateBuilder.prepare());
    }

    /**
     * The amount is a plain double, so it is passed to updateColumnValue directly without a
     * SelectArg.
     */
    public void updateItemAmount(int itemId, double amount) throws SQLException {
        UpdateBuilder<ItemDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getItemsDao().updateBuilder();
        updateBuilder.where().idEq(itemId);
        updateBuilder.updateColumnValue("amount", amount);
        mWorkOrderDatabaseHelper.getItemsDao().update(updateBuilder.prepare());
    }

    /**
     * Updates only the description column of one item row, found by primary key.
     */
    public void updateItemDescription(int itemId, String description) throws SQLException {
        UpdateBuilder<ItemDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getItemsDao().updateBuilder();
        updateBuilder.where().idEq(itemId);
        updateBuilder.updateColumnValue("description", new SelectArg(description));
        mWorkOrderDatabaseHelper.getItemsDao().update(updateBuilder.prepare());
    }

    /**
     * Removes a single item row by primary key; deleteAllItems is the call that removes all items
     * of an order.
     */
    public void deleteItem(int itemId) throws SQLException {
        mWorkOrderDatabaseHelper.getItemsDao().deleteById(itemId);
    }

    /**
     * Renames the signer on the signature row of the order; if the order has no signature row yet
     * nothing is written, so createOrUpdateSignature must have stored one first.
     */
    public void updateSignatureName(String externalId, String newValue) throws SQLException {
        UpdateBuilder<WorkOrderSignatureDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getSignatureDao().updateBuilder();
        updateBuilder.where().eq("work_order_external_id", externalId);
        updateBuilder.updateColumnValue("name", new SelectArg(newValue));
        mWorkOrderDatabaseHelper.getSignatureDao().update(updateBuilder.prepare());
    }

    /**
     * Replaces the stored signature bytes; like the other signature updates it changes nothing
     * when the order has no signature row.
     */
    public void updateSignatureBytes(String externalId, byte[] newSignature) throws SQLException {
        UpdateBuilder<WorkOrderSignatureDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getSignatureDao().updateBuilder();
        updateBuilder.where().eq("work_order_external_id", externalId);
        updateBuilder.updateColumnValue("signature", newSignature);
        mWorkOrderDatabaseHelper.getSignatureDao().update(updateBuilder.prepare());
    }

    /**
     * Sets only is_signed; updateWorkorder with a sending status sets this flag together with the
     * status in one statement.
     */
    public void updateWorkorderSetSigned(String externalId, boolean isSigned) throws SQLException {
        UpdateBuilder<WorkOrderDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().updateBuilder();
        updateBuilder.where().eq("external_id", externalId);
        updateBuilder.updateColumnValue("is_signed", isSigned);
        mWorkOrderDatabaseHelper.getWorkOrderDao().update(updateBuilder.prepare());
    }

    /**
     * Sets the editable flag of the signature; updateSignature sets it together with the signed
     * date.
     */
    public void updateSignatureSetEditable(String externalId, boolean isEditable) throws SQLException {
        UpdateBuilder<WorkOrderSignatureDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getSignatureDao().updateBuilder();
        updateBuilder.where().eq("work_order_external_id", externalId);
        updateBuilder.updateColumnValue("editable", isEditable);
        mWorkOrderDatabaseHelper.getSignatureDao().update(updateBuilder.prepare());
    }

    /**
     * Turns an incoming order without a database id into an update of the stored row with the same
     * external id, so downloading an order again does not insert a duplicate. The stored
     * work-start, start and end times are kept whenever the incoming object leaves them null: an
     * incoming order with id 0, external id X and a null start time, where the stored row has id 7
     * and start time 1000, is saved as row 7 with start time 1000.
     */
    public void updateWorkorder(WorkOrderDataObject workOrder) throws SQLException {
        // An id of zero or below means the object has not been loaded from or saved to the
        // database yet.
        if (workOrder.getId() <= 0) {
            WorkOrderDataObject existing = getWorkorder(workOrder.getWorkOrderExternalId());
            if (existing != null) {
                workOrder.setId(existing.getId());

                workOrder.setTimeWorkStarted(workOrder.getTimeWorkStarted() == null ? existing.getTimeWorkStarted() : workOrder.getTimeWorkStarted());
                workOrder.setStartTime(workOrder.getStartTime() == null ? existing.getStartTime() : workOrder.getStartTime());
                workOrder.setEndTime(workOrder.getEndTime() == null ? existing.getEndTime() : workOrder.getEndTime());
            }
        }

        // With the id copied from the stored row createOrUpdate updates that row; with no stored
        // row it inserts a new one.
        mWorkOrderDatabaseHelper.getWorkOrderDao().createOrUpdate(workOrder);
    }

    /**
     * Sets only the work_completed flag for all rows with this external id.
     */
    public void updateWorkorderSetWorkCompleted(String externalId, boolean workCompleted) throws SQLException {
        UpdateBuilder<WorkOrderDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().updateBuilder();
        updateBuilder.where().eq("external_id", externalId);
        updateBuilder.updateColumnValue("work_completed", workCompleted);
        mWorkOrderDatabaseHelper.getWorkOrderDao().update(updateBuilder.prepare());
    }

    /**
     * Inserts one item as a new row; it does not check for an existing item with the same values.
     */
    public void insertItem(ItemDataObject item) throws SQLException {
        mWorkOrderDatabaseHelper.getItemsDao().create(item);
    }

    /**
     * Empties every table this class handles, clearing the child tables before the work order
     * table. A failure is logged under the tag ProcessData instead of thrown, and the tables after
     * the one that failed keep their rows, so the caller cannot tell whether everything was
     * cleared.
     */
    public void deleteAll() {
        try {
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), WorkOrderPoiDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), TimeTrackingDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), CustomFieldDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), EmployeeDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), EmployeeGroupDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), ItemDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), WorkOrderSignatureDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), CompanyEmployeeDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), HourTypeDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), WorkOrderAllocationDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), ErrorMessagesDataObject.class);
            TableUtils.clearTable(mWorkOrderDatabaseHelper.getConnectionSource(), WorkOrderDataObject.class);

        } catch (SQLException e) {
            WorkOrderLogger.logException("ProcessData", e);
        }
    }

    /**
     * Removes one order and all its child rows, matched by the order's external id. The calls run
     * one by one without a surrounding transaction, so if one throws, the rows deleted before it
     * stay deleted and the order row itself is kept. Company employees and hour types are left
     * alone because nothing in this class ties them to a single order.
     */
    public void delete(WorkOrderDataObject workorder) throws SQLException {
        String externalId = workorder.getWorkOrderExternalId();

        deleteAllPois(externalId);
        deleteTimeTracking(externalId);
        deleteAllFreeFields(externalId);
        deleteAllEmployees(externalId);
        deleteAllEmployeeGroups(externalId);
        deleteAllItems(externalId);
        deleteSignature(externalId);
        deleteAllocations(externalId);
        deleteErrorMessagesByExternalID(externalId);

        // The order row goes last, after all child rows, and is matched by the object passed in
        // rather than by external id.
        mWorkOrderDatabaseHelper.getWorkOrderDao().delete(workorder);
    }

    /**
     * Deletes every allocation that belongs to the order; delete also calls it.
     */
    public void deleteAllocations(String externalId) throws SQLException {
        DeleteBuilder<WorkOrderAllocationDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getWorkOrderAllocationDao()
                .deleteBuilder();
        deleteBuilder.where().eq("work_order_external_id", externalId);
        mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().delete(deleteBuilder.prepare());
    }

    /**
     * Deletes every company employee whose number matches; the number is the key
     * createOrUpdateEmployee matches on.
     */
    public void deleteEmployee(String employeeNumber) throws SQLException {
        DeleteBuilder<CompanyEmployeeDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getCompanyEmployeeDao().deleteBuilder();
        deleteBuilder.where().eq("number", employeeNumber);
        mWorkOrderDatabaseHelper.getCompanyEmployeeDao().delete(deleteBuilder.prepare());
    }

    /**
     * Deletes the hour type rows with this code and then every allocation that uses that code, in
     * any work order. The two deletes are separate statements, so if the second one fails the hour
     * type is already gone while its allocations remain.
     */
    public void deleteHourType(String hourTypeCode) throws SQLException {
        DeleteBuilder<HourTypeDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getHourTypeDao().deleteBuilder();
        deleteBuilder.where().eq("code", hourTypeCode);
        mWorkOrderDatabaseHelper.getHourTypeDao().delete(deleteBuilder.prepare());

        //delete allocation without hourtype
        deleteAllocationWithoutHourType(hourTypeCode);
    }

    /**
     * Removes all allocations whose hour_type_code equals the given code, for every work order.
     */
    public void deleteAllocationWithoutHourType(String hourTypeCode) throws SQLException {
        DeleteBuilder<WorkOrderAllocationDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().deleteBuilder();
        deleteBuilder.where().eq("hour_type_code", hourTypeCode);
        mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().delete(deleteBuilder.prepare());
    }

    /**
     * Private because only delete uses it; it removes the signature rows of one order.
     */
    private void deleteSignature(String externalId) throws SQLException {
        DeleteBuilder<WorkOrderSignatureDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getSignatureDao().deleteBuilder();
        deleteBuilder.where().eq("work_order_external_id", externalId);
        mWorkOrderDatabaseHelper.getSignatureDao().delete(deleteBuilder.prepare());
    }

    /**
     * Writes the raw integer status into sending_status; getSendingStatus reads the same column
     * back.
     */
    public void updateWorkorderSendingStatus(String externalId, int status) throws SQLException {
        UpdateBuilder<WorkOrderDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().updateBuilder();
        updateBuilder.where().eq("external_id", externalId);
        updateBuilder.updateColumnValue("sending_status", status);
        mWorkOrderDatabaseHelper.getWorkOrderDao().update(updateBuilder.prepare());
    }

    /**
     * Sets sending_status and is_signed in one update statement, so both change together or
     * neither does.
     */
    public void updateWorkorder(String externalId, int sendingStatus, boolean signed) throws SQLException {
        UpdateBuilder<WorkOrderDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().updateBuilder();
        updateBuilder.where().eq("external_id", externalId);
        updateBuilder.updateColumnValue("sending_status", sendingStatus);
        updateBuilder.updateColumnValue("is_signed", signed);
        mWorkOrderDatabaseHelper.getWorkOrderDao().update(updateBuilder.prepare());
    }

    /**
     * Updates the editable flag and the stored signing time of the order's signature row together;
     * signedDate is written unchanged as a long.
     */
    public void updateSignature(String externalId, boolean editable, long signedDate) throws SQLException {
        UpdateBuilder<WorkOrderSignatureDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getSignatureDao().updateBuilder();
        updateBuilder.where().eq("work_order_external_id", externalId);
        updateBuilder.updateColumnValue("editable", editable);
        updateBuilder.updateColumnValue("date", signedDate);
        mWorkOrderDatabaseHelper.getSignatureDao().update(updateBuilder.prepare());
    }

    // Count workOrder in DB who has updates
    public int countUnread() throws Exception {
        // The count comes back as a long and is narrowed to int for the caller.
        QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
        queryBuilder.where().eq("has_updates", true);
        return (int) queryBuilder.countOf();
    }


    //WorkOrderPoi
    public void deleteAllPois(String externalId) throws SQLException {
        // Removes every POI row linked to the order; insertPoi adds a new one without removing
        // older rows, so this must be called first to keep a single POI, which getPoi expects.
        DeleteBuilder<WorkOrderPoiDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getPoiDao().deleteBuilder();
        deleteBuilder.where().eq("work_order_external_id", externalId);
        mWorkOrderDatabaseHelper.getPoiDao().delete(deleteBuilder.prepare());
    }

    /**
     * Plain insert; a second call for the same order adds another row and getPoi then returns only
     * the first one.
     */
    public void insertPoi(WorkOrderPoiDataObject workOrderPoi) throws SQLException {
        mWorkOrderDatabaseHelper.getPoiDao().create(workOrderPoi);
    }


    // Employees
    public void deleteAllEmployees(String externalId) throws SQLException {
        // Clears the employee rows of one order, the step to run before insertEmployees when
        // replacing the list, since that method only inserts.
        DeleteBuilder<EmployeeDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getWorkorderEmployeeDataDao().deleteBuilder();
        deleteBuilder.where().eq("work_order_external_id", externalId);
        mWorkOrderDatabaseHelper.getWorkorderEmployeeDataDao().delete(deleteBuilder.prepare());
    }

    /**
     * Inserts every element as a new row inside one DAO batch task, which groups the writes
     * instead of committing each row on its own. An empty list writes nothing.
     */
    public void insertEmployees(final List<EmployeeDataObject> employeesList) throws Exception {
        mWorkOrderDatabaseHelper.getWorkorderEmployeeDataDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (EmployeeDataObject employeeDataObject : employeesList) {
                    mWorkOrderDatabaseHelper.getWorkorderEmployeeDataDao().create(employeeDataObject);
                }
                return null;
            }
        });
    }

    // Employees Groups
    public void deleteAllEmployeeGroups(String externalId) throws SQLException {
        // Clears the employee group rows linked to the order.
        DeleteBuilder<EmployeeGroupDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getWorkorderEmployeeGroupDao().deleteBuilder();
        deleteBuilder.where().eq("work_order_external_id", externalId);
        mWorkOrderDatabaseHelper.getWorkorderEmployeeGroupDao().delete(deleteBuilder.prepare());
    }

    /**
     * Inserts each group as a new row in one batch task; existing groups of the order are not
     * removed or matched.
     */
    public void insertEmployeeGroups(final List<EmployeeGroupDataObject> list) throws Exception {
        mWorkOrderDatabaseHelper.getWorkorderEmployeeGroupDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (EmployeeGroupDataObject dataObject : list) {
                    mWorkOrderDatabaseHelper.getWorkorderEmployeeGroupDao().create(dataObject);
                }
                return null;
            }
        });
    }

    // FreeFields
    public void deleteAllFreeFields(String externalId) throws SQLException {
        // Deletes the free field rows of the order; their drop-down rows live in a separate table
        // and are not deleted here.
        DeleteBuilder<CustomFieldDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getFreeFieldDao().deleteBuilder();
        deleteBuilder.where().eq("work_order_external_id", externalId);
        mWorkOrderDatabaseHelper.getFreeFieldDao().delete(deleteBuilder.prepare());
    }

    /**
     * Saves each free field with createOrUpdate, so a field that already has a database id is
     * updated instead of duplicated. Each field is written before the entries of its own drop-down
     * collection, which are saved the same way, all within one batch task.
     */
    public void insertFreeFields(final List<CustomFieldDataObject> list) throws Exception {
        mWorkOrderDatabaseHelper.getFreeFieldDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (CustomFieldDataObject dataObject : list) {
                    mWorkOrderDatabaseHelper.getFreeFieldDao().createOrUpdate(dataObject);

                    if (dataObject.getDropDownList() != null) {
                        Collection<DropDownFreeFieldDataObject> collection = dataObject.getDropDownList();
                        if (collection != null) {
                            for (DropDownFreeFieldDataObject item : collection) {
                                mWorkOrderDatabaseHelper.getFreeFieldDropDownDao().createOrUpdate(item);
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    //ErrorMessages
    public void insertErrorMessage(final ErrorMessagesDataObject errorMessagesDataObject) throws Exception {
        // Wraps a single createOrUpdate in a batch task; an object with an existing id replaces
        // that error row, otherwise a new row is added.
        mWorkOrderDatabaseHelper.getErrorMessageDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                mWorkOrderDatabaseHelper.getErrorMessageDao().createOrUpdate(errorMessagesDataObject);
                return null;
            }
        });
    }

    /**
     * True when at least one error message row is linked to the order.
     */
    public boolean workorderHasErrors(String externalID) throws Exception {
        List<ErrorMessagesDataObject> errorMessagesList = mWorkOrderDatabaseHelper.getErrorMessageDao().queryForEq("work_order_external_id", externalID);
        return errorMessagesList != null && !errorMessagesList.isEmpty() ? true : false;
    }

    /**
     * Returns the stored error rows of the order, an empty list when there are none.
     */
    public List<ErrorMessagesDataObject> getErrorMessagesByExternalID(String externalID) throws Exception {
        return mWorkOrderDatabaseHelper.getErrorMessageDao().queryForEq("work_order_external_id", externalID);
    }

    /**
     * Clears the error messages of the order; delete calls it as one of its child-table steps.
     */
    public void deleteErrorMessagesByExternalID(String externalID) throws SQLException {
        DeleteBuilder<ErrorMessagesDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getErrorMessageDao().deleteBuilder();
        deleteBuilder.where().eq("work_order_external_id", externalID);
        mWorkOrderDatabaseHelper.getErrorMessageDao().delete(deleteBuilder.prepare());
    }

    /**
     * Removes all item rows of the order, unlike deleteItem which removes one by id.
     */
    public void deleteAllItems(String externalId) throws SQLException {
        DeleteBuilder<ItemDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getItemsDao().deleteBuilder();
        deleteBuilder.where().eq("work_order_external_id", externalId);
        mWorkOrderDatabaseHelper.getItemsDao().delete(deleteBuilder.prepare());
    }

    /**
     * Inserts every item as a new row in one batch task; items already stored for the order are
     * kept, so replacing a list needs deleteAllItems first.
     */
    public void insertItems(final List<ItemDataObject> list) throws Exception {
        mWorkOrderDatabaseHelper.getItemsDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (ItemDataObject dataObject : list) {
                    mWorkOrderDatabaseHelper.getItemsDao().create(dataObject);
                }
                return null;
            }
        });
    }

    /**
     * Unlike the other list inserts this uses createOrUpdate, so allocations that already carry a
     * database id are updated in place instead of being added again.
     */
    public void insertAllocations(final ArrayList<WorkOrderAllocationDataObject> allocations) throws Exception {
        mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (WorkOrderAllocationDataObject allocationDataObject : allocations) {
                    mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().createOrUpdate(allocationDataObject);
                }
                return null;
            }
        });
    }

    /**
     * Reuses the stored signature row of the order when the incoming object has no database id, so
     * the order never gets a second signature row. When the order update carries error message
     * text, the stored signature bytes are kept and the incoming ones discarded. workorderToUpdate
     * must not be null whenever a stored signature exists, because its error message is read in
     * that case.
     */
    public void createOrUpdateSignature(WorkOrderSignatureDataObject signature, WorkorderToUpdate workorderToUpdate) throws SQLException {
        if (signature.getId() <= 0) {
            WorkOrderSignatureDataObject existing = getSignature(signature.getWorkorderExternalId());
            if (existing != null) {
                signature.setId(existing.getId());
                if ((workorderToUpdate.getErrorMessage() != null && workorderToUpdate.getErrorMessage().getErrorMessage() != null)) {
                    signature.setSignature(existing.getSignature());
                }
            }
        }

        // Updates when the id was set above or was already positive, and inserts when no stored
        // signature was found.
        mWorkOrderDatabaseHelper.getSignatureDao().createOrUpdate(signature);
    }

    // TimeTracking
    public void deleteTimeTracking(String externalId) throws SQLException {
        // Removes the time tracking rows of the order.
        DeleteBuilder<TimeTrackingDataObject, Integer> deleteBuilder = mWorkOrderDatabaseHelper.getTimeTrackingDao().deleteBuilder();
        deleteBuilder.where().eq("work_order_external_id", externalId);
        mWorkOrderDatabaseHelper.getTimeTrackingDao().delete(deleteBuilder.prepare());
    }

    /**
     * Same reuse rule as the signature: an object without an id takes the id of the first stored
     * time tracking row of the order, so saving it replaces that row instead of adding another. No
     * fields are merged from the stored row.
     */
    public void createOrUpdateTimeTracking(TimeTrackingDataObject dataObject) throws SQLException {
        if (dataObject.getId() <= 0) {
            TimeTrackingDataObject existing = getWorkorderTimeTracking(dataObject.getWorkOrderExternalId());
            if (existing != null) {
                dataObject.setId(existing.getId());
            }
        }

        mWorkOrderDatabaseHelper.getTimeTrackingDao().createOrUpdate(dataObject);
    }

    /**
     * Loads only the sending_status column, so the other fields of the returned row are not filled
     * and only getSendingStatus may be read from it. An unknown external id gives the READONLY
     * status id instead of null.
     */
    public int getSendingStatus(String externalId) throws SQLException {
        QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
        queryBuilder.selectColumns("sending_status");
        queryBuilder.where().eq("external_id", externalId);
        List<WorkOrderDataObject> result = mWorkOrderDatabaseHelper.getWorkOrderDao().query(queryBuilder.prepare());
        return result != null && !result.isEmpty() ? result.get(0).getSendingStatus() : WorkorderSendingStatusEnum.READONLY.getStatusId();
    }

    /**
     * Changes the sending status and the three displayed status columns in one statement; the
     * three strings go in as plain values without SelectArg.
     */
    public void updateWorkorder(String externalId, int sendingStatus, String statusCode, String statusName, String statusColor) throws SQLException {
        UpdateBuilder<WorkOrderDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().updateBuilder();
        updateBuilder.where().eq("external_id", externalId);
        updateBuilder.updateColumnValue("sending_status", sendingStatus);
        updateBuilder.updateColumnValue("status_code", statusCode);
        updateBuilder.updateColumnValue("status_name", statusName);
        updateBuilder.updateColumnValue("status_color", statusColor);
        mWorkOrderDatabaseHelper.getWorkOrderDao().update(updateBuilder.prepare());
    }

    /**
     * le is inclusive, so an order starting exactly at timeInMillis is counted. Orders with a
     * start of 0 or below, such as those select treats as open, also satisfy the condition and are
     * counted: with timeInMillis 5000, rows starting at 0, 3000 and 5000 give 3.
     */
    public int countStartDateBefore(long timeInMillis) throws SQLException {
        QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
        queryBuilder.where().le("start_date_millis", timeInMillis);
        return (int) queryBuilder.countOf();
    }

    /**
     * Returns at most limit orders, and possibly fewer, because the limit is applied in SQL before
     * the subtype filter below. Returns null rather than an empty list when mSelectedSubtypes is
     * empty, so callers must check for null; a null mSelectedSubtypes applies no subtype filter.
     */
    public List<WorkOrderDataObject> select(String orderAscByColumnName, int limit, boolean checkStartEndDate, boolean mustHaveStartEndDate, ArrayList<String> mSelectedSubtypes, boolean mustBeProcessed) throws SQLException {
        // Stays false unless one of the tab branches below reads a preference, so with both tab
        // flags off the subtype filter always applies.
        Boolean sellectAll = false;
        List<WorkOrderDataObject> workorderList = new ArrayList<>();
        QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
        // Agenda orders have both dates above zero and open orders both at zero or below; both
        // tabs leave out processed orders, and checkStartEndDate false applies no date filter at
        // all.
        if (checkStartEndDate) {
            if (mustHaveStartEndDate) {
                queryBuilder.where().gt("start_date_millis", 0).and().gt("end_date_millis", 0).and().ne("status_code", WorkorderStatusType.PROCESSED.getStatusCode());
                sellectAll = mSharedPreferences.getThreeStateCheckBoxValues("Workorder_three_state_check_box_agenda_workorder");
            } else {
                queryBuilder.where().le("start_date_millis", 0).and().le("end_date_millis", 0).and().ne("status_code", WorkorderStatusType.PROCESSED.getStatusCode());
                sellectAll = mSharedPreferences.getThreeStateCheckBoxValues("Workorder_three_state_check_box_open_workorder");
            }
        }

        // The processed tab keeps only orders whose status code is the processed code.
        if (mustBeProcessed) {
            queryBuilder.where().eq("status_code", WorkorderStatusType.PROCESSED.getStatusCode());
            sellectAll = mSharedPreferences.getThreeStateCheckBoxValues("Workorder_three_state_check_box_Processed_workorder");
        }

        // The column name is inserted into the SQL as it is, so it must name a real column;
        // COLLATE NOCASE makes SQLite sort text without regard to case.
        queryBuilder.orderByRaw(orderAscByColumnName + " COLLATE NOCASE");
        // Example: limit 20 with subtypes ["A"] and the preference off, where 5 of the first 20
        // rows are subtype A, gives 5 orders even if more A orders exist beyond row 20.
        queryBuilder.limit((long) limit);
        List<WorkOrderDataObject> workorders = mWorkOrderDatabaseHelper.getWorkOrderDao().query(queryBuilder.prepare());

        if (mSelectedSubtypes != null) {
            if (mSelectedSubtypes.size() > 0) {
                // A true preference value returns every fetched order, whatever the selected
                // subtypes are.
                if (sellectAll) {
                    workorderList = workorders;
                } else {
                    for (WorkOrderDataObject workOrderDataObject : workorders) {
                        // An order is added once for each matching entry, so a subtype listed
                        // twice in mSelectedSubtypes adds its orders twice.
                        for (String subtype : mSelectedSubtypes) {
                            if (workOrderDataObject.getWorkOrderSubtypeName().equals(subtype)) {
                                workorderList.add(workOrderDataObject);
                            }
                        }
                    }
                }
            } else {
                workorderList = null;
            }
        } else {
            // No subtype list (the All tab) means no subtype filter.
            workorderList = workorders;
        }

        return workorderList;
    }

    /**
     * Applies the same date conditions as select but does not exclude processed orders and ignores
     * subtypes, so the count can be higher than what select returns.
     */
    public int selectCount(boolean checkStartEndDate, boolean mustHaveStartEndDate) throws SQLException {
        QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
        if (checkStartEndDate) {
            if (mustHaveStartEndDate) {
                queryBuilder.where().gt("start_date_millis", 0).and().gt("end_date_millis", 0);
            } else {
                queryBuilder.where().le("start_date_millis", 0).and().le("end_date_millis", 0);
            }
        }
        return (int) queryBuilder.countOf();
    }

    /**
     * First POI of the order, or null when none is stored.
     */
    public WorkOrderPoiDataObject getPoi(String externalId) throws SQLException {
        List<WorkOrderPoiDataObject> dataObjectList = mWorkOrderDatabaseHelper.getPoiDao().queryForEq("work_order_external_id", externalId);
        if (dataObjectList != null && !dataObjectList.isEmpty()) {
            return dataObjectList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Unordered free fields of the order; getOrderedWorkorderFreeFields returns the same rows
     * sorted.
     */
    public List<CustomFieldDataObject> getWorkorderFreeFields(String externalId) throws SQLException {
        return mWorkOrderDatabaseHelper.getFreeFieldDao().queryForEq("work_order_external_id", externalId);
    }

    /**
     * Sorts by sort_order and then by name; the NOCASE collation applies only to the name, so
     * fields with equal sort_order are listed alphabetically without regard to case.
     */
    public List<CustomFieldDataObject> getOrderedWorkorderFreeFields(String externalId) throws SQLException {
        QueryBuilder<CustomFieldDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getFreeFieldDao().queryBuilder();
        queryBuilder.where().eq("work_order_external_id", externalId);
        queryBuilder.orderByRaw("sort_order , name COLLATE NOCASE");
        return queryBuilder.query();
    }

    /**
     * Loads the parent free field by id and filters drop-down rows on that parent, then sorts by
     * sort_order and case-insensitively by item text.
     */
    public List<DropDownFreeFieldDataObject> getDropDownFreeFieldsByFreeFieldId(int fieldID) throws SQLException {
        QueryBuilder<DropDownFreeFieldDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getFreeFieldDropDownDao().queryBuilder();
        queryBuilder.where().eq("parent", mWorkOrderDatabaseHelper.getFreeFieldDao().queryForId(fieldID));
        queryBuilder.orderByRaw("sort_order , item COLLATE NOCASE");
        return queryBuilder.query();
    }

    /**
     * Returns the first time tracking row of the order or null; createOrUpdateTimeTracking depends
     * on this to find the row to replace.
     */
    public TimeTrackingDataObject getWorkorderTimeTracking(String externalId) throws SQLException {
        List<TimeTrackingDataObject> list = mWorkOrderDatabaseHelper.getTimeTrackingDao().queryForEq("work_order_external_id", externalId);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Employees linked to the order, an empty list when none are stored.
     */
    public List<EmployeeDataObject> getWorkorderEmployees(String externalId) throws SQLException {
        return mWorkOrderDatabaseHelper.getWorkorderEmployeeDataDao().queryForEq("work_order_external_id", externalId);
    }

    /**
     * Employee groups linked to the order, an empty list when none are stored.
     */
    public List<EmployeeGroupDataObject> getWorkorderEmployeeGroups(String externalId) throws SQLException {
        return mWorkOrderDatabaseHelper.getWorkorderEmployeeGroupDao().queryForEq("work_order_external_id", externalId);
    }

    /**
     * Only ever sets read_response_sent to true; nothing in this class sets it back to false.
     */
    public void updateSetResponseSent(String externalId) throws SQLException {
        UpdateBuilder<WorkOrderDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().updateBuilder();
        updateBuilder.where().eq("external_id", externalId);
        updateBuilder.updateColumnValue("read_response_sent", true);
        mWorkOrderDatabaseHelper.getWorkOrderDao().update(updateBuilder.prepare());
    }

    /**
     * Sets has_updates, the flag countUnread counts, so setting it false removes the order from
     * that count.
     */
    public void updateSetHasUpdates(String externalId, boolean value) throws SQLException {
        UpdateBuilder<WorkOrderDataObject, Integer> updateBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().updateBuilder();
        updateBuilder.where().eq("external_id", externalId);
        updateBuilder.updateColumnValue("has_updates", value);
        mWorkOrderDatabaseHelper.getWorkOrderDao().update(updateBuilder.prepare());
    }

    /**
     * Returns "-" when no order matches or the query fails; the SQLException is only printed. A
     * matching order whose project number column is null yields null, not "-".
     */
    public String getProjectNumber(String externalId) {
        String s = "-";
        try {
            QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
            // Only project_number is loaded, so the rest of the returned row is not filled in.
            queryBuilder.selectColumns("project_number");
            queryBuilder.where().eq("external_id", externalId);
            List<WorkOrderDataObject> result = mWorkOrderDatabaseHelper.getWorkOrderDao().query(queryBuilder.prepare());
            s = result != null && !result.isEmpty() ? result.get(0).getProjectNumber() : s;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return s;
    }

    //Allocations
    public void createOrUpdateAllocation(WorkOrderAllocationDataObject dataObject) throws SQLException {
        // Inserts the allocation when it has no stored id, otherwise updates the row with that id.
        mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().createOrUpdate(dataObject);
    }

    /**
     * Primary key lookup; null when no allocation has this id.
     */
    public WorkOrderAllocationDataObject getAllocation(int id) throws SQLException {
        return mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().queryForId(id);
    }

    /**
     * Removes one allocation by primary key; deleteAllocations removes all of an order's
     * allocations.
     */
    public void deleteAllocation(int id) throws SQLException {
        mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().deleteById(id);
    }

    /**
     * Allocations of one order sorted ascending by hour type code; a null amountToRetrieve returns
     * all of them, otherwise at most that many from the start of the sorted list.
     */
    public List<WorkOrderAllocationDataObject> selectAllocationsOrderByHourType(String workOrderExternalId, Long amountToRetrieve) throws SQLException {
        QueryBuilder<WorkOrderAllocationDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().queryBuilder();
        queryBuilder.where().eq("work_order_external_id", workOrderExternalId);
        queryBuilder.orderBy("hour_type_code", true);

        if (amountToRetrieve != null) {
            queryBuilder.limit(amountToRetrieve);
        }

        return queryBuilder.query();
    }

    //Hour-type
    public ArrayList<HourTypeDataObject> getHourTypes() throws SQLException {
        // Sorted by name without regard to case, so "apple" comes before "Banana".
        QueryBuilder<HourTypeDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getHourTypeDao().queryBuilder();
        queryBuilder.orderByRaw("name COLLATE NOCASE");
        List<HourTypeDataObject> queryResult = queryBuilder.query();

        // Copied into an ArrayList because the method promises that concrete type.
        return new ArrayList<>(queryResult);
    }

    /**
     * First hour type with this code, or null when the code is unknown.
     */
    public HourTypeDataObject getHourType(String hourTypeCode) throws SQLException {
        List<HourTypeDataObject> dataObjects = mWorkOrderDatabaseHelper.getHourTypeDao().queryForEq("code", hourTypeCode);
        if (dataObjects != null && !dataObjects.isEmpty())
            return dataObjects.get(0);
        else
            return null;
    }

    //Company Employees
    public CompanyEmployeeDataObject getCompanyEmployeeByNumber(String employeeNumber) throws SQLException {
        // Matches the employee number exactly and returns the first match or null.
        List<CompanyEmployeeDataObject> dataObjects = mWorkOrderDatabaseHelper.getCompanyEmployeeDao().queryForEq("number", employeeNumber);
        if (dataObjects != null && !dataObjects.isEmpty())
            return dataObjects.get(0);
        else
            return null;
    }

    public CompanyEmployeeDataObject getCompanyEmployeeByName(String employeeName) throws SQLException {
        // LIKE without added wildcards works as an exact match, but SQLite's LIKE ignores case for
        // ASCII letters and treats % and _ inside the name as wildcards.
        PreparedQuery<CompanyEmployeeDataObject> preparedQuery = mWorkOrderDatabaseHelper.getCompanyEmployeeDao().queryBuilder().where().like("full_name", employeeName).prepare();
        List<CompanyEmployeeDataObject> dataObjects = mWorkOrderDatabaseHelper.getCompanyEmployeeDao().query(preparedQuery);
        if (dataObjects != null && !dataObjects.isEmpty())
            return dataObjects.get(0);
        else
            return null;
    }

    /**
     * Appends % so the name acts as a prefix: "Jo" finds "John Smith". True when at least one
     * employee name starts with the text.
     */
    public Boolean companyEmployeeSearchHasPossibleResults(String employeeName) throws SQLException {
        PreparedQuery<CompanyEmployeeDataObject> preparedQuery = mWorkOrderDatabaseHelper.getCompanyEmployeeDao().queryBuilder().where().like("full_name", employeeName + "%").prepare();
        List<CompanyEmployeeDataObject> dataObjects = mWorkOrderDatabaseHelper.getCompanyEmployeeDao().query(preparedQuery);

        return dataObjects != null & !dataObjects.isEmpty() ? true : false;
    }

    /**
     * Loads only the two time columns, which are all the fallback below reads.
     */
    public Long getTimeWorkorderSetToInProgress(String externalId) throws SQLException {
        QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
        queryBuilder.selectColumns("time_work_started", "start_date_millis");
        queryBuilder.where().eq("external_id", externalId);
        List<WorkOrderDataObject> result = mWorkOrderDatabaseHelper.getWorkOrderDao().query(queryBuilder.prepare());
        // Falls back to the start date, or to the current time when the workorder is not found
        return (result != null && !result.isEmpty()) ? (result.get(0).getTimeWorkStarted() == null ? result.get(0).getStartDateInMillis() : result.get(0).getTimeWorkStarted()) : Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Upserts hour types by code inside one batch task: a code with no stored row is inserted,
     * otherwise every stored row with that code gets the incoming code, content type, icon and
     * name. The incoming objects keep their own ids and are never written directly when a match
     * exists.
     */
    public void createOrUpdateHourType(final List<HourTypeDataObject> hourTypeDataObjectList) throws Exception {
        mWorkOrderDatabaseHelper.getHourTypeDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (HourTypeDataObject dataObject : hourTypeDataObjectList) {
                    // This inner list holds the stored rows for one incoming code, not the
                    // method's argument of the same name.
                    List<HourTypeDataObject> hourTypeDataObjectList = mWorkOrderDatabaseHelper.getHourTypeDao().queryForEq("code", dataObject.getCode());

                    if (hourTypeDataObjectList == null || hourTypeDataObjectList.isEmpty()) {
                        mWorkOrderDatabaseHelper.getHourTypeDao().create(dataObject);
                        continue;
                    }
                    for (HourTypeDataObject hourTypeDataObject : hourTypeDataObjectList) {
                        hourTypeDataObject.setCode(dataObject.getCode());
                        hourTypeDataObject.setContentType(dataObject.getContentType());
                        hourTypeDataObject.setIcon(dataObject.getIcon());
                        hourTypeDataObject.setName(dataObject.getName());

                        mWorkOrderDatabaseHelper.getHourTypeDao().update(hourTypeDataObject);
                    }
                }

                return null;
            }
        });
    }

    /**
     * Upserts company employees by number in one batch task; new numbers are inserted, and for
     * known numbers only the full name of each stored row is replaced, so no other field is copied
     * from the incoming object.
     */
    public void createOrUpdateEmployee(final List<CompanyEmployeeDataObject> list) throws Exception {
        mWorkOrderDatabaseHelper.getCompanyEmployeeDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (CompanyEmployeeDataObject employeeDataObject : list) {
                    List<CompanyEmployeeDataObject> companyEmployeeDataObjectsList = mWorkOrderDatabaseHelper.getCompanyEmployeeDao().queryForEq("number", employeeDataObject.getNumber());

                    if (companyEmployeeDataObjectsList == null || companyEmployeeDataObjectsList.isEmpty()) {
                        mWorkOrderDatabaseHelper.getCompanyEmployeeDao().create(employeeDataObject);
                        continue;
                    }
                    for (CompanyEmployeeDataObject localEmployeeDataObject : companyEmployeeDataObjectsList) {
                        localEmployeeDataObject.setFullName(employeeDataObject.getFullName());

                        mWorkOrderDatabaseHelper.getCompanyEmployeeDao().update(localEmployeeDataObject);
                    }
                }
                return null;
            }
        });
    }

    /**
     * True when the order has at least one allocation using this hour type code; both conditions
     * must hold on the same row.
     */
    public boolean hourTypeHasAllocations(String workOrderExternalId, String hourTypeCode) throws SQLException {
        QueryBuilder<WorkOrderAllocationDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().queryBuilder();
        queryBuilder.where().eq("work_order_external_id", workOrderExternalId).and().eq("hour_type_code", hourTypeCode);
        List<WorkOrderAllocationDataObject> list = queryBuilder.query();

        return list != null && list.size() > 0;
    }

    /**
     * Loads only the reference column and returns "-" when no order matches; a matching order with
     * a null reference yields null.
     */
    public String getReference(String workOrderExternalId) throws SQLException {
        QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
        queryBuilder.selectColumns("reference");
        queryBuilder.where().eq("external_id", workOrderExternalId);
        List<WorkOrderDataObject> result = mWorkOrderDatabaseHelper.getWorkOrderDao().query(queryBuilder.prepare());

        return result != null && !result.isEmpty() ? result.get(0).getReference() : "-";
    }

    /**
     * Returns the code of the hour type whose name sorts first, or null when there are none. This
     * sort uses the default collation, which is case-sensitive in SQLite, so "Banana" comes before
     * "apple" here while getHourTypes puts "apple" first.
     */
    public String getFirstHourTypeCode() throws SQLException {
        QueryBuilder<HourTypeDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getHourTypeDao().queryBuilder();
        queryBuilder.selectColumns("code");
        queryBuilder.orderBy("name", true);
        queryBuilder.limit(1L);
        List<HourTypeDataObject> queryResult = queryBuilder.query();

        return queryResult != null && !queryResult.isEmpty() ? queryResult.get(0).getCode() : null;
    }

    /**
     * Lets SQL count the order's allocations instead of loading them; the long result is narrowed
     * to int.
     */
    public int getAllocationCount(String workOrderExternalId) throws SQLException {
        QueryBuilder<WorkOrderAllocationDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().queryBuilder();
        queryBuilder.where().eq("work_order_external_id", workOrderExternalId);

        return (int) queryBuilder.countOf();
    }

    /**
     * All allocations of the order in query order; selectAllocationsOrderByHourType gives them
     * sorted and optionally limited.
     */
    public List<WorkOrderAllocationDataObject> getAllocations(String workOrderExternalId) throws SQLException {
        return mWorkOrderDatabaseHelper.getWorkOrderAllocationDao().queryForEq("work_order_external_id", workOrderExternalId);
    }

    // Select all subtypes for agenda
    public HashSet<String> getSubtypesAgenda() throws SQLException {
        // The set removes repeated subtype names and does not keep any order.
        HashSet<String> subtypes = new HashSet<>();
        QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
        // Same conditions as the agenda branch of select, so the set lists the subtypes that tab
        // can show; full rows are loaded for each matching order.
        queryBuilder.where().gt("start_date_millis", 0).and().gt("end_date_millis", 0).and().ne("status_code", WorkorderStatusType.PROCESSED.getStatusCode());
        for (WorkOrderDataObject workOrderDataObject : queryBuilder.query()) {
            subtypes.add(workOrderDataObject.getWorkOrderSubtypeName());
        }

        return subtypes;
    }

    // Select all subtypes for open
    public HashSet<String> getSubtypesOpen() throws SQLException {
        HashSet<String> subtypes = new HashSet<>();
        QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
        // Same conditions as the open branch of select: both dates at zero or below and not
        // processed.
        queryBuilder.where().le("start_date_millis", 0).and().le("end_date_millis", 0).and().ne("status_code", WorkorderStatusType.PROCESSED.getStatusCode());
        for (WorkOrderDataObject workOrderDataObject : queryBuilder.query()) {
            subtypes.add(workOrderDataObject.getWorkOrderSubtypeName());
        }

        return subtypes;
    }

    // Select all subtypes for processed
    public HashSet<String> getSubtypesProcessed() throws SQLException {
        HashSet<String> subtypes = new HashSet<>();
        QueryBuilder<WorkOrderDataObject, Integer> queryBuilder = mWorkOrderDatabaseHelper.getWorkOrderDao().queryBuilder();
        // Matches the processed branch of select, keeping only orders with the processed status
        // code.
        queryBuilder.where().eq("status_code", WorkorderStatusType.PROCESSED.getStatusCode());
        for (WorkOrderDataObject workOrderDataObject : queryBuilder.query()) {
            subtypes.add(workOrderDataObject.getWorkOrderSubtypeName());
        }

        return subtypes;
    }
}
