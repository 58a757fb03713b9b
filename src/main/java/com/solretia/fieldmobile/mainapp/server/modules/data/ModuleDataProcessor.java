/*
 * Drains the queued notifications for one module on a background thread. getInstance keeps one
 * processor per package name in a static map, each with its own busy flag, so different modules
 * can run side by side while each module runs at most one loop. Each pass first lets
 * ResponseProcessor handle pending work. It then takes the next notification for the package and
 * sends it to InitialDataProcessor or MessageNotificationProcessor, or deletes it when the type is
 * not handled. The loop ends when connectivity or the signed-in user is gone, when no notification
 * is left, or when an exception is thrown.
 */
package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solretia.fieldmobile.dataaccess.NotificationsAdapter;
import com.solretia.fieldmobile.dataaccess.model.NotificationDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationType;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.HashMap;

public class ModuleDataProcessor {

    /**
     * Entries are added once per package name and never removed.
     */
    private static HashMap<String, ModuleDataProcessor> sProcessorsMap = new HashMap<>();

    private volatile boolean mIsWorking;
    private String mPackageName;

    public static ModuleDataProcessor getInstance(String packageName) {
        ModuleDataProcessor p = sProcessorsMap.get(packageName);
        if(p == null) {
            p = new ModuleDataProcessor(packageName);
            sProcessorsMap.put(packageName, p);
        }

        return p;
    }

    private ModuleDataProcessor(String childAppId) {
        mPackageName = childAppId;
    }

    /**
     * Returns at once if this module's loop is running or there is no connectivity; otherwise it
     * sets the flag before starting the thread, and the thread clears it in finally.
     */
    public synchronized void processAsync(final Context context) {
        if(!canProcess(context))
            return;

        setWorking(true);

        Runnable action = new Runnable() {
            @Override
            public void run() {
                try
                {
                    // The helpers are created once per run and reused on every pass of the loop.
                    NotificationsAdapter adapter = new NotificationsAdapter();
                    ResponseProcessor responseProcessor = new ResponseProcessor(context, mPackageName);
                    InitialDataProcessor initialDataProcessor = new InitialDataProcessor(context, mPackageName);

                    MessageNotificationProcessor messageNotificationProc = new MessageNotificationProcessor(context);

                    // Connectivity and the user are checked again on each pass, so losing either
                    // ends the loop instead of waiting.
                    while (true) {
                        if(!DeviceUtil.hasInternetConnectivity((ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)))
                            break;

                        String userId = UserPreferences.getInstance().getCurrentAuthUserID();
                        String companyId = String.valueOf(UserPreferences.getInstance().getCompanyID());

                        if(userId == null || userId.isEmpty() || userId.equals("-1"))
                            break;

                        // When processAllAvailable returns false, the loop waits 20 seconds and
                        // starts the pass again without taking a notification.
                        if(!responseProcessor.processAllAvailable()) {
                            sleepBeforeRetrying();
                            continue;
                        }

                        NotificationDataObject notification = adapter.getNextNotification(mPackageName);
                        // A null result means nothing is queued for this package, which ends the
                        // run.
                        if (notification == null)
                            break;

                        if (notification.getNotificationType() == NotificationType.GET_INITIAL_DATA) {
                            // The return value is not read, so the loop moves straight on to the
                            // next pass.
                            initialDataProcessor.process(userId, companyId);
                        } else if (notification.getNotificationType() == NotificationType.NEW_MESSAGE ||
                                notification.getNotificationType() == NotificationType.UPDATE_MESSAGE ||
                                notification.getNotificationType() == NotificationType.CHECK_FOR_NEW_MESSAGES ||
                                notification.getNotificationType() == NotificationType.DELETE_MESSAGE ||
                                notification.getNotificationType() == NotificationType.CHECK_WORKORDER_UPDATES){

                            // Failed processing leaves the notification stored; after the
                            // 20-second wait, a later pass can fetch it again.
                            if (!messageNotificationProc.process(notification)) {
                                sleepBeforeRetrying();
                            }
                        } else {
                            // Unknown or null types are logged and then deleted, so the next pass
                            // moves past them.
                            reportUnknownNotificationType(notification.getNotificationType(), notification.getNotificationId());
                            adapter.deleteRecord(notification.getId());
                        }
                    }
                }
                catch (Exception ex) {
                    ActivityMonitorHandler.getInstance().logException("ProcessModuleData", ex, ActivityLogEntityType.WORKFLOW_SERVICE);
                }
                finally {
                    setWorking(false);
                }
            }

            // An interrupt is ignored; the loop simply continues once the sleep ends.
            private void sleepBeforeRetrying() {
                try {
                    Thread.sleep(20000L);
                } catch (InterruptedException ignored) {}
            }
        };

        new Thread(action).start();
    }

    private void setWorking(boolean working) {
        mIsWorking = working;
    }

    private boolean canProcess(Context context) {
        return (!mIsWorking) && (DeviceUtil.hasInternetConnectivity((ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)));
    }

    private void reportUnknownNotificationType(NotificationType type, String notificationId) {
        ActivityMonitorHandler.getInstance().logWarning("ProcessModuleData",
                "Skipping notification" + notificationId + " - unknown type (" + (type == null ? "null" : type.getType()) + ")",
                ActivityLogEntityType.WORKFLOW_SERVICE);
    }
}
