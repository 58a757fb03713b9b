/*
 * Applies a batch of server-sent work order changes to the local database and then announces the
 * result. process saves the module id, sync flag and employee number in fields that later helpers
 * read, then hands each item to tryProcess, which routes deletes and insert-or-update items and
 * collects their external ids into three lists. For an update, the logged-in employee's assignment
 * type and the work order status code give a local sending status. That status, with the sending
 * status already stored, decides whether the update is rejected, stored in full, or stored with
 * the locally edited fields kept. Afterwards a data-changed event and a message-count event are
 * posted, an optional notification is raised, and a received response listing the stored ids is
 * sent to the server.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CompanyEmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeGroupDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ErrorMessagesDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderPoiDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderSignatureDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderAssignmentType;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.helpers.StringHelper;
import com.solretia.fieldmobile.childappworkorder.model.WorkorderToDelete;
import com.solretia.fieldmobile.childappworkorder.model.WorkorderToProcess;
import com.solretia.fieldmobile.childappworkorder.model.WorkorderToUpdate;
import com.solretia.fieldmobile.childappworkorder.model.enums.ServerOperationType;
import com.solretia.fieldmobile.childappworkorder.model.enums.WorkorderStatusType;
import com.solretia.fieldmobile.childappworkorder.model.response.ReceivedWOContent;
import com.solretia.fieldmobile.childappworkorder.model.response.ReceivedWOWorkorder;
import com.solretia.fieldmobile.childappworkorder.model.response.WorkorderResponseType;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.WorkOrderOnDeleteEvent;
import com.solretia.fieldmobile.childappworkorder.modules.events.DataChangedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class WorkOrderProcessor {

    /**
     * Tag for the Android Log calls made when a single item fails or the received response cannot
     * be sent.
     */
    private static final String TAG = "WorkOrderProcessor";

    /**
     * Used for every read and write of work orders and their child rows: POIs, employees, groups,
     * custom fields, items, signature, time tracking and allocations.
     */
    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    /**
     * Supplies the selected work order id, which is cleared on delete, and the default hour type
     * code used for a generated allocation.
     */
    @Bean
    SharedPreferencesOperations mSharedPreferences;

    /**
     * Consulted only to check whether the allocations tab is available before allocations are
     * written.
     */
    @Bean
    ConfigurationHandler mConfigurationHandler;

    @RootContext
    Context mContext;

    /**
     * Set at the start of each process call and read by the helpers instead of being passed as
     * parameters, so their values belong to the batch currently being processed.
     */
    private String mModuleId;
    /**
     * Matched against each work order's employee list to find the user's assignment type, and
     * written into generated allocations and the received response.
     */
    private String mEmployeeNumber;
    /**
     * When true, a work order whose sending status is WORK_STARTED gets a start time, time
     * tracking and a default allocation, and a valid update does not set hasUpdates.
     */
    private boolean mIsCalledAtSync;

    /**
     * Handles one batch. Items are processed in list order, and an item that throws is logged and
     * skipped, so the events, notification and response still go out for the rest.
     */
    public void process(ArrayList<WorkorderToProcess> workordersToProcess, NotificationPriorityType priorityType, String ModuleId, boolean IsCalledAtSync, String EmployeeNumber)
            throws Exception {
        this.mModuleId = ModuleId;
        this.mIsCalledAtSync = IsCalledAtSync;
        this.mEmployeeNumber = EmployeeNumber;

        WorkOrderLogger.logDebug("ProcessData", String.format("Processing %d workorders", workordersToProcess.size()));

        // Each stored item adds its external id to one of these lists. Items that are rejected or
        // not available for the user add nothing, so they are neither announced nor acknowledged.
        ArrayList<String> woFullyUpdatedExternalIds = new ArrayList<>();
        ArrayList<String> woPartiallyUpdatedExternalIds = new ArrayList<>();
        ArrayList<String> woDeletedExternalIds = new ArrayList<>();

        for (WorkorderToProcess workorderToProcess : workordersToProcess) {
            tryProcess(workorderToProcess, woFullyUpdatedExternalIds, woPartiallyUpdatedExternalIds, woDeletedExternalIds);
        }

        WorkOrderLogger.logDebug("ProcessData", "Fully updated " + woFullyUpdatedExternalIds.size() +
                ", partially updated " + woPartiallyUpdatedExternalIds.size() +
                ", deleted " + woDeletedExternalIds.size());

        // Capacity is the exact total, so the combined list of fully updated, partially updated
        // and deleted ids never needs to grow.
        ArrayList<String> modifiedExternalIds = new ArrayList<>(woFullyUpdatedExternalIds.size() + woPartiallyUpdatedExternalIds.size() + woDeletedExternalIds.size());
        modifiedExternalIds.addAll(woFullyUpdatedExternalIds);
        modifiedExternalIds.addAll(woPartiallyUpdatedExternalIds);
        modifiedExternalIds.addAll(woDeletedExternalIds);
        // Both events are posted even when every list is empty.
        EventBus.getDefault().post(new DataChangedEvent(modifiedExternalIds));
        EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());

        // create new notification
        if (priorityType != null) {
            // True when no update was stored, whatever the number of deletes. A batch of two
            // deletes and one rejected update gives true, and so does a batch in which nothing was
            // stored.
            boolean deletedOnly = woFullyUpdatedExternalIds.isEmpty() && woPartiallyUpdatedExternalIds.isEmpty();
            // Counted after all writes, so the notification includes the work orders stored in
            // this batch.
            int unreadWorkordersCount = mDatabaseManager.countUnread();
            Notifier.getInstance().notify(mModuleId, priorityType, unreadWorkordersCount, deletedOnly);
        }

        // Deleted ids are left out; only stored updates are acknowledged to the server.
        sendReceivedResponse(woFullyUpdatedExternalIds, woPartiallyUpdatedExternalIds);
    }

    /**
     * Processes a single workorder. Errors are logged, so the remaining workorders are still processed.
     */
    private void tryProcess(WorkorderToProcess workorderToProcess, ArrayList<String> woFullyUpdatedExternalIds, ArrayList<String> woPartiallyUpdatedExternalIds, ArrayList<String> woDeletedExternalIds) {
        // The cast matches the operation type: DELETE items must be WorkorderToDelete and
        // INSERT_OR_UPDATE items WorkorderToUpdate. An item with any other operation type is
        // skipped without a log entry.
        try {
            if (workorderToProcess.getOperationType() == ServerOperationType.DELETE) {
                WorkOrderLogger.logDebug("ProcessData", "Deleting workorder with external id " + workorderToProcess.getExternalId());
                processDelete((WorkorderToDelete) workorderToProcess, woDeletedExternalIds);
            } else if (workorderToProcess.getOperationType() == ServerOperationType.INSERT_OR_UPDATE) {
                WorkOrderLogger.logDebug("ProcessData", "Updating workorder with external id " + workorderToProcess.getExternalId());
                processUpdate((WorkorderToUpdate) workorderToProcess, woFullyUpdatedExternalIds, woPartiallyUpdatedExternalIds);
            }
        } catch (Exception e) {
            // The stack trace goes to both the Android log and the module logger, together with
            // the external id and the operation type id, so the failing item can be identified.
            Log.e(TAG, Log.getStackTraceString(e));
            WorkOrderLogger.logException("ProcessData", "ExternalId " + workorderToProcess.getExternalId() + ", operationType " + workorderToProcess.getOperationType().getId() + " : " + Log.getStackTraceString(e));
        }
    }

    /**
     * Deletes workorder by
     * external id
     *
     * @param workorderToDelete
     */
    private void processDelete(WorkorderToDelete workorderToDelete, ArrayList<String> woDeletedExternalIds) throws SQLException {

        String externalId = workorderToDelete.getExternalId();

        // The stored object is looked up by external id and passed to the database manager's
        // delete.
        WorkOrderDataObject delete = mDatabaseManager.getWorkorder(externalId);

        mDatabaseManager.delete(delete);

        // checking if the workorder was selected
        String selectedWorkorder = mSharedPreferences.getSelectedWorkOrderExternalId();
        // The preference may hold no selection, so it is null-checked before the comparison.
        if (selectedWorkorder != null && selectedWorkorder.equals(externalId)) {
            // deleted workorder was selected -> clear selected workorder in prefs and notify UI
            mSharedPreferences.setSelectedWorkOrderExternalId(null);
            // Posted only after the preference is cleared, so a listener that reads the preference
            // sees no selection.
            EventBus.getDefault().post(new WorkOrderOnDeleteEvent());
        }

        // Recorded only after the delete call returned without throwing.
        woDeletedExternalIds.add(externalId);
        WorkOrderLogger.logDebug("ProcessData", "Deleted workorder " + externalId);
    }

    private void processUpdate(WorkorderToUpdate workorderToUpdate, ArrayList<String> woFullyUpdatedExternalIds, ArrayList<String> woPartiallyUpdatedExternalIds) throws Exception {
        WorkOrderDataObject workOrder = workorderToUpdate.getWorkOrder();
        WorkOrderSignatureDataObject signature = workorderToUpdate.getWorkOrderSignature();

        // Read before anything is written. A null result means the work order is new, which
        // decides several branches below: whether editable content may be replaced, transition
        // checks, start time and time tracking.
        WorkOrderDataObject existing = mDatabaseManager.getWorkorder(workorderToUpdate.getExternalId());

        // Computed from the server's employee list; it stays EXCLUDE when the logged-in employee
        // is not listed.
        updateLoggedUserAssignmentType(workOrder, workorderToUpdate.getEmployeesList());

        // A work order the user may not see is dropped without a log entry and is not listed, so
        // no received response covers it.
        if (!isAvailableForUser(workOrder.getLoggedUserAssignmentTypeId())) {
            return;
        }

        // Derived before the branches, since both the error and the validity checks read the new
        // sending status.
        updateSendingStatus(workOrder, signature);

        boolean updateEditableContent = false;

        // getErrorMessage() must return an object here. When it holds error text the item is
        // always stored and the validity check is skipped; editable content is replaced only for a
        // new or READONLY work order, otherwise local edits are kept.
        if (workorderToUpdate.getErrorMessage().getErrorMessage() != null) {
            WorkOrderLogger.logDebug("ProcessData", "Storing error message for workorder " + workorderToUpdate.getExternalId());
            workOrder.setHasUpdates(true);

            if (existing == null || workOrder.getSendingStatus() == WorkorderSendingStatusEnum.READONLY.getStatusId()) {
                updateEditableContent = true;
            }
        } else {
            if (isValidUpdate(workorderToUpdate, workOrder, signature, existing)) {
                WorkOrderLogger.logDebug("ProcessData", "Storing valid update for workorder " + workorderToUpdate.getExternalId());

                // Outside a sync, every valid update except a PROCESSED one is flagged as having
                // updates. Example: status ASSIGNED at a non-sync call sets the flag; the same
                // update during sync leaves it as received.
                if (!mIsCalledAtSync && !WorkorderStatusType.PROCESSED.getStatusCode().equals(workOrder.getWorkOrderStatusCode())) {
                    workOrder.setHasUpdates(true);
                }

                // A server WORK_STARTED that arrives while the local order is sending or awaiting
                // a start is taken as confirming the user's own start, so locally edited fields
                // are kept and the item counts as partial.
                if (!isWorkStartedConfirmation(existing, workOrder.getSendingStatus())) {
                    updateEditableContent = true;
                }
            } else {
                WorkOrderLogger.logDebug("ProcessData", "Update not valid for workorder " + workorderToUpdate.getExternalId());
                // Rejected updates are neither stored nor listed.
                return;
            }
        }

        // Full update: the server's editable fields replace local ones, the work completed flag is
        // set when the order is editable, and a signature gets a default name and may lose its
        // image.
        if (updateEditableContent) {
            woFullyUpdatedExternalIds.add(workOrder.getWorkOrderExternalId());
            setWorkCompletedIfWorkorderEditable(workOrder);

            if(signature != null) {
                setSignatureNameToContactNameIfRequired(workOrder, signature);
                removeSignatureBytesIfContactChanged(workOrder, signature, existing);
            }
        } else {
            // Partial update. existing is non-null on this path, since both branches that lead
            // here require it, and five locally edited fields are copied back over the server
            // values.
            woPartiallyUpdatedExternalIds.add(workOrder.getWorkOrderExternalId());
            replaceEditableFields(workOrder, existing);
        }

        // Stores the work order, passing the full or partial choice so the editable child rows are
        // written only for a full update.
        storeUpdates(workorderToUpdate, workOrder, updateEditableContent, existing, signature);
    }

    /**
     * Checks three things in order: work has not been started locally, the user is available, and
     * the change from the stored to the new sending status is allowed. The first failing check is
     * logged as a warning and the result is false.
     */
    private boolean isValidUpdate(WorkorderToUpdate workorderToUpdate, WorkOrderDataObject workOrder, WorkOrderSignatureDataObject signature, WorkOrderDataObject existing) {
        boolean isUpdateValid = false;

        if (workHasNotBeenStarted(existing)) {
            updateLoggedUserAssignmentType(workOrder, workorderToUpdate.getEmployeesList());

            if (isAvailableForUser(workOrder.getLoggedUserAssignmentTypeId())) {
                updateSendingStatus(workOrder, signature);

                // A new work order has no stored status and always passes the transition check.
                if (existing == null || isUpdateValid(existing.getSendingStatus(), workOrder.getSendingStatus())) {
                    isUpdateValid = true;
                } else {
                    WorkOrderLogger.logWarning("ProcessData", "Update is not valid for " + workOrder.getWorkOrderExternalId() + ". existingSendingStatus = " + existing.getSendingStatus() + ". newSendingStatus = " + workOrder.getSendingStatus());
                }
            } else {
                WorkOrderLogger.logWarning("ProcessData", workOrder.getWorkOrderExternalId() + " is not available for user with empNr = " + mEmployeeNumber + ". Assignment type is " + workOrder.getLoggedUserAssignmentTypeId());
            }
        } else {
            // existing is non-null here, because workHasNotBeenStarted returns true for null.
            WorkOrderLogger.logWarning("ProcessData", "Cannot update workorder " + existing.getWorkOrderExternalId() + " - work has already been started.");
        }
        return isUpdateValid;
    }

    /**
     * True for a new work order, and for a stored one whose sending status is anything but
     * WORK_STARTED.
     */
    private static boolean workHasNotBeenStarted(@Nullable WorkOrderDataObject existing) {
        return existing == null || existing.getSendingStatus() != WorkorderSendingStatusEnum.WORK_STARTED.getStatusId();
    }

    /**
     * Reset to EXCLUDE first, so a user missing from the list, or a null list, ends up without
     * access. The first entry whose non-null number equals the logged-in employee number wins.
     */
    private void updateLoggedUserAssignmentType(WorkOrderDataObject workOrder, ArrayList<EmployeeDataObject> employees) {
        workOrder.setLoggedUserAssignmentTypeId(WorkorderAssignmentType.EXCLUDE.getId());

        if (employees != null) {
            for (EmployeeDataObject emp : employees) {
                if (emp.getNumber() != null && emp.getNumber().equals(mEmployeeNumber)) {
                    workOrder.setLoggedUserAssignmentTypeId(emp.getAssignmentType().getId());
                    break;
                }
            }
        }
    }

    private static boolean isAvailableForUser(int loggedUserAssignmentTypeId) {
        return (loggedUserAssignmentTypeId != WorkorderAssignmentType.EXCLUDE.getId());
    }

    /**
     * Stores the status derived from the work order's own assignment type and status code, so
     * updateLoggedUserAssignmentType must run first.
     */
    private static void updateSendingStatus(WorkOrderDataObject workOrder, WorkOrderSignatureDataObject signature) {
        int sendingStatus = getSendingStatus(workOrder.getLoggedUserAssignmentTypeId(), workOrder.getWorkOrderStatusCode(), signature);

        workOrder.setSendingStatus(sendingStatus);
    }

    /**
     * Maps assignment type and status code to a sending status. The null status check comes before
     * any equals call, so a null code gives READONLY. Example: an ASSIGNED user with IN_PROGRESS
     * gives WORK_STARTED, while an ASSIGNABLE user with an ASSIGNED status reaches the final else
     * and gets READONLY.
     */
    private static int getSendingStatus(int loggedUserAssignmentTypeId, String workOrderStatusCode, WorkOrderSignatureDataObject signature) {
        if ((loggedUserAssignmentTypeId == WorkorderAssignmentType.READONLY.getId()) ||
                (workOrderStatusCode == null) ||
                (workOrderStatusCode.equals(WorkorderStatusType.CANCELED.getStatusCode())) ||
                (workOrderStatusCode.equals(WorkorderStatusType.CLOSED.getStatusCode())))
            return WorkorderSendingStatusEnum.READONLY.getStatusId();
        else if ((loggedUserAssignmentTypeId == WorkorderAssignmentType.ASSIGNABLE.getId()) &&
                ((workOrderStatusCode.equals(WorkorderStatusType.OPEN.getStatusCode())) ||
                        (workOrderStatusCode.equals(WorkorderStatusType.SCHEDULED.getStatusCode()))))
            return WorkorderSendingStatusEnum.OPEN.getStatusId();
        else if (loggedUserAssignmentTypeId == WorkorderAssignmentType.ASSIGNED.getId()) {
            // ASSIGNED and SCHED_ASGN both mean the user holds the work order but has not started
            // it.
            if ((workOrderStatusCode.equals(WorkorderStatusType.ASSIGNED.getStatusCode())) ||
                    (workOrderStatusCode.equals(WorkorderStatusType.SCHED_ASGN.getStatusCode())))
                return WorkorderSendingStatusEnum.WORK_NOT_STARTED.getStatusId();
            else if (workOrderStatusCode.equals(WorkorderStatusType.IN_PROGRESS.getStatusCode()))
                return WorkorderSendingStatusEnum.WORK_STARTED.getStatusId();
            else if (workOrderStatusCode.equals(WorkorderStatusType.PROCESSED.getStatusCode())) {
                // A PROCESSED order counts as SIGNED only when a signature exists and can no
                // longer be edited; no signature or an editable one gives REALIZED.
                if (signature != null && !signature.isEditable())
                    return WorkorderSendingStatusEnum.SIGNED.getStatusId();
                else
                    return WorkorderSendingStatusEnum.REALIZED.getStatusId();
            }
            // An ASSIGNED user with any other status code, such as OPEN, gets READONLY.
            return WorkorderSendingStatusEnum.READONLY.getStatusId();
        } else
            return WorkorderSendingStatusEnum.READONLY.getStatusId();
    }


    /**
     * Transition table between the stored and the new sending status. READONLY and OPEN are always
     * accepted; a pending take allows only WORK_NOT_STARTED; a pending start or take-and-start
     * allows only WORK_STARTED; a pending stop allows only WORK_NOT_STARTED; realize states allow
     * REALIZED or SIGNED; sign states allow only SIGNED. Example: stored REALIZED with a new
     * WORK_NOT_STARTED is rejected, so the local realized state is kept.
     */
    private static boolean isUpdateValid(int existingSendingStatus, int newSendingStatus) {
        boolean isUpdateValid;

        if ((newSendingStatus == WorkorderSendingStatusEnum.READONLY.getStatusId()) ||
                (newSendingStatus == WorkorderSendingStatusEnum.OPEN.getStatusId())) {
            isUpdateValid = true;
        } else if (existingSendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_MSG.getStatusId() ||
                existingSendingStatus == WorkorderSendingStatusEnum.TAKE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()) {
            isUpdateValid = (newSendingStatus == WorkorderSendingStatusEnum.WORK_NOT_STARTED.getStatusId());
        } else if (existingSendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId() ||
                existingSendingStatus == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()) {
            isUpdateValid = (newSendingStatus == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId());
        } else if (existingSendingStatus == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId() ||
                existingSendingStatus == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()) {
            isUpdateValid = (newSendingStatus == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId()); //only WorkStarted
        } else if (existingSendingStatus == WorkorderSendingStatusEnum.SENDING_STOP_MSG.getStatusId() ||
                existingSendingStatus == WorkorderSendingStatusEnum.STOP_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()) {
            isUpdateValid = (newSendingStatus == WorkorderSendingStatusEnum.WORK_NOT_STARTED.getStatusId());
        } else if (existingSendingStatus == WorkorderSendingStatusEnum.SENDING_REALIZE_MSG.getStatusId() ||
                existingSendingStatus == WorkorderSendingStatusEnum.REALIZE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
                existingSendingStatus == WorkorderSendingStatusEnum.REALIZED.getStatusId()) {
            isUpdateValid = (newSendingStatus == WorkorderSendingStatusEnum.REALIZED.getStatusId() ||
                    newSendingStatus == WorkorderSendingStatusEnum.SIGNED.getStatusId());
        } else if (existingSendingStatus == WorkorderSendingStatusEnum.SENDING_SIGN_MSG.getStatusId() ||
                existingSendingStatus == WorkorderSendingStatusEnum.SIGN_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
                existingSendingStatus == WorkorderSendingStatusEnum.SIGNED.getStatusId()) {
            isUpdateValid = (newSendingStatus == WorkorderSendingStatusEnum.SIGNED.getStatusId());
        } else {
            // A stored status outside all pending and completed groups accepts any new status.
            isUpdateValid = true;
        }
        return isUpdateValid;
    }

    /**
     * True only for a server WORK_STARTED matching a stored order that is sending or awaiting a
     * start, a take-and-start, or is already started. A new work order never qualifies.
     */
    private static boolean isWorkStartedConfirmation(WorkOrderDataObject existing, int sendingStatus) {
        return sendingStatus == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId() &&
                (existing != null &&
                        (existing.getSendingStatus() == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId() ||
                                existing.getSendingStatus() == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
                                existing.getSendingStatus() == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId() ||
                                existing.getSendingStatus() == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
                                existing.getSendingStatus() == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId())
                );
    }

    /**
     * existing must be non-null. The copied fields are the ones the user edits locally, so the
     * server's values for them are dropped.
     */
    private static void replaceEditableFields(WorkOrderDataObject workOrder, WorkOrderDataObject existing) {
        workOrder.setPerformedActions(existing.getPerformedActions());
        workOrder.setWorkCompleted(existing.isWorkCompleted());
        workOrder.setTimeWorkStarted(existing.getTimeWorkStarted());
        workOrder.setEndTime(existing.getEndTime());
        workOrder.setStartTime(existing.getStartTime());
    }

    /**
     * Runs only for full updates; a non-editable work order keeps the completed flag it arrived
     * with.
     */
    private static void setWorkCompletedIfWorkorderEditable(WorkOrderDataObject workOrder) {
        if (workOrder.isEditable()) {
            WorkOrderLogger.logDebug("ProcessData", String.format("Setting work complete to true (%s)", workOrder.getWorkOrderExternalId()));
            workOrder.setWorkCompleted(true);
        }
    }

    /**
     * The signature counts as editable only if it is editable itself and the work order is either
     * editable or REALIZED.
     */
    private static boolean isSignatureEditable(WorkOrderDataObject workOrder, WorkOrderSignatureDataObject signature) {
        return signature.isEditable() && (workOrder.isEditable() || workOrder.getSendingStatus() == WorkorderSendingStatusEnum.REALIZED.getStatusId());
    }

    /**
     * A null, empty or whitespace-only name is replaced with the unformatted contact name, which
     * is written even if it is itself null.
     */
    private static void setSignatureNameToContactNameIfRequired(WorkOrderDataObject workOrder, WorkOrderSignatureDataObject signature) {
        if (signature.getName() == null || signature.getName().trim().isEmpty()) {
            WorkOrderLogger.logDebug("ProcessData", String.format("Setting signature name to %s (%s)", workOrder.getUnformattedContactName(), workOrder.getWorkOrderExternalId()));
            signature.setName(workOrder.getUnformattedContactName());
        }
    }

    /**
     * Skipped for new work orders. When the contact name from getContactName differs from the
     * stored one and the signature is editable, the signature image is cleared.
     */
    private static void removeSignatureBytesIfContactChanged(WorkOrderDataObject workOrder, WorkOrderSignatureDataObject signature, WorkOrderDataObject existing) {
        if (existing != null && isSignatureEditable(workOrder, signature) && StringHelper.distinct(workOrder.getContactName(), existing.getContactName())) {
            WorkOrderLogger.logDebug("ProcessData", String.format("Removing signature bytes (%s)", workOrder.getWorkOrderExternalId()));
            signature.setSignature(null);
        }
    }

    /**
     * Start time is set to now only for full updates, either when started at sync or when a new
     * order arrives already started. This happens before updateEditableContent, which copies the
     * value into a generated allocation's date.
     */
    private void storeUpdates(WorkorderToUpdate workorderToUpdate, WorkOrderDataObject workOrder, boolean updateEditableContent, WorkOrderDataObject existing, WorkOrderSignatureDataObject signature) throws Exception {
        if (updateEditableContent && ((mIsCalledAtSync && workOrder.getSendingStatus() == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId()) ||
                (isNewAndInProgress(existing, workOrder.getSendingStatus())))) {
            workOrder.setTimeWorkStarted(Calendar.getInstance().getTimeInMillis());
        }

        // server data - update anyway
        updateNonEditableContent(workorderToUpdate);

        // editable data - update only when requested
        if (updateEditableContent) {
            updateEditableContent(workorderToUpdate, workOrder, existing, signature);
        }

        // The work order row is written last, after its child rows.
        mDatabaseManager.updateWorkorder(workOrder);

        // getItem must find an enum item for the sending status, otherwise the name() call fails.
        WorkOrderLogger.logDebug("ProcessData", "Stored workorder " + workOrder.getWorkOrderExternalId() + ". Status code: " + workOrder.getWorkOrderStatusCode() + ", sending status: " + WorkorderSendingStatusEnum.getItem(workOrder.getSendingStatus()).name());
    }

    /**
     * Each step replaces the stored rows for this external id with what the server sent; error
     * messages are only added.
     */
    private void updateNonEditableContent(WorkorderToUpdate workorderToUpdate) throws Exception {
        updatePoi(workorderToUpdate.getExternalId(), workorderToUpdate.getWorkOrderPoi());
        updateEmployees(workorderToUpdate.getExternalId(), workorderToUpdate.getEmployeesList());
        updateEmployeeGroups(workorderToUpdate.getExternalId(), workorderToUpdate.getEmployeeGroupsList());
        updateErrorMessages(workorderToUpdate.getErrorMessage());
    }

    /**
     * Writes time tracking, custom fields, items and signature, then allocations if that tab is
     * configured.
     */
    private void updateEditableContent(WorkorderToUpdate workorderToUpdate, WorkOrderDataObject newWorkOrder, WorkOrderDataObject existing, WorkOrderSignatureDataObject signature) throws Exception {

        updateTimeTracking(existing, newWorkOrder, workorderToUpdate.getTimeTracking());
        updateFreeFields(workorderToUpdate.getExternalId(), workorderToUpdate.getCustomFieldsList());
        updateItems(workorderToUpdate.getExternalId(), workorderToUpdate.getItemsList());
        updateSignature(signature, workorderToUpdate);

        // With the allocations tab unavailable, stored allocations are left untouched and
        // allocation employees are not saved.
        if (mConfigurationHandler.isTabAvailable("allocations")) {
            ArrayList<WorkOrderAllocationDataObject> allocationDataObjects = workorderToUpdate.getAllocations();

            //saving employees from allocations
            saveEmployeesFromAllocations(allocationDataObjects);

            // Same condition as for the start time in storeUpdates; a default allocation is added
            // only when the server list is null or empty.
            if ((mIsCalledAtSync && newWorkOrder.getSendingStatus() == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId()) ||
                    isNewAndInProgress(existing, newWorkOrder.getSendingStatus())) {
                // workorder is started at sync OR
                // new workorder is already in progress -> add allocation if none exists

                if (allocationDataObjects == null)
                    allocationDataObjects = new ArrayList<>(1);

                if (allocationDataObjects.isEmpty()) {
                    // no allocation -> create a default one
                    String hourTypeCode = mSharedPreferences.getDefaultHourTypeCode();

                    // Falls back from the preference to the first hour type in the database; if
                    // both are empty, no allocation is created.
                    if (StringHelper.isNullOrEmpty(hourTypeCode)) {
                        hourTypeCode = mDatabaseManager.getFirstHourTypeCode();
                    }

                    if (!StringHelper.isNullOrEmpty(hourTypeCode)) {
                        WorkOrderAllocationDataObject allocation = new WorkOrderAllocationDataObject();

                        allocation.setHourTypeCode(hourTypeCode);
                        allocation.setEmployeeNumber(mEmployeeNumber);
                        allocation.setWorkorderExternalId(workorderToUpdate.getExternalId());
                        // Uses the start time set just before in storeUpdates.
                        allocation.setDateMillis(newWorkOrder.getTimeWorkStarted());

                        allocationDataObjects.add(allocation);
                    }
                }
            }

            // Passes the stored sending status, or 0 for a new work order, to decide whether
            // allocations may be replaced.
            updateAllocations(workorderToUpdate.getExternalId(), allocationDataObjects, existing == null ? 0 : existing.getSendingStatus());
        }
    }

    /**
     * The stored row is deleted first, so a work order with no time tracking sent and no start
     * condition ends up with none.
     */
    private void updateTimeTracking(WorkOrderDataObject existing, WorkOrderDataObject workOrder, TimeTrackingDataObject timeTracking) throws SQLException {
        mDatabaseManager.deleteTimeTracking(workOrder.getWorkOrderExternalId());

        if ((mIsCalledAtSync && workOrder.getSendingStatus() == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId()) ||
                (isNewAndInProgress(existing, workOrder.getSendingStatus()))) {
            //If time tracking was not sent at this sync and workorder is in progress, set time tracking as current date/time

            if (timeTracking == null) {
                // The server sent no time tracking for a started work order, so a record with the
                // current time is created.
                timeTracking = getTimeTrackingWithCurrentDate(workOrder.getWorkOrderExternalId());
            } else {
                //If time tracking was sent by the server but start time is invalid, set start as current date/time
                if (timeTracking.getStartTimeInMillis() == -1L) {
                    // -1L marks an invalid start, and it is replaced with the current UTC time
                    // with the seconds field zeroed. Example: 10:15:42.300 becomes 10:15:00.300,
                    // since milliseconds are kept.
                    Calendar nowCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    nowCal.set(Calendar.SECOND, 0);
                    long now = nowCal.getTimeInMillis();
                    timeTracking.setStartDateInMillis(now);
                    timeTracking.setStartTimeInMillis(now);
                }
            }
        }

        // Written only when a record exists, whether sent by the server or built above.
        if (timeTracking != null) {
            mDatabaseManager.createOrUpdateTimeTracking(timeTracking);
        }
    }

    /**
     * True only for a work order not yet stored that arrives with sending status WORK_STARTED.
     */
    private static boolean isNewAndInProgress(WorkOrderDataObject existing, int sendingStatus) {
        return existing == null && sendingStatus == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId();
    }

    /**
     * Builds a record with the current UTC time, seconds zeroed, in two of its slots and -1L in
     * the other two.
     */
    private static TimeTrackingDataObject getTimeTrackingWithCurrentDate(String workorderExternalId) {
        Calendar nowCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        nowCal.set(Calendar.SECOND, 0);
        long now = nowCal.getTimeInMillis();

        return new TimeTrackingDataObject(workorderExternalId, now, -1L, now, -1L);
    }

    /**
     * Old POIs are always removed; at most one new POI is inserted.
     */
    private void updatePoi(String woExtId, WorkOrderPoiDataObject workOrderPoi) throws SQLException {
        mDatabaseManager.deleteAllPois(woExtId);

        if (workOrderPoi != null)
            mDatabaseManager.insertPoi(workOrderPoi);
    }

    /**
     * A null or empty list just clears the work order's employees. Otherwise the employees are
     * also written as company employees with only name and number.
     */
    private void updateEmployees(String woExtId, ArrayList<EmployeeDataObject> employeesList) throws Exception {
        mDatabaseManager.deleteAllEmployees(woExtId);

        if (employeesList != null && !employeesList.isEmpty()) {
            mDatabaseManager.insertEmployees(employeesList);
            mDatabaseManager.createOrUpdateEmployee(convertWorkorderEmployeesToCompanyEmployees(employeesList));
        }
    }

    /**
     * Only allocations with a non-empty full name yield a company employee; the resulting list may
     * be empty and is still passed on.
     */
    private void saveEmployeesFromAllocations(ArrayList<WorkOrderAllocationDataObject> allocationDataObjects) throws Exception {
        if (allocationDataObjects != null && !allocationDataObjects.isEmpty()) {
            List<CompanyEmployeeDataObject> companyEmployeeDataObjectList = new ArrayList<>(allocationDataObjects.size());
            for (WorkOrderAllocationDataObject object : allocationDataObjects) {
                if (object.getEmployeeFullName() != null && !object.getEmployeeFullName().isEmpty()) {
                    CompanyEmployeeDataObject employeeDataObject = new CompanyEmployeeDataObject();
                    employeeDataObject.setNumber(object.getEmployeeNumber());
                    employeeDataObject.setFullName(object.getEmployeeFullName());

                    companyEmployeeDataObjectList.add(employeeDataObject);
                }
            }

            mDatabaseManager.createOrUpdateEmployee(companyEmployeeDataObjectList);
        }
    }

    /**
     * Replace-all: old groups removed, new ones inserted when present.
     */
    private void updateEmployeeGroups(String woExtId, ArrayList<EmployeeGroupDataObject> employeeGroupsList) throws Exception {
        mDatabaseManager.deleteAllEmployeeGroups(woExtId);

        if (employeeGroupsList != null && !employeeGroupsList.isEmpty()) {
            mDatabaseManager.insertEmployeeGroups(employeeGroupsList);
        }
    }

    /**
     * Nothing is deleted first; a record is inserted only when it carries error text.
     */
    public void updateErrorMessages(ErrorMessagesDataObject errorMessagesDataObject) throws Exception {
        if (errorMessagesDataObject != null && errorMessagesDataObject.getErrorMessage() != null) {
            mDatabaseManager.insertErrorMessage(errorMessagesDataObject);
        }
    }

    /**
     * Replace-all: a null or empty list leaves the work order with no custom fields.
     */
    private void updateFreeFields(String woExtId, ArrayList<CustomFieldDataObject> customFieldsList) throws Exception {
        mDatabaseManager.deleteAllFreeFields(woExtId);

        if (customFieldsList != null && !customFieldsList.isEmpty()) {
            mDatabaseManager.insertFreeFields(customFieldsList);
        }
    }

    /**
     * Replace-all: a null or empty list leaves the work order with no items.
     */
    private void updateItems(String woExtId, ArrayList<ItemDataObject> itemsList) throws Exception {
        mDatabaseManager.deleteAllItems(woExtId);

        if (itemsList != null && !itemsList.isEmpty()) {
            mDatabaseManager.insertItems(itemsList);
        }
    }

    /**
     * A null signature leaves any stored signature as it is.
     */
    private void updateSignature(WorkOrderSignatureDataObject signature, WorkorderToUpdate workorderToUpdate) throws SQLException {
        if (signature != null)
            mDatabaseManager.createOrUpdateSignature(signature, workorderToUpdate);
    }

    /**
     * While a stop message is sending or awaiting confirmation, stored allocations are kept and
     * the server's list is ignored; otherwise they are replaced.
     */
    private void updateAllocations(String woExtId, ArrayList<WorkOrderAllocationDataObject> allocations, Integer sendingStatus) throws Exception {
        if (sendingStatus != WorkorderSendingStatusEnum.SENDING_STOP_MSG.getStatusId() &&
                sendingStatus != WorkorderSendingStatusEnum.STOP_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()) {

            mDatabaseManager.deleteAllocations(woExtId);

            if (allocations != null && !allocations.isEmpty()) {
                mDatabaseManager.insertAllocations(allocations);
            }
        }
    }

    /**
     * Sends one asynchronous RECEIVED response with all stored update ids; exceptions are logged
     * and not rethrown, so process still returns normally.
     */
    private void sendReceivedResponse(ArrayList<String> woFullyUpdatedExternalIds, ArrayList<String> woPartiallyUpdatedExternalIds) {
        try {
            ArrayList<String> externalIds = new ArrayList<>(woFullyUpdatedExternalIds.size() + woPartiallyUpdatedExternalIds.size());
            externalIds.addAll(woFullyUpdatedExternalIds);
            externalIds.addAll(woPartiallyUpdatedExternalIds);

            if (!externalIds.isEmpty()) {
                String employeeNumber = mEmployeeNumber;
                ReceivedWOWorkorder workorder = new ReceivedWOWorkorder(externalIds, employeeNumber, WorkorderResponseType.RECEIVED);
                ReceivedWOContent responseContent = new ReceivedWOContent(workorder);
                ServerRequester.getInstance().sendResponseAsync(mModuleId, responseContent, false);
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            WorkOrderLogger.logException("ProcessData", e);
        }
    }

    /**
     * Copies only full name and number into new company employee objects, in the same order.
     */
    private List<CompanyEmployeeDataObject> convertWorkorderEmployeesToCompanyEmployees(ArrayList<EmployeeDataObject> employeesList) {
        List<CompanyEmployeeDataObject> companyEmployeeDataObjectList = new ArrayList<>(employeesList.size());
        for (EmployeeDataObject employeeDataObject : employeesList) {
            CompanyEmployeeDataObject dbObject = new CompanyEmployeeDataObject();
            dbObject.setFullName(employeeDataObject.getFullName());
            dbObject.setNumber(employeeDataObject.getNumber());
            companyEmployeeDataObjectList.add(dbObject);
        }

        return companyEmployeeDataObjectList;
    }
}
