/*
 * Sends a READ response for one work order, tagged with the currently authenticated employee
 * number, through ServerRequester.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.model.response.ReadWOContent;
import com.solretia.fieldmobile.childappworkorder.model.response.ReadWOWorkorder;
import com.solretia.fieldmobile.childappworkorder.model.response.WorkorderResponseType;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

public class SendReadResponseRunnable implements Runnable {

    private String mModuleId;

    private String mExternalId;

    public SendReadResponseRunnable(
            String moduleId,
            String workOrderExternalId) {
        mModuleId = moduleId;
        mExternalId = workOrderExternalId;
    }

    @Override
    public void run() {
        try {
            // The employee number is read when the task runs, not when it is constructed.
            String employeeNumber = UserPreferences.getInstance().getCurrentAuthEmployeeNumber();

            ReadWOWorkorder workorder = new ReadWOWorkorder(mExternalId, employeeNumber, WorkorderResponseType.READ);
            ReadWOContent responseContent = new ReadWOContent(workorder);

            ServerRequester.getInstance().sendResponseAsync(mModuleId, responseContent, false);

        } catch (Exception e) {
            // Failures are only logged here; unlike the other send tasks there is no toast and no
            // failure callback.
            WorkOrderLogger.logException("ProcessData", e);
        }

    }
}
