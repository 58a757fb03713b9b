/*
 * Queues locally built notification records so that each allowed module's processing loop runs a
 * server check even when no notification arrived from the server. Each of the two entry points
 * checks the shared busy flag and connectivity, then starts one background thread. That thread
 * reads the signed-in user, walks the allowed modules, inserts one record per chosen module
 * through NotificationsAdapter and starts that module's ModuleDataProcessor. Both entry points
 * share mIsWorking, so while a run of either is active, a call to either returns at once. After
 * the loop, a ProcessDataTask pass is requested for all stored apps.
 */
package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solretia.fieldmobile.dataaccess.NotificationsAdapter;
import com.solretia.fieldmobile.dataaccess.model.NotificationDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationType;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.Date;
import java.util.List;

public final class InsertFakeNotificationsTask {
    /**
     * Lazily created shared instance; it keeps the Context from the first getInstance call, and
     * Context arguments passed later are ignored.
     */
    private static InsertFakeNotificationsTask sInstance;

    /**
     * Fixed ids written into every record built here, so all such records share one notification
     * id and one message id.
     */
    private static final String FAKE_NOTIFICATION_ID = "-2";
    private static final int FAKE_MESSAGE_ID = -2;

    private Context mContext;
    /**
     * Volatile so that when the worker thread clears the flag in finally, a caller on another
     * thread sees the change in canProcess.
     */
    private volatile boolean mIsWorking;
    private SharedPreferencesOperations mSharedPreferences;

    public static InsertFakeNotificationsTask getInstance(Context context) {
        if (sInstance == null)
            sInstance = new InsertFakeNotificationsTask(context);

        return sInstance;
    }

    private InsertFakeNotificationsTask(Context context) {
        this.mContext = context;
    }

    /**
     * Inserts a CHECK_FOR_NEW_MESSAGES record for each allowed module for which
     * CadOperations.validate returns false. Synchronized, so the flag check and the flag set
     * happen as one step between callers.
     */
    public final synchronized void doWorkAsync() {
        if(!canProcess())
            return;

        // Set before the thread starts, so a second call made before the thread runs already sees
        // the busy flag; the finally block in the thread clears it.
        setWorking(true);

        Runnable action = new Runnable() {
            @Override
            public void run() {
                try
                {
                    String userId = UserPreferences.getInstance().getCurrentAuthUserID();
                    // A missing, empty or "-1" user id ends the run without inserting anything;
                    // finally still clears the flag.
                    if (userId == null || userId.isEmpty() || userId.equals("-1"))
                        return;

                    // A non-numeric id throws NumberFormatException here, which the catch below
                    // logs.
                    int userID = Integer.parseInt(userId);
                    List<Module> allowedPackages = UserPermissionsHandler_.getInstance_(mContext).getAllowedModules();
                    // With no allowed modules nothing is inserted and ProcessDataTask is not
                    // started.
                    if(!allowedPackages.isEmpty()) {
                        NotificationsAdapter adapter = new NotificationsAdapter();
                        for(Module pack : allowedPackages) {
                            if (CadOperations.validate(pack))
                                continue;

                            // Each module's processor is started right after its record is stored,
                            // so early modules may already be processing while later records are
                            // still being inserted.
                            insertNewNotification(userID, adapter, pack.getModuleId());
                        }

                        // Called after all inserts; ProcessDataTask ignores the call if its own
                        // pass is already running.
                        ProcessDataTask.getInstance().processAsync(mContext.getApplicationContext());
                    }
                }
                catch (Exception ex) {
                    ActivityMonitorHandler.getInstance().logException("Sync", ex, ActivityLogEntityType.WORKFLOW_SERVICE);
                }
                finally {
                    setWorking(false);
                }
            }
        };

        new Thread(action).start();
    }

    /**
     * Same flow as doWorkAsync, but only modules whose id contains "workorder" get a record, of
     * type CHECK_WORKORDER_UPDATES. For example, with module ids "a.workorder" and "b.forms", only
     * "a.workorder" gets a record.
     */
    public final synchronized void doWorkorderWorkAsync() {
        if(!canProcess())
            return;

        setWorking(true);

        Runnable action = new Runnable() {
            @Override
            public void run() {
                try
                {
                    String userId = UserPreferences.getInstance().getCurrentAuthUserID();
                    if (userId == null || userId.isEmpty() || userId.equals("-1"))
                        return;

                    int userID = Integer.parseInt(userId);
                    List<Module> allowedPackages = UserPermissionsHandler_.getInstance_(mContext).getAllowedModules();
                    if(!allowedPackages.isEmpty()) {
                        NotificationsAdapter adapter = new NotificationsAdapter();
                        for(Module pack : allowedPackages) {
                            if(!pack.getModuleId().contains("workorder"))
                                continue;

                            insertNewNotificationForWorkorder(userID, adapter, pack.getModuleId());
                        }

                        ProcessDataTask.getInstance().processAsync(mContext.getApplicationContext());
                    }
                }
                catch (Exception ex) {
                    ActivityMonitorHandler.getInstance().logException("Sync", ex, ActivityLogEntityType.WORKFLOW_SERVICE);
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

    /**
     * The busy flag is tested first, so the connectivity lookup is skipped while a run is active.
     */
    private boolean canProcess() {
        return (!mIsWorking) && (DeviceUtil.hasInternetConnectivity((ConnectivityManager)mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)));
    }

    /**
     * Builds a record from the user id, the module id, medium priority, the fixed ids and the
     * current time in milliseconds as a string. It stores the record with insertOrUpdateRecord and
     * then starts the module's processor, which does nothing if that module's loop is already
     * running.
     */
    private void insertNewNotification(int userId, NotificationsAdapter adapter, String notificationPackage) {
        NotificationDataObject notification = new NotificationDataObject(
                0,
                FAKE_NOTIFICATION_ID,
                FAKE_MESSAGE_ID,
                userId,
                notificationPackage,
                NotificationPriorityType.MEDIUM,
                String.valueOf(new Date().getTime()),
                "",
                false,
                NotificationType.CHECK_FOR_NEW_MESSAGES,
                null);

        adapter.insertOrUpdateRecord(notification);
        ModuleDataProcessor.getInstance(notificationPackage).processAsync(mContext);
    }

    private void insertNewNotificationForWorkorder(int userId, NotificationsAdapter adapter, String notificationPackage) {
        // One timestamp serves both as the record's creation time and as the saved last workorder
        // sync, so the two values are equal.
        long time = new Date().getTime();

        NotificationDataObject notification = new NotificationDataObject(
                0,
                FAKE_NOTIFICATION_ID,
                FAKE_MESSAGE_ID,
                userId,
                notificationPackage,
                NotificationPriorityType.MEDIUM,
                String.valueOf(time),
                "",
                false,
                NotificationType.CHECK_WORKORDER_UPDATES,
                null);

        adapter.insertOrUpdateRecord(notification);
        // Saved only after the insert returns; if the insert throws, the sync time stays unchanged
        // and the exception reaches the thread's catch.
        SharedPreferencesOperations.getInstance(mContext).setLastWorkorderSync(time);

        ModuleDataProcessor.getInstance(notificationPackage).processAsync(mContext);
    }
}
