package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.modules.details.events.CompanyEmployeeSearchFiledEvent;
import com.solretia.fieldmobile.dataaccess.NotificationsAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.messages.GetCompanyEmployeeParams;
import com.solretia.fieldmobile.domain.messages.MessageObject;
import com.solretia.fieldmobile.domain.messages.MessageServiceResponseObject;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.restclient.ErrorCodes;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;
import com.solretia.fieldmobile.restclient.model.client.MessageServiceClientInterface;

import de.greenrobot.event.EventBus;

/**
 * Requests a company employee by full name and hands the received data
 * to the module's company employee processor.
 */

public class CompanyEmployeesProcessor implements TaskFinishedCallback<MessageServiceResponseObject> {
    private static final String TAG = "EmployeesProcessor";

    private Context mContext;
    private com.solretia.fieldmobile.mainapp.Module mModule;

    /**
     * If locate returns null, mModule stays null and process() sends no request.
     */
    public CompanyEmployeesProcessor(@NonNull Context context, @NonNull String packname) {
        mContext = context;
        mModule = com.solretia.fieldmobile.mainapp.Module.locate(packname);
    }

    /**
     * Make the call for getting a company employee by full name from service
     *
     * @param userID  the current user, serialized as string
     * @param employeeFullName the full name of the searched employee
     */
    public void process(String userID, String employeeFullName)
    {
        // Without a module there is no id to send and no processor for the reply. Nothing is
        // requested and no failure event is posted.
        if (mModule != null) {
            MessageServiceClientInterface msgService = IOCInitializer.injectMessageService();
            GetCompanyEmployeeParams messageServiceParams = new GetCompanyEmployeeParams(userID, employeeFullName, mModule.getModuleId());
            // This instance is the callback, so onFinished runs later with the same module.
            msgService.getCompanyEmployeeByFullName(UserHelper.getServiceBaseURL(mContext), messageServiceParams, this);
        }
    }

    @Override
    public void onFinished(MessageServiceResponseObject jsonResponse, String errorMessage) {
        // check package state - if something is wrong, we should skip processing data
        UserPermissionsHandler_ user = UserPermissionsHandler_.getInstance_(mContext);
        // For an unapproved module the response is dropped. Nothing is processed, logged or
        // deleted, and no failure event is posted.
        if (!user.isModuleApproved(mModule)) {
            return;
        }
        if (jsonResponse != null) {
            if (jsonResponse.getMessageList() != null) {
                if (!jsonResponse.getMessageList().isEmpty()) {
                    // The status is checked only after the list is known to be non-empty. An error
                    // status with an empty or null list is therefore handled as a skip, not as a
                    // failure.
                    if (jsonResponse.getStatusCode() == ErrorCodes.MessageErrorCode.NoError.getCode()) {
                        ActivityMonitorHandler.getInstance().logInfo("GetCompanyEmployeeByFullName",
                                "packName: " + mModule.getModuleId(), ActivityLogEntityType.WORKFLOW_SERVICE);
                        // Only the first message is used; further entries are ignored.
                        MessageObject msg = jsonResponse.getMessageList().get(0);
                        // Create company employee data processor and process data
                        mModule.getCompanyEmployeeProcessor(mContext).process(msg.getMessageContent());
                    } else{
                        // Communication failed with processor server
                        manageDownloadFailed(jsonResponse.getStatusCode() + "-" +jsonResponse.getStatusMessage());
                        // Every outcome except successful processing posts this same event.
                        // Subscribers get one failure signal whether the call failed or returned
                        // nothing.
                        EventBus.getDefault().post(new CompanyEmployeeSearchFiledEvent());
                    }
                } else {
                    // Messages list empty - communication successful
                    skip("Message list empty");
                    EventBus.getDefault().post(new CompanyEmployeeSearchFiledEvent());
                }
            } else {
                // Messages list null - communication successful
                skip("Message list null");
                EventBus.getDefault().post(new CompanyEmployeeSearchFiledEvent());
            }
        } else {
            // Got no response from processor server
            manageDownloadFailed(errorMessage);
            EventBus.getDefault().post(new CompanyEmployeeSearchFiledEvent());
        }
    }

    /**
     * Called if processing is skipped, because of some reason.
     * Logs the reason and deletes notifications.
     * @param reason why processing was skipped
     */
    private void skip(String reason) {
        // The deletion targets the module's GetInitialData notifications, through the same adapter
        // call InitialDataProcessor uses.
        ActivityMonitorHandler.getInstance().logDebug("GetCompanyEmployeeByFullName", "Skipping GET_COMPANY_EMPLOYEE notification for module " + mModule.getModuleId() + ". Reason: " + reason, ActivityLogEntityType.WORKFLOW_SERVICE);
        new NotificationsAdapter().deleteGetInitialDataNotifications(mModule.getModuleId());
    }

    private void manageDownloadFailed(String errorMessage) {
        Log.e(TAG, errorMessage);
        // Register error in activity log
        ActivityMonitorHandler.getInstance().logException("GetCompanyEmployeeByFullName",
                "packName: " + mModule.getModuleId() + "; error: " + errorMessage,
                ActivityLogEntityType.WORKFLOW_SERVICE);
    }
}
