package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solretia.fieldmobile.dataaccess.AppDataAdapter;
import com.solretia.fieldmobile.dataaccess.NotificationsAdapter;
import com.solretia.fieldmobile.dataaccess.ResponsesAdapter;
import com.solretia.fieldmobile.dataaccess.model.AppDataDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.messages.GetInitialDataParams;
import com.solretia.fieldmobile.domain.messages.MessageObject;
import com.solretia.fieldmobile.domain.messages.MessageServiceResponseObject;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.helpers.DeviceHelper;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.restclient.ErrorCodes;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;
import com.solretia.fieldmobile.restclient.model.client.MessageServiceClientInterface;

import java.util.Calendar;

/**
 * Processes data received from the initial data query on service layer by:
 * <list>
 *     <li>storing or updating the app data in database</li>
 *     <li>deleting sent responses for the child app</li>
 *     <li>auto-deleting pending GetInitialData notifications</li>
 * </list>
 */

public class InitialDataProcessor implements TaskFinishedCallback<MessageServiceResponseObject> {
    private static final String TAG = "InitialDataProcessor";

    private Context mContext;
    private com.solretia.fieldmobile.mainapp.Module mModule;
    /**
     * Set only in process(), and read in onFinished for logging, storing and the module processor.
     */
    private String mDeviceLangCode;

    /**
     * If locate returns null, mModule stays null and process() sends no request.
     */
    public InitialDataProcessor(@NonNull Context context, @NonNull String packname) {
        mContext = context;
        mModule = com.solretia.fieldmobile.mainapp.Module.locate(packname);
    }

    /**
     * Make the call for getting Initial Data from service
     * @param userID  the current user, serialized as string
     * @param companyID the current company, serialized as string
     */
    public void process(String userID, String companyID)
    {
        if (mModule != null) {
            // A device code such as en_US becomes en-US. The same value is sent, stored with the
            // app data and passed to the module processor.
            mDeviceLangCode = DeviceHelper.getDeviceLanguageCode(mContext).replace('_', '-');
            MessageServiceClientInterface msgService = IOCInitializer.injectMessageService();
            GetInitialDataParams messageServiceParams = new GetInitialDataParams(userID, companyID, mModule.getModuleId(), mDeviceLangCode);
            msgService.getInitialData(UserHelper.getServiceBaseURL(mContext), messageServiceParams, this);
        }
    }

    /**
     * Process the response of the get initial data query and hand the data
     * to the initial data processor of the managed package
     *
     * @param jsonResponse the service response, null if the call failed
     * @param errorMessage the error message of a failed call
     */
    @Override
    public void onFinished(MessageServiceResponseObject jsonResponse, String errorMessage) {
        // Make a check on package state - if something is wrong, we should skip processing data
        UserPermissionsHandler_ user = UserPermissionsHandler_.getInstance_(mContext);
        // For an unapproved module the response is dropped. Nothing is stored or logged, and
        // pending notifications are not deleted.
        if (!user.isModuleApproved(mModule)) {
            return;
        }

        if (jsonResponse != null && jsonResponse.getStatusCode() != ErrorCodes.MessageErrorCode.NoError.getCode()
                && !ErrorCodes.MessageErrorCode.shouldDiscardMessage(jsonResponse.getStatusCode())) {
            // Communication failed with processor server
            manageDownloadFailed(jsonResponse.getStatusCode() + "-" + jsonResponse.getStatusMessage());
            return;
        }

        if (jsonResponse != null) {
            if (jsonResponse.getMessageList() != null) {
                if (!jsonResponse.getMessageList().isEmpty()) {
                    // An error status that is not discarded has already been handled above, so an
                    // empty or null list is handled as a skip for a successful or discarded status.
                    if (jsonResponse.getStatusCode() == ErrorCodes.MessageErrorCode.NoError.getCode()) {
                        ActivityMonitorHandler.getInstance().logInfo("GetInitialData",
                                "packName: " + mModule.getModuleId() + "; langCode: " + mDeviceLangCode,
                                ActivityLogEntityType.WORKFLOW_SERVICE);
                        // Only the first message is used; further entries are ignored.
                        MessageObject msg = jsonResponse.getMessageList().get(0);
                        // Data is stored before the module processor and the CAD request run.
                        // Notifications are deleted last, so an exception in an earlier step
                        // leaves them pending.
                        storeOrUpdateData(msg);
                        // Create initial data processor and process data
                        mModule.getInitialDataProcessor(mContext).process(mDeviceLangCode, msg.getMessageContent());
                        // Request CAD data
                        CadOperations.requestData(mContext, mModule);

                        // On success and on skip the notifications are deleted. After a failed
                        // call or an error status they are kept.
                        new NotificationsAdapter().deleteGetInitialDataNotifications(mModule.getModuleId());
                    } else {
                        // Communication failed with processor server
                        manageDownloadFailed(jsonResponse.getStatusCode() + "-" +jsonResponse.getStatusMessage());
                    }
                } else {
                    // Messages list empty - communication successful
                    skip("Message list empty");
                }
            } else {
                // Messages list null - communication successful
                skip("Message list null");
            }
        } else {
            // Got no response from processor server
            manageDownloadFailed(errorMessage);
        }
    }

    /**
     * Called if processing is skipped, because of some reason.
     * Logs the reason and deletes notifications.
     * @param reason why processing was skipped
     */
    private void skip(String reason) {
        ActivityMonitorHandler.getInstance().logDebug("GetInitialData",
                "Skipping GET_INITIAL_DATA notification for module " + mModule.getModuleId() + ". Reason: " + reason,
                ActivityLogEntityType.WORKFLOW_SERVICE);
        new NotificationsAdapter().deleteGetInitialDataNotifications(mModule.getModuleId()); // Auto delete notifications
    }

    private void manageDownloadFailed(String errorMessage) {
        Log.e(TAG, errorMessage);
        // Register error in activity log
        ActivityMonitorHandler.getInstance().logException("GetInitialData",
                "packName: " + mModule.getModuleId() + "; lang: " + mDeviceLangCode + "; error: " + errorMessage,
                ActivityLogEntityType.WORKFLOW_SERVICE);
    }

    /**
     * Stores the message content for its child app together with the language code. The timestamp
     * is the current epoch time in milliseconds, written as a decimal string.
     */
    private void storeOrUpdateData(MessageObject msg) {
        String childAppId = msg.getChildAppID();
        String userId = String.valueOf(msg.getUserID());
        String data = msg.getMessageContent();
        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
        AppDataDataObject objToStore = new AppDataDataObject(-1, childAppId, userId, data, mDeviceLangCode, timestamp);
        new AppDataAdapter().insertOrUpdateObject(objToStore);
        // Sent responses for this child app are removed once its new data has been stored.
        new ResponsesAdapter().deleteSentResponsesForChild(childAppId);
    }
}
