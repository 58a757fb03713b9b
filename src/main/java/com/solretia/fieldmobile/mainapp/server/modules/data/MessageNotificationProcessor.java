/*
 * Downloads message updates for one stored notification and hands the messages to its module.
 * process keeps the notification, logs a download start, builds a request with the app's saved
 * sequence token and calls the message service, passing itself as the callback. onFinished sets
 * mSuccessfullyProcessed, which process returns, so the returned value reflects the outcome only
 * when onFinished runs before getMessageUpdates returns. On success, the handled notifications are
 * deleted, messages go to MessagesHelper and more data may be requested for the module.
 */
package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.NotificationsAdapter;
import com.solretia.fieldmobile.dataaccess.model.NotificationDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.LogDateHelper;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.messages.GetMessageUpdatesParams;
import com.solretia.fieldmobile.domain.messages.MessageObject;
import com.solretia.fieldmobile.domain.messages.MessageUpdatesResponseObject;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.mainapp.server.logging.MonitoringMessagesHelper;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.restclient.ErrorCodes;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;

import java.util.ArrayList;
import java.util.List;

public class MessageNotificationProcessor implements TaskFinishedCallback<MessageUpdatesResponseObject> {

    /**
     * Notification being handled; process sets it, and the callback and helpers read it, so one
     * instance handles one notification at a time.
     */
    private NotificationDataObject mNotification;
    private Context mContext;
    /**
     * Reset to false on each process call; set to true only by onFinished, on success or on a
     * discarded status code.
     */
    private boolean mSuccessfullyProcessed;

    public MessageNotificationProcessor(Context context) {
        this.mContext = context;
    }

    /**
     * Without connectivity it returns false without calling the service, and ModuleDataProcessor
     * then waits before its next pass.
     */
    public boolean process(NotificationDataObject notification) {
        this.mNotification = notification;
        mSuccessfullyProcessed = false;
        if(DeviceUtil.hasInternetConnectivity((ConnectivityManager)mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))) {
            MonitoringMessagesHelper.insertDownloadStartedLog(
                    mNotification.getMessageId(),
                    mNotification.getNotificationId(),
                    LogDateHelper.getCurrentDateInAcceptedFormat(),
                    mNotification.getDateCreatedOnServer());

            GetMessageUpdatesParams msgServiceData = gatherServiceData();
            callService(msgServiceData);
        }

