/*
 * Sends a module's queued responses to the message service one at a time and reacts to each
 * service reply. processAllAvailable pulls the next unprocessed row from ResponsesAdapter, sends
 * it, and goes on only while the device has connectivity and the reply counts as handled.
 * sendResponse marks the row as in progress and calls the service. handleResponse runs through the
 * callback: it deletes the row or sets it back to not sent, tells the module's send-response
 * callback, and sets the mIsSuccessfullySent flag that the loop reads after each send.
 */
package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.solretia.fieldmobile.dataaccess.ResponsesAdapter;
import com.solretia.fieldmobile.dataaccess.model.ResponseDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.messages.MessageServiceStoreMsgResponseObject;
import com.solretia.fieldmobile.domain.messages.ResponseMessageParams;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.model.ResponseContent;
import com.solretia.fieldmobile.restclient.ErrorCodes;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;
import com.solretia.fieldmobile.restclient.model.client.MessageServiceClientInterface;

public class ResponseProcessor {

    private final static String TAG = "ResponseProcessor";

    private Context mContext;
    private ResponsesAdapter mResponsesAdapter;
    private String mModuleId;
    /**
     * Shared between the loop and the service callback: reset before each send, set true only
     * inside handleResponse, then read by processAllAvailable.
     */
    private boolean mIsSuccessfullySent;

    public ResponseProcessor(Context context, String moduleId) {
        this.mContext = context;
        this.mModuleId = moduleId;
        mResponsesAdapter = new ResponsesAdapter();
    }

