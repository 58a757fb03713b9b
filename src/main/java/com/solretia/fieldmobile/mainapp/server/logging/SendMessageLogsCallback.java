/*
 * Handles the server's answer to a send of message logs by clearing or keeping the local log
 * entries marked for sending. A success status or a 400 deletes the marked entries, while any
 * other status or a null answer keeps them and resets their mark to not sent.
 */
package com.solretia.fieldmobile.mainapp.server.logging;

import android.content.Context;

import com.solretia.fieldmobile.dataaccess.LogMessageAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.monitoring.ActivityServiceResponseObject;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.restclient.ErrorCodes;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;

public class SendMessageLogsCallback implements TaskFinishedCallback<ActivityServiceResponseObject> {

    private static final String TAG = "SendMessageLogsCbk";

    private Context mContext;

    public SendMessageLogsCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onFinished(ActivityServiceResponseObject result, String errorMessage) {
        if (result != null) {
            LogMessageAdapter adapter = new LogMessageAdapter();
            if (result.getStatusCode() == ErrorCodes.ActivityMonitorErrorCode.NoError.getCode())
            {
                logDebugMessage("Successfully sent message logs");
                adapter.deleteAllMarkedForSend();
            }
            // 400 -> BAD_REQUEST
            else if (result.getStatusCode() == 400)
            {
                // A 400 means the server rejected the batch itself, so the marked entries are
                // deleted rather than kept for another send, and the drop is recorded through
                // ActivityMonitorHandler as an exception.
                ActivityMonitorHandler.getInstance().logException("InsertLog", "Could not send message logs - BAD_REQUEST. Deleting pending logs.", ActivityLogEntityType.MAIN_APPLICATION);
                adapter.deleteAllMarkedForSend();
            }
            else
            {
                logDebugMessage(String.format("Could not send message logs. Response message: %s ( %d )", result.getStatusMessage(), result.getStatusCode()));
                // Any other status, for example 500, keeps the entries for a later attempt; both
                // the status message and the numeric code go into the debug text.
                adapter.updateMarkAllNotSent();
            }
        }
        else {
            logDebugMessage("Could not send message logs. Response null");
            // With no response object at all, the outcome is the same as a non-400 failure, so
            // nothing marked is lost.
            new LogMessageAdapter().updateMarkAllNotSent();
        }
    }

    private static void logDebugMessage(String logMessage) {
    }
}
