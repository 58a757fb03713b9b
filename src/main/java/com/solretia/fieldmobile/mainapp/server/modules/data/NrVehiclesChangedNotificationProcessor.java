/*
 * Handles stored notifications that mark a change in the number of vehicles. A single instance
 * guarded by a busy flag starts a background thread only when no run is active and there is
 * connectivity. The thread checks NotificationsAdapter for such a notification. If one exists, it
 * logs, records in preferences that a service call for updates is needed, deletes those
 * notifications and then calls VersionsChecker.callServiceForUpdates.
 */
package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solretia.fieldmobile.dataaccess.NotificationsAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.mainapp.server.modules.permissions.VersionsChecker;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

public class NrVehiclesChangedNotificationProcessor {
    private static NrVehiclesChangedNotificationProcessor sInstance;

    private volatile boolean mIsWorking;

    public static NrVehiclesChangedNotificationProcessor getInstance() {
        if (sInstance == null)
            sInstance = new NrVehiclesChangedNotificationProcessor();

        return sInstance;
    }

    private NrVehiclesChangedNotificationProcessor() {}

    /**
     * Synchronized, so the flag check and set happen as one step; the flag is cleared in the
     * thread's finally block.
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
                    NotificationsAdapter adapter = new NotificationsAdapter();
                    // When no such notification is stored, the thread ends without any other
                    // effect.
                    if(adapter.hasNrVehiclesChangedNotification()) {
                        ActivityMonitorHandler.getInstance().logInfo("NrVehiclesChanged", "Number of vehicles changed", ActivityLogEntityType.NOTIFICATION_HELPER);
                        // The preference is set and the notifications are deleted before the
                        // service call, so if callServiceForUpdates throws, the notifications are
                        // already gone and the preference stays set.
                        UserPreferences.getInstance().setCallServiceForUpdatesNeeded(true);
                        adapter.deleteNrVehiclesChangedNotifications();
                        VersionsChecker.callServiceForUpdates(context, false);
                    }
                }
                catch (Exception ex) {
                    ActivityMonitorHandler.getInstance().logException("NrVehiclesChanged", ex, ActivityLogEntityType.NOTIFICATION_HELPER);
                }
                finally {
                    setWorking(false);
                }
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
}