    /**
     * Returns true only when getNextUnprocessed yields null, meaning the queue is drained; returns
     * false at the first row sent without connectivity or not handled by the service.
     */
    public boolean processAllAvailable() {
        for (ResponseDataObject response = mResponsesAdapter.getNextUnprocessed(mModuleId);
             response != null; response = mResponsesAdapter.getNextUnprocessed(mModuleId)) {
            mIsSuccessfullySent = false;
            // Connectivity is checked again before every row, so losing the network partway
            // through stops the loop and leaves the remaining rows queued.
            if (!DeviceUtil.hasInternetConnectivity((ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                return false;
            }
            sendResponse(response);
            // The flag is read as soon as sendResponse returns, so a row only counts as handled if
            // the callback has finished by then.
            if (!mIsSuccessfullySent) {
                return false;
            }
        }
        return true;
    }

    private void sendResponse(final ResponseDataObject response) {
        // From this point handleResponse either deletes the row or, through manageFailure, sets it
        // back to not sent.
        mResponsesAdapter.updateResponseStatusSetSendInProgress(response.getId());

        ActivityMonitorHandler.getInstance().logVerbose("SendResponse",
                "Sending response ID: " + response.getId() + ", Content: "
                        + response.getResponseContent(),
                ActivityLogEntityType.WORKFLOW_SERVICE);

        MessageServiceClientInterface msgService =
                IOCInitializer.injectMessageService();

        // A non-numeric ID makes parseInt throw NumberFormatException, which propagates out of
        // processAllAvailable before any service call is made.
        int msgID = Integer.parseInt(response.getMessageID());
        int userID = Integer.parseInt(response.getUserID());

        TaskFinishedCallback<MessageServiceStoreMsgResponseObject> callback =
                new TaskFinishedCallback<MessageServiceStoreMsgResponseObject>() {
                    @Override
                    public void onFinished(MessageServiceStoreMsgResponseObject result, String errorMessage) {
                        handleResponse(response, result, errorMessage);
                    }
                };

        ResponseMessageParams messageServiceParams = new ResponseMessageParams(
                response.getResponseContent(), msgID, userID);

        msgService.getStoreMessageRespResponse(UserHelper.getServiceBaseURL(mContext),
                response.getChildAppID(), messageServiceParams, callback);
    }

    private void handleResponse(ResponseDataObject responseToSend,
                                MessageServiceStoreMsgResponseObject serviceResponse, String errorMessage) {

        // Without a located module, the row is set back to not sent and the flag is left false, so
        // processAllAvailable stops on this response.
        Module module = Module.locate(mModuleId);
        if (module == null) {
            manageFailure(responseToSend.getId(), "Module " + mModuleId + " not found");
            return;
        }

        // A null reply means the call itself failed, and the client's errorMessage becomes the
        // logged reason at the final else.
        if (serviceResponse != null) {
            if (serviceResponse.getStatusCode() == ErrorCodes.MessageResponseErrorCode.NoError.getCode()) {

                // The flag and the delete come before the try, so an exception in deserializing or
                // in the module callback is only logged; the row still counts as sent and is
                // already gone.
                this.mIsSuccessfullySent = true;

                //remove from database
                mResponsesAdapter.deleteRecord(responseToSend.getId());

                try {
                    ResponseContent responseContent = XmlUtils.deserialize(mContext,
                            ResponseContent.class, responseToSend.getResponseContent());
                    module.getSendResponseCallback(mContext).onResponseSent(responseContent.getResponse());
                    CadOperations.requestData(mContext, module);
                    ActivityMonitorHandler.getInstance().logInfo("SendResponse", "Sent ID: " + responseToSend.getId(), ActivityLogEntityType.WORKFLOW_SERVICE);
                } catch (Exception e) {
                    ActivityMonitorHandler.getInstance().logException("SendResponse",
                            "Failed to send response with ID " + responseToSend.getId() + ". Reason: " + Log.getStackTraceString(e), ActivityLogEntityType.WORKFLOW_SERVICE);
                }
            } else if (serviceResponse.getStatusCode() ==
                    ErrorCodes.MessageResponseErrorCode.DeviceLocked.getCode()) {
                // A locked device also counts as handled, so the loop goes on. manageFailure logs
                // the lock and marks the row not sent, and the delete that follows removes the row
                // anyway.
                this.mIsSuccessfullySent = true;

                //this means that the device must be locked. Update in the database.
                manageFailure(responseToSend.getId(), "DeviceLocked");

                //remove from database
                mResponsesAdapter.deleteRecord(responseToSend.getId());

                // decodeResponse can pass null here if the stored XML cannot be read.
                module.getSendResponseCallback(mContext).onDeviceLocked(decodeResponse(responseToSend));
            } else if (ErrorCodes.MessageResponseErrorCode.shouldDiscard(serviceResponse.getStatusCode())) {
                this.mIsSuccessfullySent = true;

                //the response is discarded. Update in the database.
                manageFailure(responseToSend.getId(), "Response code " + serviceResponse.getStatusCode()
                        + " is discarded");

                //remove from database
                mResponsesAdapter.deleteRecord(responseToSend.getId());

                module.getSendResponseCallback(mContext).onFailure(decodeResponse(responseToSend), serviceResponse.getStatusMessage());
            } else {
                // For example, a status message "Timeout" with code 5 gives "Timeout-5". The row
                // stays queued and the flag stays false, so the loop stops.
                String error = serviceResponse.getStatusMessage() + "-" + serviceResponse.getStatusCode();
                manageFailure(responseToSend.getId(), error);
            }
        } else {
            manageFailure(responseToSend.getId(), errorMessage);
        }
    }

    /**
     * The callbacks get the module's response object, as onResponseSent does; null when it can't be read.
     */
    private Object decodeResponse(ResponseDataObject response) {
        // Deserializes the stored XML into ResponseContent and unwraps its inner response object;
        // any exception is logged and turned into null.
        try {
            return XmlUtils.deserialize(mContext, ResponseContent.class, response.getResponseContent()).getResponse();
        } catch (Exception e) {
            ActivityMonitorHandler.getInstance().logException("SendResponse", e, ActivityLogEntityType.WORKFLOW_SERVICE);
            return null;
        }
    }

    /**
     * Only logs and sets the status; it does not delete the row, so callers that also delete must
     * do it themselves.
     */
    private void manageFailure(int responseId, String error) {
        ActivityMonitorHandler.getInstance().logException("SendResponse", "Failed to send response with ID " +
                responseId + ". Reason: " + error, ActivityLogEntityType.WORKFLOW_SERVICE);
        mResponsesAdapter.updateResponseStatusSetNotSent(responseId);
    }
}
