/*
 * Handles the outcome of a versions service call. A null result or a non-zero status code is
 * logged, and a failure event is posted only if a caller awaits one. A successful response updates
 * the vehicle count and the metadata flag in preferences, deletes records and periodic syncs for
 * apps no longer approved, and applies metadata and version entries to stored app records and
 * module configuration handlers. Only after all record writes does it call refreshData and post a
 * CheckVersionsResultEvent on the EventBus, so the allowed-module checks that follow run after the
 * records are changed.
 */
package com.solretia.fieldmobile.mainapp.server.modules.permissions;

import android.content.Context;

import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.model.AppDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.SyncType;
import com.solretia.fieldmobile.domain.versions.ChildAppMetadataObject;
import com.solretia.fieldmobile.domain.versions.ChildAppVersionObject;
import com.solretia.fieldmobile.domain.versions.VersionsServiceResponseObject;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.events.CheckVersionsResultEvent;
import com.solretia.fieldmobile.mainapp.server.sync.SyncServiceHelper;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IConfigurationHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.ErrorCodes;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CheckVersionsCallback implements TaskFinishedCallback<VersionsServiceResponseObject> {

    private Context mContext;

    /**
     * When true a caller is waiting for a CheckVersionsResultEvent, so failures post a false
     * event; when false, failures are only logged.
     */
    private boolean resultAwaited;

    public CheckVersionsCallback(Context context, boolean resultAwaited) {
        this.mContext = context;
        this.resultAwaited = resultAwaited;
    }


    @Override
    public void onFinished(VersionsServiceResponseObject result, String exceptionMessage) {
        // A null result counts as failure, and exceptionMessage becomes the logged text.
        if (result != null) {
            if (result.getStatusCode() == ErrorCodes.VersionsServiceErrorCode.NoError.getCode()) {
                manageCheckVersionsSuccessful(result);
            } else {
                // For example status message "Invalid user" with code 3 is logged as "Invalid user
                // (3)".
                String msg = result.getStatusMessage() + " (" + result.getStatusCode() + ")";
                manageCheckVersionsFailed(msg);
            }
        } else {
            manageCheckVersionsFailed(exceptionMessage);
        }
    }

    private void manageCheckVersionsSuccessful(VersionsServiceResponseObject data) {
        UserPreferences pref = UserPreferences.getInstance();
        // Cleared as soon as any successful response arrives, before the lists are processed.
        pref.setCallServiceForUpdatesNeeded(false);
        boolean defaultDriverChanged = false;

        int prevNrVehicles = pref.getVehiclesForDriver();
        // The flag is set only when the count changes to or from exactly one: 1 → 3 or 0 → 1 sets
        // it, 2 → 3 does not.
        if (prevNrVehicles != data.getVehiclesForDriver() &&
                (prevNrVehicles == 1 || data.getVehiclesForDriver() == 1)) {
            defaultDriverChanged = true;
        }
        pref.setVehiclesForDriver(data.getVehiclesForDriver());


        // Null or empty lists are skipped, so a response may update only some of the three sets.
        ArrayList<String> noLongerApprovedApps = data.getNotApprovedList();
        if (noLongerApprovedApps != null && !noLongerApprovedApps.isEmpty()) {
            manageAppsNoLongerApproved(noLongerApprovedApps);
        }

        ArrayList<ChildAppMetadataObject> metadataList = data.getMetadataList();
        if(metadataList!= null && !metadataList.isEmpty()) {
            manageMetadataList(metadataList);
        }

        ArrayList<ChildAppVersionObject> appsToUpdate = data.getVersionsList();
        if (appsToUpdate != null && !appsToUpdate.isEmpty()) {
            manageAppsAvailableForUpdate(appsToUpdate);
        }

        UserPermissionsHandler_.getInstance_(mContext).refreshData();

        // Only when the count moved away from one (for example 1 → 3) are notifications cleared,
        // and only for allowed modules whose details provider requires a default driver.
        if(defaultDriverChanged && data.getVehiclesForDriver() != 1) {
            for(Module module : UserPermissionsHandler_.getInstance_(mContext).getAllowedModules()) {
                if(module.getDetailsProvider(mContext).requiresDefaultDriver()) {
                    Notifier.getInstance().clearNotifications(module.getModuleId());
                }
            }
        }

        // An awaiting caller left with no allowed modules gets success false even though the
        // service call succeeded.
        if(resultAwaited && UserPermissionsHandler_.getInstance_(mContext).getAllowedModules().isEmpty()) {
            EventBus.getDefault().post(new CheckVersionsResultEvent(false, defaultDriverChanged, resultAwaited));
        } else {
            EventBus.getDefault().post(new CheckVersionsResultEvent(true, defaultDriverChanged, resultAwaited));
        }
    }

    private void manageAppsNoLongerApproved(ArrayList<String> noLongerApprovedApps) {
        AppsAdapter adapter = new AppsAdapter();

        for (String packName : noLongerApprovedApps) {
            if (packName != null) {
                // The sync type is read before the record is deleted so its id can still be passed
                // to removePeriodicSyncForModule; a null sync type skips that removal.
                SyncType syncType = adapter.getSyncType(packName);
                adapter.deleteRecord(packName);

                if (syncType != null) {
                    int syncTypeId = syncType.getId();
                    SyncServiceHelper.removePeriodicSyncForModule(this.mContext, packName, syncTypeId);
                }

            }
        }
    }

    private  void manageMetadataList (ArrayList<ChildAppMetadataObject> metadataList){
        // Set for any non-empty list, even if no package matches a stored record; VersionsChecker
        // then reports metadata state 0 on later checks.
        UserPreferences.getInstance().setMetadataReceived(true);

        for (ChildAppMetadataObject metadata : metadataList) {
            if(metadata != null) {
                AppDataObject existingApp = new AppsAdapter().getRecord(metadata.getPackageName());

                // Metadata for packages without a stored record is ignored.
                if (existingApp != null) {
                    existingApp.setAppConfiguration(metadata.getAppConfiguration());

                    // A changed configuration id clears the stored sync token, timestamp and
                    // initial-sync flag, discarding recorded sync progress for that app.
                    if(configurationChanged(existingApp.getConfigurationId(), metadata.getConfigurationId())){
                        existingApp.setLastSyncPerformedToken(null);
                        existingApp.setLastSyncPerformedTimestamp(0);
                        existingApp.setInitialSyncFinished(false);
                    }

                    existingApp.setConfigurationId(metadata.getConfigurationId());

                    new AppsAdapter().insertOrUpdateRecord(existingApp);
                    SyncServiceHelper.addPeriodicSyncForAppIfNecessary(existingApp, mContext);
                }
            }

        }
    }

    /**
     * Null-aware comparison: both null or equal strings mean unchanged, so null vs "A" is changed
     * and "A" vs "A" is not.
     */
    private static boolean configurationChanged(String oldConfigId, String newConfigId){
        if((oldConfigId==null && newConfigId==null)
                || (oldConfigId!=null && newConfigId!=null && oldConfigId.equals(newConfigId)))
            return false;
        return true;
    }


    private void manageAppsAvailableForUpdate(ArrayList<ChildAppVersionObject> appsToUpdate) {

        for (ChildAppVersionObject app : appsToUpdate) {
            if (app != null) {
                /* If app is newly available we instantiate it, otherwise we update its settings */
                AppDataObject appObj = new AppsAdapter().getRecord(app.getPackageName());

                // A newly approved app gets a full record built from its sync settings; an
                // existing one only takes new drawer position, configuration and configuration id,
                // keeping its sync settings and progress.
                if (appObj == null) {
                    appObj = manageNewAppApproved(app, app.getPackageName());
                } else {
                    appObj.setPositionInDrawer(app.getPositionInDrawer());
                    appObj.setAppConfiguration(app.getAppConfiguration());

                    appObj.setConfigurationId(app.getConfigurationId());
                }

                new AppsAdapter().insertOrUpdateRecord(appObj);

                // When no module is located for the package, only the stored record is updated.
                Module module = Module.locate(app.getPackageName());

                if (module != null) {
                    IConfigurationHandler configHandler = module.getConfigurationHandler(this.mContext);

                    configHandler.setConfiguration(app.getAppConfiguration());
                    configHandler.setMaximumNumberOfMessages(app.getMaxNumberOfMessages());
                }
            }
        }
    }

    private AppDataObject manageNewAppApproved(ChildAppVersionObject app, String packName) {
        // The record takes the app's sync type, interval, page size, message limit, configuration,
        // configuration id and drawer position; periodic sync is scheduled here, before the caller
        // stores the record.
        AppDataObject appObj = new AppDataObject(-1, packName,
                SyncType.getEnumItem(app.getSyncSettings().getSyncType()),
                app.getSyncSettings().getSyncInterval(), app.getSyncSettings().getPageSize(),
                false, 0L, null, app.getMaxNumberOfMessages(), app.getAppConfiguration(),
                app.getConfigurationId(), app.getPositionInDrawer());

        SyncServiceHelper.addPeriodicSyncForAppIfNecessary(appObj, mContext);

        return appObj;
    }

    private void manageCheckVersionsFailed(String errMessage) {
        // Logged under the same "CheckModuleUpdates" tag that VersionsChecker uses for its own
        // exceptions.
        ActivityMonitorHandler.getInstance().logException("CheckModuleUpdates", errMessage, ActivityLogEntityType.WORKFLOW_SERVICE);
        if(resultAwaited)
            EventBus.getDefault().post(new CheckVersionsResultEvent(false));
    }
}
