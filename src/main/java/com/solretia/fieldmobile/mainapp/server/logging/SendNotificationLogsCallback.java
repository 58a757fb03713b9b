/*
 * Settles the local notification log entries once a send of them to the server finishes. A success
 * status or a 400 removes every entry marked for sending, and any other status or a null result
 * keeps them with their mark reset to not sent.
 */
package com.solretia.fieldmobile.mainapp.server.logging;

import android.content.Context;

import com.solretia.fieldmobile.dataaccess.LogNotificationAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.monitoring.ActivityServiceResponseObject;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.restclient.ErrorCodes;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;

public class SendNotificationLogsCallback implements TaskFinishedCallback<ActivityServiceResponseObject> {

    private static final String TAG = "SendNotificationLogsCbk";

    private Context mContext;

    public SendNotificationLogsCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onFinished(ActivityServiceResponseObject result, String errorMessage) {
        if (result != null) {
            LogNotificationAdapter adapter = new LogNotificationAdapter();
            if (result.getStatusCode() == ErrorCodes.ActivityMonitorErrorCode.NoError.getCode())
            {
                logDebugMessage("Successfully sent notification logs");
                adapter.deleteAllMarkedForSend();
            }
            else if (result.getStatusCode() == 400)    // status = 400 -> bad request
            {
                // A bad-request answer drops the pending entries instead of keeping them for
                // another send, and an exception entry is logged so the loss stays visible.
                ActivityMonitorHandler.getInstance().logException("InsertLog", "Could not send notification logs - BAD_REQUEST. Deleting pending logs.", ActivityLogEntityType.MAIN_APPLICATION);
                adapter.deleteAllMarkedForSend();
            }
            else
            {
                logDebugMessage(String.format("Could not send notification logs. Response message: %s ( %d )", result.getStatusMessage(), result.getStatusCode()));
                // Other status codes, such as 503, count as temporary, so the entries stay in the
                // store for the next attempt.
                adapter.updateMarkAllNotSent();
            }
        }
        else {
            logDebugMessage("Could not send notification logs. Response null");
            // A null result takes the same path as a temporary failure, using a fresh adapter
            // because none was created above.
            new LogNotificationAdapter().updateMarkAllNotSent();
        }
    }

    private static void logDebugMessage(String logMessage) {
    }
}
