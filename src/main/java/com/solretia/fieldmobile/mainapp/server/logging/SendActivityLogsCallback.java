/*
 * Settles the activity log rows that LogSender marked for send, according to the activity service
 * response. A success status deletes them and runs the optional callable, which LogSender uses to
 * request another batch. A 400 status deletes them too. Any other status, or a null response,
 * unmarks them so the next upload picks them up again.
 */
package com.solretia.fieldmobile.mainapp.server.logging;

import android.content.Context;

import com.solretia.fieldmobile.dataaccess.LogActivityAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.monitoring.ActivityServiceResponseObject;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.restclient.ErrorCodes;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;

import java.util.concurrent.Callable;

public class SendActivityLogsCallback implements TaskFinishedCallback<ActivityServiceResponseObject> {

    private static final String TAG = "SendActivityLogsCbk";
    private Context mContext;
    /**
     * Optional; when null, a success only deletes the rows.
     */
    private Callable mCallOnSuccess;

    public SendActivityLogsCallback(Context context, Callable callOnSuccess) {
        mContext = context;
        mCallOnSuccess = callOnSuccess;
    }

    @Override
    public void onFinished(final ActivityServiceResponseObject entity, String message) {
        LogActivityAdapter databaseAdapter = new LogActivityAdapter();

        if (entity != null) {
            if (entity.getStatusCode() == ErrorCodes.ActivityMonitorErrorCode.NoError.getCode()) {
                logDebugMessage("Successfully sent activity logs");
                databaseAdapter.deleteAllMarkedForSend();

                if (mCallOnSuccess != null) {
                    try {
                        // An exception from the callable is printed and swallowed, so the deletion
                        // already done still stands.
                        mCallOnSuccess.call();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (entity.getStatusCode() == 400) {
                ActivityMonitorHandler.getInstance().logException("InsertLog",
                        "Could not send message logs - BAD_REQUEST. Deleting pending logs.",
                        ActivityLogEntityType.MAIN_APPLICATION);
                databaseAdapter.deleteAllMarkedForSend();
            } else {
                logDebugMessage(String.format("Could not send activity logs. Response message: %s ( %d )", entity.getStatusMessage(),
                        entity.getStatusCode()));
                databaseAdapter.updateMarkAllNotSent();
            }
        } else {
            logDebugMessage("Could not send activity logs. Response null");
            databaseAdapter.updateMarkAllNotSent();
        }
    }

    private static void logDebugMessage(String message) {
    }
}
