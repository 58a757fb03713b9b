/*
 * Builds and sends the response that realizes a work order, either a full commit or a
 * signature-only message, from rows read out of the local work-order database. run() picks the
 * response kind from four inputs: the editable flags of the work order and its signature, the
 * stored sending status and the sendOnlyTheSignature flag. For a commit it gathers free fields,
 * allocations and items through the three private helpers, then wraps the result in a
 * RealizeWOContent for ServerRequester. Any exception raised while reading or sending is routed to
 * handleFailure, which logs it, shows a toast and runs the optional failure callback.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderSignatureDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderAttachmentType;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.AllocationField;
import com.solretia.fieldmobile.childappworkorder.model.domain.WorkorderAttachmentsJsonDataItem;
import com.solretia.fieldmobile.childappworkorder.model.response.RealizeWOContent;
import com.solretia.fieldmobile.childappworkorder.model.response.RealizeWOCustomField;
import com.solretia.fieldmobile.childappworkorder.model.response.RealizeWOWorkorder;
import com.solretia.fieldmobile.childappworkorder.model.response.RealizeWOWorkorderCustomFieldCollection;
import com.solretia.fieldmobile.childappworkorder.model.response.RealizeWOWorkorderItem;
import com.solretia.fieldmobile.childappworkorder.model.response.WorkorderResponseType;
import com.solretia.fieldmobile.childappworkorder.model.response.WorkorderSignatureData;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All inputs are fixed in the constructor, and run() reads the fields without assigning any of
 * them.
 */
public class SendCommitResponseRunnable implements Runnable {

    private final static String TAG = "SendCommitResponse";

    /**
     * Passed unchanged to ServerRequester.sendResponseAsync as the module the response belongs to.
     */
    private String mModuleId;

    private Context mContext;

    /**
     * Its external id is the key for every database lookup in this class; its editable flag,
     * sending status, completion flag and performed actions also go into the response.
     */
    private WorkOrderDataObject mWorkorderToRealize;

    /**
     * May be null; when null a signature is never attached, so only the else branch of run() can
     * produce a response.
     */
    private WorkOrderSignatureDataObject mSignatureToRealize;

    /**
     * When true and the signature is locked, run() sends a SIGN response carrying only the id,
     * completion flag and signature instead of a full commit.
     */
    private boolean mSendOnlyTheSignature;

    private WorkOrderDatabaseManager mDatabaseManager;

    /**
     * Optional; handleFailure calls it after logging and showing the toast, and any exception it
     * throws is caught and only logged.
     */
    private Callable mCallOnFailure;

    /**
     * Queried in run() to decide whether time-tracking start and end are included in a commit.
     */
    ConfigurationHandler mConfigurationHandler;

