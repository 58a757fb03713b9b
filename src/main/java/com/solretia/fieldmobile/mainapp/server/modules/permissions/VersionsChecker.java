/*
 * Runs at most one versions check at a time on a background thread. callServiceForUpdates lazily
 * creates a single instance, which declines to start while a check is flagged as running or when
 * the device has no internet connectivity. The worker collects the main app version code, the
 * current user id and each allowed module's stored configuration id, then calls the versions
 * service with a CheckVersionsCallback that handles the response. When resultAwaited is true, each
 * path that does not reach the service posts a failure CheckVersionsResultEvent.
 */
package com.solretia.fieldmobile.mainapp.server.modules.permissions;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.versions.InstalledVersionObject;
import com.solretia.fieldmobile.domain.versions.VersionsServiceParams;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.events.CheckVersionsResultEvent;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.IOCInitializer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class VersionsChecker {

    private static VersionsChecker sInstance;

    /**
     * Volatile so a value written on the worker thread is seen by later calls from other threads.
     */
    private volatile boolean mIsWorking;



    private VersionsChecker() {

    }

    public static void callServiceForUpdates(Context context, boolean resultAwaited) {
        if (sInstance == null) {
            sInstance = new VersionsChecker();
        }

        sInstance.doWorkAsync(context, resultAwaited);
    }

    /**
     * Synchronized so two callers cannot both pass canProcess before the working flag is set.
     */
    private synchronized void doWorkAsync(final Context context, final boolean resultAwaited) {
        if (canProcess(context)) {
            setWorking(true);

            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        int mainAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        // A non-numeric stored user id makes parseInt throw, which lands in the
                        // catch and is reported as a failure.
                        int userID = Integer.parseInt(UserPreferences.getInstance().getCurrentAuthUserID());

                        List<Module> approved = UserPermissionsHandler_.getInstance_(context).getAllowedModules();

                        // With no allowed modules there is nothing to send, so the check fails
                        // without calling the service.
                        if (!approved.isEmpty()) {
                            AppsAdapter appsAdapter = new AppsAdapter();
                            ArrayList<InstalledVersionObject> apps = new ArrayList<>(approved.size());

                            for (Module module : approved) {
                                String configurationId = appsAdapter.getConfigurationId(module.getModuleId());
                                apps.add(new InstalledVersionObject(module.getModuleId(), configurationId));
                            }

                            // 0 once the callback has recorded that metadata was received, 1 until
                            // then.
                            int metadataState = UserPreferences.getInstance().isMetadataReceived()?0:1;
                            VersionsServiceParams serviceParams = new VersionsServiceParams(mainAppVersion, userID, apps, metadataState);
                            IOCInitializer.injectVersionsService().checkVersions(UserHelper.getServiceBaseURL(context), serviceParams,
                                    new CheckVersionsCallback(context, resultAwaited));
                        } else {
                            manageFailure(resultAwaited);
                        }
                    } catch (Exception ex) {
                        ActivityMonitorHandler.getInstance().logException("CheckModuleUpdates", ex, ActivityLogEntityType.WORKFLOW_SERVICE);
                        manageFailure(resultAwaited);
                    } finally {
                        // Runs on every path, including exceptions, so a failed check never leaves
                        // later checks blocked.
                        setWorking(false);
                    }

                }
            }).start();
        } else {
            if (resultAwaited)
                EventBus.getDefault().post(new CheckVersionsResultEvent(false));
        }
    }

    private void setWorking(boolean isWorking) {
        mIsWorking = isWorking;
    }

    private boolean canProcess(Context context) {
        return !mIsWorking &&
                DeviceUtil.hasInternetConnectivity((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private void manageFailure(boolean resultAwaited) {
        if(resultAwaited)
            EventBus.getDefault().post(new CheckVersionsResultEvent(false));
        setWorking(false);
    }
}
