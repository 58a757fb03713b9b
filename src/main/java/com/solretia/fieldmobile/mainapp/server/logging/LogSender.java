/*
 * Uploads locally stored monitoring logs (activity, message and notification records) to the
 * activity service, and schedules a repeating ping alarm. configure must run first to build the
 * shared instance, whose service client and base URL are fixed at that moment.
 * sendPendingLogsAsync then checks the processing flag, connectivity and login, and runs the three
 * uploads in order on a new thread. Each upload reads the records not yet scheduled, marks them
 * for send, converts them to domain objects and posts them with a callback that settles the marked
 * rows. The two alarm methods share one static PendingIntent, so cancelPingAlarm can stop what
 * setupPingAlarm started.
 */
package com.solretia.fieldmobile.mainapp.server.logging;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solretia.fieldmobile.dataaccess.LogActivityAdapter;
import com.solretia.fieldmobile.dataaccess.LogMessageAdapter;
import com.solretia.fieldmobile.dataaccess.LogNotificationAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.ActivityLogDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.MessageLogDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.NotificationLogDataObject;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorCommon;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorCommonPostParams;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorMessage;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorMessagePostParams;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorNotification;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorNotificationPostParams;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.model.client.ActivityServiceClientInterface;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class LogSender {

    private static final String TAG = "LogSender";
    /**
     * Set only by configure; getInstance returns null until configure has run.
     */
    private static LogSender sInstance;
    /**
     * Kept so cancelPingAlarm can cancel the same PendingIntent that setupPingAlarm registered; it
     * is null when this process holds no alarm.
     */
    private static PendingIntent mPingPendingIntent;
    private Context mOwner;
    /**
     * Volatile because the worker thread clears it in finishedProcessing, while callers of
     * sendPendingLogsAsync read it in canProcess on other threads.
     */
    private volatile boolean mIsProcessing;
    /**
     * Loop flag for sendActivityLogs. It is cleared before each batch and set back to true only by
     * the success callable passed with that batch.
     */
    private boolean mKeepProcessing;
    private ActivityServiceClientInterface mActivityService;
    private String mServiceBaseURL;

    private LogSender(Context owner) {
        mOwner = owner;
        mActivityService = IOCInitializer.injectActivityService();
        // The base URL is read once here and kept for every later upload made by this instance.
        mServiceBaseURL = UserHelper.getServiceBaseURL(owner);
    }

    public static void configure(Application applicationContext) {
        sInstance = new LogSender(applicationContext);
    }

    public static LogSender getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so the canProcess check and the setting of mIsProcessing happen together, which
     * keeps two concurrent callers from both passing and starting two upload threads. A call made
     * while a run is in progress, while offline or while logged out returns without doing
     * anything.
     */
    public final synchronized void sendPendingLogsAsync() {
        if (canProcess()) {
            startProcessing();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Activity logs go first, then message logs, then notification logs; an
                    // exception in one skips the later ones for this run.
                    try {
                        sendActivityLogs();
                        sendMessagesLogs();
                        sendNotificationsLogs();
                    } catch (Exception ex) {
                        Log.e(TAG, "Could not send logs", ex);
                    } finally {
                        // In finally so the flag is cleared even after an exception; otherwise
                        // every later call would see a run in progress and send nothing.
                        finishedProcessing();
                    }
                }
            }).start();
        }
    }

    private boolean canProcess() {
        boolean canProcess = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) mOwner.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception thrown while checking yields false instead of reaching the caller.
            canProcess = !mIsProcessing && DeviceUtil.hasInternetConnectivity(cm) && userIsLoggedIn();
        } catch (Exception ex) {
            Log.e(TAG, "canProcess", ex);
        }
        return canProcess;
    }

    private void startProcessing() {
        mIsProcessing = true;
    }

    private void finishedProcessing() {
        mIsProcessing = false;
    }

    /**
     * A stored company id of 0 or below, for example 0 or -1, counts as logged out.
     */
    private static boolean userIsLoggedIn() {
        int companyId = UserPreferences.getInstance().getCompanyID();
        return companyId > 0;
    }

    /**
     * Drains activity logs in batches. Each pass takes every record not yet scheduled, marks it
     * and posts it; another pass runs only if mKeepProcessing is true when the while condition is
     * checked again, and only the batch's success callable sets it.
     */
    private void sendActivityLogs() {
        mKeepProcessing = true;
        LogActivityAdapter databaseAdapter = new LogActivityAdapter();

        while (mKeepProcessing) {
            mKeepProcessing = false;
            // Returns only records not yet marked, so rows already in flight are not posted a
            // second time.
            ArrayList<ActivityLogDataObject> activityLogs = databaseAdapter.getAllRecordsNotScheduledForSending();

            if (activityLogs != null && !activityLogs.isEmpty()) {
                // Marking before the request lets SendActivityLogsCallback act on exactly the
                // marked rows: it deletes them on success or on a 400 response, and unmarks them
                // on other failures so a later run retries them.
                databaseAdapter.updateMarkAllForSend(activityLogs);

                ActivityMonitorCommonPostParams requestParams = convertToActivityDomainModel(activityLogs);
                mActivityService.sendActivityLogs(mServiceBaseURL, requestParams, new SendActivityLogsCallback(mOwner, new Callable() {
                            @Override
                            public Object call() throws Exception {
                                mKeepProcessing = true;
                                return null;
                            }
                        }
                ));
            }
        }
    }

    private void sendMessagesLogs() {
        LogMessageAdapter databaseAdapter = new LogMessageAdapter();
        ArrayList<MessageLogDataObject> messageLogs = databaseAdapter.getAllRecordsNotScheduledForSending();
        // Connectivity is checked again here as well as in canProcess; with no connection the
        // message records are left unmarked and untouched.
        ConnectivityManager cm = (ConnectivityManager) mOwner.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (messageLogs != null && !messageLogs.isEmpty() && DeviceUtil.hasInternetConnectivity(cm)) {
            databaseAdapter.updateMarkAllForSend(messageLogs);

            ActivityMonitorMessagePostParams requestParams = convertToMessageDomainModel(messageLogs);
            mActivityService.sendMessageLogs(mServiceBaseURL, requestParams, new SendMessageLogsCallback(mOwner));
        }
    }

    private void sendNotificationsLogs() {
        LogNotificationAdapter databaseAdapter = new LogNotificationAdapter();
        ArrayList<NotificationLogDataObject> notificationLogs = databaseAdapter.getAllRecordsNotScheduledForSending();

        if (notificationLogs != null && !notificationLogs.isEmpty()) {
            // Unlike sendMessagesLogs, no connectivity recheck is made here; the check in
            // canProcess at the start of the run is the only one.
            databaseAdapter.updateMarkAllForSend(notificationLogs);

            ActivityMonitorNotificationPostParams requestParams = convertToNotificationDomainModel(notificationLogs);
            mActivityService.sendNotificationLogs(mServiceBaseURL, requestParams, new SendNotificationLogsCallback(mOwner));
        }
    }

    /**
     * Maps each database row to ActivityMonitorCommon field by field, keeping list order; a null
     * log level is passed on as null rather than calling getValue on it.
     */
    @NonNull
    private static ActivityMonitorCommonPostParams convertToActivityDomainModel(
            ArrayList<ActivityLogDataObject> activityLogs) {
        ArrayList<ActivityMonitorCommon> logsList = new ArrayList<>();

        for (int i = 0; i < activityLogs.size(); i++) {
            ActivityLogDataObject curLog = activityLogs.get(i);
            ActivityMonitorCommon activityMonitorCommon =
                    new ActivityMonitorCommon(
                            curLog.getUserId(),
                            curLog.getCompanyId(),
                            curLog.getEntityType().getValue(),
                            curLog.getOperation(),
                            curLog.getOperationDetails(),
                            curLog.getDate(),
                            curLog.getLogLevelType() == null ? null : curLog.getLogLevelType().getValue(),
                            curLog.isNetworkProvidedTime());
            logsList.add(activityMonitorCommon);
        }

        return new ActivityMonitorCommonPostParams(logsList);
    }

    @NonNull
    private static ActivityMonitorMessagePostParams convertToMessageDomainModel(
            ArrayList<MessageLogDataObject> messagesLogs) {
        ArrayList<ActivityMonitorMessage> logsList = new ArrayList<>();
        ActivityMonitorMessage eachLog;

        for (int i = 0; i < messagesLogs.size(); i++) {
            MessageLogDataObject curLog = messagesLogs.get(i);

            // A record missing any of the server creation, download start or download finish times
            // is deleted from the database and left out of the request; for example, a row whose
            // download never finished is dropped. If every row is dropped, the request still goes
            // out with an empty list.
            if (StringHelper.isNullOrEmpty(curLog.getTimeCreatedOnServer()) ||
                    StringHelper.isNullOrEmpty(curLog.getTimeDownloadStarted()) ||
                    StringHelper.isNullOrEmpty(curLog.getTimeDownloadFinished())) {
                LogMessageAdapter aMessageAdapter = new LogMessageAdapter();
                aMessageAdapter.deleteRecord(curLog.getId());
                continue;
            }

            eachLog = new ActivityMonitorMessage(curLog.getMessageId(),
                    curLog.getNotificationId(),
                    curLog.getTimeDownloadStarted(),
                    curLog.getTimeDownloadFinished(),
                    curLog.getRetriesCount(),
                    curLog.getTimeCreatedOnServer());

            logsList.add(eachLog);
        }

        return new ActivityMonitorMessagePostParams(logsList);
    }

    @NonNull
    private static ActivityMonitorNotificationPostParams convertToNotificationDomainModel(
            ArrayList<NotificationLogDataObject> notificationLogs) {
        ArrayList<ActivityMonitorNotification> logsList = new ArrayList<>();

        for (int i = 0; i < notificationLogs.size(); i++) {
            NotificationLogDataObject curLog = notificationLogs.get(i);
            ActivityMonitorNotification eachLog = new ActivityMonitorNotification(curLog.getNotificationId(),
                    curLog.getTimeReceived());
            logsList.add(eachLog);
        }

        return new ActivityMonitorNotificationPostParams(logsList);
    }

    public static void setupPingAlarm(int frequencySeconds, Context context) {
        // Converts seconds to milliseconds for the repeat interval, for example 60 becomes 60000.
        long delay = frequencySeconds * 1000;
        AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // The intent's action is PingAlarmReceiver's fully qualified class name. With request code
        // 0 and flags 0, Android returns the existing matching PendingIntent if there is one, so
        // repeated setup calls reuse it.
        mPingPendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(PingAlarmReceiver.class.getName()), 0
        );


        // The first trigger is the current elapsed time, so the first ping is due at once and then
        // about every delay milliseconds. Inexact repeating lets the system shift deliveries, and
        // ELAPSED_REALTIME_WAKEUP wakes the device when an alarm fires.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), delay,
                mPingPendingIntent);
    }

    /**
     * Cancels only an alarm whose PendingIntent this process still holds in mPingPendingIntent,
     * then clears the field so a second call does nothing.
     */
    public static void cancelPingAlarm(Context context) {
        if (mPingPendingIntent != null) {
            AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

            am.cancel(mPingPendingIntent);
            mPingPendingIntent = null;
        }
    }
}
