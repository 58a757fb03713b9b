/*
 * Sends an employee-assignment update for one work order. run() combines the work order's external
 * id, the current employee number and the action id into an UPDATE_EMPLOYEE_ASSIGNMENT response
 * and passes it to ServerRequester. Any exception is routed to handleFailure, which logs it, shows
 * a toast and runs the optional callback.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateEmpAssignmentAction;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateEmpAssignmentWOContent;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateEmpAssignmentWOWorkorder;
import com.solretia.fieldmobile.childappworkorder.model.response.WorkorderResponseType;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.concurrent.Callable;

public class SendUpdateEmpAssignmentResponseRunnable implements Runnable {

    private final static String TAG = "SendUpdateEmpAsgnResp";

    private String mModuleId;

    private Context mContext;

    private WorkOrderDataObject mSelectedWorkOrder;

    /**
     * Only its id is sent; a null action makes run() throw, and that exception ends up in
     * handleFailure.
     */
    private UpdateEmpAssignmentAction mAction;

    /**
     * May be null, in which case handleFailure only logs and shows the toast.
     */
    private Callable mCallOnFailure;

    public SendUpdateEmpAssignmentResponseRunnable(
            String moduleId,
            Context context,
            WorkOrderDataObject selectedWorkOrder,
            UpdateEmpAssignmentAction action,
            Callable callOnFailure) {
        mModuleId = moduleId;
        mContext = context;
        mSelectedWorkOrder = selectedWorkOrder;
        mAction = action;
        mCallOnFailure = callOnFailure;
    }

    @Override
    public void run() {
        try {
            // Read when the task runs, so the sender is whoever is authenticated at that moment.
            String employeeNumber = UserPreferences.getInstance().getCurrentAuthEmployeeNumber();

            UpdateEmpAssignmentWOWorkorder workorder = new UpdateEmpAssignmentWOWorkorder(mSelectedWorkOrder.getWorkOrderExternalId(), employeeNumber, mAction.getId(), WorkorderResponseType.UPDATE_EMPLOYEE_ASSIGNMENT);

            UpdateEmpAssignmentWOContent responseContent = new UpdateEmpAssignmentWOContent(workorder);

            ServerRequester.getInstance().sendResponseAsync(mModuleId, responseContent, false);

        } catch (Exception e) {
            handleFailure(Log.getStackTraceString(e));
        }

    }

    /**
     * Logs first, then shows the toast with Toast.makeText on the calling thread, then calls the
     * callback. An exception from the callback is logged with the original message instead of
     * propagating.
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

}