    public SendCommitResponseRunnable(
            String moduleId,
            Context context,
            WorkOrderDataObject workorderToRealize,
            WorkOrderSignatureDataObject signatureToRealize,
            boolean sendOnlyTheSignature,
            Callable callOnFailure) {
        mModuleId = moduleId;
        mContext = context;
        mWorkorderToRealize = workorderToRealize;
        mSignatureToRealize = signatureToRealize;
        mSendOnlyTheSignature = sendOnlyTheSignature;
        mCallOnFailure = callOnFailure;
        // mDatabaseManager serves the time-tracking, free-field and allocation reads, while the
        // status update and the item read go through separate
        // WorkOrderDatabaseManager_.getInstance_ calls.
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context);
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context);
    }

    @Override
    public void run() {
        try {
            // Read when the task runs rather than when it is constructed, so the sender is whoever
            // is authenticated at that moment.
            String employeeNumber = UserPreferences.getInstance().getCurrentAuthEmployeeNumber();
            String actualStart = null;
            String actualEnd = null;

            // Start and end stay null unless the time tracking section is configured and a record
            // exists for this work order; both use the same commit format later applied to
            // allocation dates.
            if (mConfigurationHandler.isSectionAvailable("time tracking")) {
                TimeTrackingDataObject timeTracking = mDatabaseManager.getWorkorderTimeTracking(mWorkorderToRealize.getWorkOrderExternalId());
                if (timeTracking != null) {
                    actualStart = DateTimeHelper.getFormattedDatetimeForCommit(mContext, timeTracking.getStartDateInMillis());
                    actualEnd = DateTimeHelper.getFormattedDatetimeForCommit(mContext, timeTracking.getEndDateInMillis());
                }
            }

            RealizeWOWorkorder workorder = null;

            // Because && binds tighter than ||, this reads (signature present and locked) or (work
            // order editable). Traced: locked signature, locked work order, status
            // SENDING_REALIZE_MSG and send-only false give a commit with signature; the same with
            // send-only true gives SIGN; a missing or editable signature with a locked work order
            // goes to the else branch.
            if (mSignatureToRealize != null && !mSignatureToRealize.isEditable() || mWorkorderToRealize.isEditable()) {

                // The stored sending status must already equal SENDING_REALIZE_MSG for this
                // combined commit; the update below writes that same value again before any data
                // is gathered.
                if (mSignatureToRealize != null && !mSignatureToRealize.isEditable() && !mWorkorderToRealize.isEditable() && WorkorderSendingStatusEnum.SENDING_REALIZE_MSG.getStatusId() == mWorkorderToRealize.getSendingStatus() && !mSendOnlyTheSignature) {
                    //send the commit together with the signature
                    WorkOrderDatabaseManager_.getInstance_(mContext).updateWorkorderSendingStatus(mWorkorderToRealize.getWorkOrderExternalId(), WorkorderSendingStatusEnum.SENDING_REALIZE_MSG.getStatusId());
                    RealizeWOWorkorderCustomFieldCollection customFieldCollection = getFreeFields();
                    List<AllocationField> allocationsList = getAllocationsList();
                    List<RealizeWOWorkorderItem> attachmentsList = getItems();
                    workorder = new RealizeWOWorkorder(mWorkorderToRealize.getWorkOrderExternalId(), actualStart, actualEnd, employeeNumber, mWorkorderToRealize.isWorkCompleted(), customFieldCollection, mWorkorderToRealize.getPerformedActions(), WorkorderResponseType.COMMIT, new WorkorderSignatureData(mSignatureToRealize, mContext), attachmentsList, allocationsList);
                } else if (mSignatureToRealize != null && !mSignatureToRealize.isEditable() && !mWorkorderToRealize.isEditable() && mSendOnlyTheSignature) {
                    // SIGN uses the short constructor, so no times, employee number, custom
                    // fields, actions, items or allocations are sent.
                    workorder = new RealizeWOWorkorder(mWorkorderToRealize.getWorkOrderExternalId(), mWorkorderToRealize.isWorkCompleted(), new WorkorderSignatureData(mSignatureToRealize, mContext), WorkorderResponseType.SIGN);
                }

            } else {
                //manage everything
                WorkOrderDatabaseManager_.getInstance_(mContext).updateWorkorderSendingStatus(mWorkorderToRealize.getWorkOrderExternalId(), WorkorderSendingStatusEnum.SENDING_REALIZE_MSG.getStatusId());
                RealizeWOWorkorderCustomFieldCollection customFieldCollection = getFreeFields();
                List<AllocationField> allocationsList = getAllocationsList();
                List<RealizeWOWorkorderItem> attachmentsList = getItems();
                // Same payload as the combined commit, built with the constructor that takes no
                // signature data.
                workorder = new RealizeWOWorkorder(mWorkorderToRealize.getWorkOrderExternalId(), actualStart, actualEnd, employeeNumber, mWorkorderToRealize.isWorkCompleted(), customFieldCollection, mWorkorderToRealize.getPerformedActions(), WorkorderResponseType.COMMIT, attachmentsList, allocationsList);

            }

            RealizeWOContent responseContent = new RealizeWOContent(workorder);

            // Exceptions thrown while this call runs reach the catch below, which is the only
            // failure reporting in this class.
            ServerRequester.getInstance().sendResponseAsync(mModuleId, responseContent, false);

        } catch (Exception e) {
            // The full stack trace text becomes the logged message and is also quoted if the
            // callback fails.
            handleFailure(Log.getStackTraceString(e));
        }
    }

    /**
     * Reports in a fixed order: log the message under the SendResponse tag, show a long toast with
     * the send-error string, then run the callback if one was given. A callback exception is
     * caught and logged together with the original message, so it does not leave this method.
     */
    private void handleFailure(String message) {
        WorkOrderLogger.logException("SendResponse", message);
        Toast.makeText(mContext, mContext.getResources().getString(R.string.workorder_txt_send_response_error), Toast.LENGTH_LONG).show();
        if (mCallOnFailure != null) {
            try {
                mCallOnFailure.call();
            } catch (Exception e) {
                Log.e(TAG, "Error while reporting " + message, e);
            }
        }
    }

    /**
     * Returns a list that holds exactly one ITEM attachment, whose JSON data is a Gson array with
     * one description and amount pair per stored item. For two stored items the JSON is a
     * two-element array; with no items or a null result the JSON data is the empty string rather
     * than an empty array.
     */
    private List<RealizeWOWorkorderItem> getItems() throws SQLException {

        List<RealizeWOWorkorderItem> attachmentsList = new ArrayList<>(1);

        List<ItemDataObject> items = WorkOrderDatabaseManager_.getInstance_(mContext).getWorkorderItems(mWorkorderToRealize.getWorkOrderExternalId());

        RealizeWOWorkorderItem realizeWOWorkorderItem = new RealizeWOWorkorderItem();
        realizeWOWorkorderItem.setAttachmentType(WorkorderAttachmentType.ITEM.getId());

        if (items != null && !items.isEmpty()) {

            List<WorkorderAttachmentsJsonDataItem> jsonItems = new ArrayList<>(items.size());
            for (ItemDataObject item : items) {
                jsonItems.add(new WorkorderAttachmentsJsonDataItem(item.getItemDescription(), item.getAmount()));
            }

            realizeWOWorkorderItem.setJsonData(new Gson().toJson(jsonItems));
        } else {
            realizeWOWorkorderItem.setJsonData("");
        }
        attachmentsList.add(realizeWOWorkorderItem);

        return attachmentsList;
    }

    /**
     * Turns each stored free field into a name, value and type entry; a null query result yields
     * an empty collection, so the response never receives a null collection.
     */
    private RealizeWOWorkorderCustomFieldCollection getFreeFields() throws SQLException {
        List<CustomFieldDataObject> freeFields = mDatabaseManager.getWorkorderFreeFields(mWorkorderToRealize.getWorkOrderExternalId());
        List<RealizeWOCustomField> entries;
        if (freeFields != null) {
            entries = new ArrayList<>(freeFields.size());

            for (CustomFieldDataObject field : freeFields) {
                entries.add(new RealizeWOCustomField(field.getFieldName(), field.getFieldValue(), field.getFieldType()));
            }
        } else {
            entries = new ArrayList<>(0);
        }

        return new RealizeWOWorkorderCustomFieldCollection(entries);
    }

    /**
     * Maps each stored allocation to an AllocationField: the date millis are formatted with the
     * same commit format as the time tracking, and the server id is copied into the ID field. A
     * null query result gives an empty list, which also sets the initial capacity to 0.
     */
    private List<AllocationField> getAllocationsList() throws SQLException {
        List<WorkOrderAllocationDataObject> list = mDatabaseManager.getAllocations(mWorkorderToRealize.getWorkOrderExternalId());
        List<AllocationField> allocationFieldList = new ArrayList<>(list == null ? 0 : list.size());

        if (list != null) {

            for (WorkOrderAllocationDataObject workOrderAllocationDataObject : list) {
                AllocationField allocationField = new AllocationField();
                allocationField.setEmployeeNumber(workOrderAllocationDataObject.getEmployeeNumber());
                allocationField.setHourTypeCode(workOrderAllocationDataObject.getHourTypeCode());
                allocationField.setItemDate(DateTimeHelper.getFormattedDatetimeForCommit(mContext, workOrderAllocationDataObject.getDateMillis()));
                allocationField.setNote(workOrderAllocationDataObject.getNote());
                allocationField.setValue(workOrderAllocationDataObject.getValue());
                allocationField.setID(workOrderAllocationDataObject.getServerId());
                allocationFieldList.add(allocationField);
            }

        }
        return allocationFieldList;
    }
}
