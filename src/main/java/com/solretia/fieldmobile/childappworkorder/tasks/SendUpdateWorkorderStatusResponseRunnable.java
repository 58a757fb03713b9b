/*
 * Sends a work-order status change, and for a STOP change also the work order's collected data.
 * run() always builds an UPDATE_WORKORDER_STATUS envelope with the external id and the status id.
 * Only STOP attaches a nested realize payload, assembled from the free-field and item helpers that
 * read the local database. Exceptions during assembly or sending go to handleFailure, which logs
 * them, shows a toast on the UI thread when the context is an Activity, and runs the optional
 * callback.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderAttachmentType;
import com.solretia.fieldmobile.childappworkorder.model.domain.WorkorderAttachmentsJsonDataItem;
import com.solretia.fieldmobile.childappworkorder.model.response.RealizeWOCustomField;
import com.solretia.fieldmobile.childappworkorder.model.response.RealizeWOWorkorder;
import com.solretia.fieldmobile.childappworkorder.model.response.RealizeWOWorkorderCustomFieldCollection;
import com.solretia.fieldmobile.childappworkorder.model.response.RealizeWOWorkorderItem;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateWorkorderStatusType;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateWorkorderStatusWOContent;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateWorkorderStatusWOWorkorder;
import com.solretia.fieldmobile.childappworkorder.model.response.WorkorderResponseType;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SendUpdateWorkorderStatusResponseRunnable implements Runnable {

    private final static String TAG = "SendUpdateWoStatusResp";

    private String mModuleId;

    private Context mContext;

    private WorkOrderDataObject mWorkorder;

    /**
     * Decides whether the nested payload is built, and supplies the status id sent to the server.
     */
    private UpdateWorkorderStatusType mUpdateWorkorderStatusType;

    private Callable mCallOnFailure;

    public SendUpdateWorkorderStatusResponseRunnable(
            String moduleId,
            Context context,
            WorkOrderDataObject workorder,
            UpdateWorkorderStatusType updateWorkorderStatusType,
            Callable callOnFailure) {
        mModuleId = moduleId;
        mContext = context;
        mWorkorder = workorder;
        mUpdateWorkorderStatusType = updateWorkorderStatusType;
        mCallOnFailure = callOnFailure;
    }

    @Override
    public void run() {
        try {
            // Used only inside the nested STOP payload; the envelope constructor takes no employee
            // number, so other status types send none.
            String employeeNumber = UserPreferences.getInstance().getCurrentAuthEmployeeNumber();

            UpdateWorkorderStatusWOWorkorder workorder;

            // Only STOP reads the database; any other type sends just the id and status, with a
            // null nested payload.
            if (mUpdateWorkorderStatusType == UpdateWorkorderStatusType.STOP) {
                RealizeWOWorkorderCustomFieldCollection customFieldCollection = getFreeFields();

                List<RealizeWOWorkorderItem> attachmentsList = getItems();
                // Start, end, signature and allocations are passed as null, so the nested payload
                // carries only the completion flag, free fields, performed actions and items,
                // typed UPDATE_WORKORDER_STATUS rather than COMMIT.
                RealizeWOWorkorder workorderFields = new RealizeWOWorkorder(mWorkorder.getWorkOrderExternalId(), null, null, employeeNumber, mWorkorder.isWorkCompleted(), customFieldCollection, mWorkorder.getPerformedActions(), WorkorderResponseType.UPDATE_WORKORDER_STATUS, null, attachmentsList, null);

                workorder = new UpdateWorkorderStatusWOWorkorder(mWorkorder.getWorkOrderExternalId(), mUpdateWorkorderStatusType.getId(), WorkorderResponseType.UPDATE_WORKORDER_STATUS, workorderFields);
            } else {
                workorder = new UpdateWorkorderStatusWOWorkorder(mWorkorder.getWorkOrderExternalId(), mUpdateWorkorderStatusType.getId(), WorkorderResponseType.UPDATE_WORKORDER_STATUS, null);
            }


            UpdateWorkorderStatusWOContent responseContent = new UpdateWorkorderStatusWOContent(workorder);

            ServerRequester.getInstance().sendResponseAsync(mModuleId, responseContent, false);

        } catch (Exception e) {
            handleFailure(Log.getStackTraceString(e));
        }

    }

    /**
     * Same order as the other send tasks: log, then toast, then callback. Callback exceptions are
     * logged with the original message and not rethrown.
     */
    private void handleFailure(String message) {
        WorkOrderLogger.logException("SendResponse", message);
        showToast();
        if (mCallOnFailure != null) {
            try {
                mCallOnFailure.call();
            } catch (Exception e) {
                Log.e(TAG, "Error while reporting " + message, e);
            }
        }
    }

    /**
     * Posts the toast through runOnUiThread so it is shown on the main thread even when run()
     * executes on another thread. With a non-Activity context no toast is shown at all.
     */
    void showToast() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {

                public void run() {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.workorder_txt_send_response_error),
                            Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    /**
     * Each stored field becomes a name, value and type entry; when the database returns no list
     * the result is an empty collection, never null.
     */
    private RealizeWOWorkorderCustomFieldCollection getFreeFields() throws SQLException {
        List<CustomFieldDataObject> freeFields = WorkOrderDatabaseManager_.getInstance_(mContext).getWorkorderFreeFields(mWorkorder.getWorkOrderExternalId());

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
     * Always yields exactly one ITEM attachment. Its JSON data is a Gson array of description and
     * amount pairs, so three stored items give a three-element array inside that single
     * attachment; with no items the JSON data is the empty string.
     */
    private List<RealizeWOWorkorderItem> getItems() throws SQLException {

        List<RealizeWOWorkorderItem> attachmentsList = new ArrayList<>(1);

        List<ItemDataObject> items = WorkOrderDatabaseManager_.getInstance_(mContext).getWorkorderItems(mWorkorder.getWorkOrderExternalId());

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

}