        return mSuccessfullyProcessed;
    }

    @Override
    public void onFinished(MessageUpdatesResponseObject result, String error) {
        // There are three outcomes. The NoError code stores the messages and counts as processed.
        // A code that shouldDiscardMessage accepts is logged, the notification is deleted, and
        // that also counts as processed. Any other code, or a null result reported through the
        // error string, is only logged and leaves the notification stored.
        if(result != null) {
            if(result.getStatusCode() == ErrorCodes.MessageErrorCode.NoError.getCode()){
                handleSuccess(result);
                mSuccessfullyProcessed = true;
            }
            else if(ErrorCodes.MessageErrorCode.shouldDiscardMessage(result.getStatusCode())) {
                reportError("Response code " + result.getStatusCode() + " is discarded");
                new NotificationsAdapter().deleteRecord(mNotification.getId());
                mSuccessfullyProcessed = true;
            }
            else {
                reportError(result.getStatusMessage() + " (" + result.getStatusCode() + ")");
            }
        }
        else {
            reportError(error);
        }
    }

    /**
     * The request covers only this notification's app: one AppData entry with the sequence token
     * stored for it, plus the notification's user id.
     */
    private GetMessageUpdatesParams gatherServiceData() {
        AppsAdapter apps = new AppsAdapter();
        String token = apps.getSequenceToken(mNotification.getChildAppId());

        List<GetMessageUpdatesParams.AppData> appsList = new ArrayList<>(1);
        appsList.add(new GetMessageUpdatesParams.AppData(mNotification.getChildAppId(), token));
        return new GetMessageUpdatesParams(appsList, mNotification.getUserId());
    }

    private void callService(GetMessageUpdatesParams msgServiceData) {
        // The base URL is looked up from the context on every call.
        IOCInitializer.injectMessageService().getMessageUpdates(UserHelper.getServiceBaseURL(mContext), msgServiceData, this);
    }

    private void reportError(String result) {
        ActivityMonitorHandler.getInstance().logException("DownloadMessage",
                "Download failed. Reason: " + result + " (notificationID: " + mNotification.getNotificationId() + ", msgID: " + mNotification.getMessageId() + ", childAppId: " + mNotification.getChildAppId() + ")",
                ActivityLogEntityType.WORKFLOW_SERVICE);
    }

    /**
     * Steps run in this order: log the finish, delete the handled notification records, store the
     * messages, then request more data only when the response had update entries.
     */
    private void handleSuccess(MessageUpdatesResponseObject result) {
        MonitoringMessagesHelper.insertDownloadFinishedLog(mNotification.getMessageId(), mNotification.getNotificationId());
        skipPendingNotifications();

        storeDataAndNotify(result);

        // Tests the list of app entries, not the messages, so entries that carry no messages still
        // trigger requestData.
        if(result.getUpdatesList() != null && !result.getUpdatesList().isEmpty())
            CadOperations.requestData(mContext, Module.locate(mNotification.getChildAppId()));
    }

    /**
     * If no stored notification for the app has a higher id than this one, only this record is
     * deleted. Otherwise deleteOlderRecordsForApp is called with the highest id. For example, this
     * id 5 with a highest id of 9 calls it with 9.
     */
    private void skipPendingNotifications() {
        NotificationsAdapter adapter = new NotificationsAdapter();
        int maxNotificationIdForApp = adapter.getMaxNotificationIdForApp(mNotification.getChildAppId());

        if(maxNotificationIdForApp <= mNotification.getId()) {
            adapter.deleteRecord(mNotification.getId());
        }
        else {
            adapter.deleteOlderRecordsForApp(mNotification.getChildAppId(), maxNotificationIdForApp);
        }
    }

    /**
     * Only entries whose package name equals this notification's app id count, and entries with a
     * null message list are skipped. Messages from all matching entries are merged, and the token
     * of the last matching entry is the one kept. With no messages, handleNewMessages is not
     * called, so the stored sequence token is not updated.
     */
    private void storeDataAndNotify(MessageUpdatesResponseObject result) {
        String sequenceToken = "";
        ArrayList<MessageObject> list = new ArrayList<>();
        if(result.getUpdatesList() != null) {
            for(MessageUpdatesResponseObject.SingleAppData item : result.getUpdatesList()) {
                if (item.getPackageName() != null && item.getPackageName().equals(mNotification.getChildAppId())) {
                    if(item.getMessageList() == null)
                        continue;

                    list.addAll(item.getMessageList());

                    sequenceToken = item.getSequenceToken();

                    reportDownloadResult(item.getPackageName(), item.getSequenceToken(), item.getMessageList());
                }
            }
        }

        if(!list.isEmpty())
            MessagesHelper.handleNewMessages(mContext, mNotification.getChildAppId(), list, sequenceToken);
    }

    private void reportDownloadResult(String packageName, String sequenceToken, @NonNull ArrayList<MessageObject> messageList) {
        if(!messageList.isEmpty()) {
            ActivityMonitorHandler.getInstance().logInfo("DownloadMessage",
                    "Downloaded message(s) " + getIdsAsString(messageList) + " for " + packageName + ". Sequence " + sequenceToken,
                    ActivityLogEntityType.WORKFLOW_SERVICE);
        }
    }

    /**
     * For example, message ids 12 and 15 give "12 15", because trim drops the trailing space; an
     * empty list gives "".
     */
    private String getIdsAsString(ArrayList<MessageObject> messageList) {
        StringBuilder sb = new StringBuilder();
        for(MessageObject message : messageList) {
            sb.append(message.getMessageID());
            sb.append(" ");
        }

        return sb.toString().trim();
    }
}
