package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solretia.fieldmobile.childappworkorder.model.enums.SyncEntityType;
import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.model.AppDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.SyncType;
import com.solretia.fieldmobile.domain.messages.SyncMessageObject;
import com.solretia.fieldmobile.domain.messages.SyncPagedInfo;
import com.solretia.fieldmobile.domain.messages.SyncParams;
import com.solretia.fieldmobile.domain.messages.SyncServiceResponseObject;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.mainapp.server.sync.SyncServiceHelper;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.ErrorCodes;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;
import com.solretia.fieldmobile.restclient.model.client.MessageServiceClientInterface;

/**
 * One instance drives one sync request for one module and is itself the service callback.
 */
public class SyncModuleDataTask implements TaskFinishedCallback<SyncServiceResponseObject> {
    private final String mUserId;
    private Context mApplicationContext;
    private final String mCompanyID;
    private int mSyncTypeId;
    private AppsAdapter mAppsAdapter;
    private AppDataObject mAppDataObject;
    private boolean mIsInitialSync;
    private final Module mModule;

    /**
     * User and company are captured here, so onFinished compares the returned data with the user
     * who was authenticated when the task was created.
     */
    public SyncModuleDataTask(Context context, String modulePackName, int syncTypeId) {
        mSyncTypeId = syncTypeId;
        mApplicationContext = context.getApplicationContext();
        mUserId = UserPreferences.getInstance().getCurrentAuthUserID();
        mCompanyID = String.valueOf(UserPreferences.getInstance().getCompanyID());
        mAppsAdapter = new AppsAdapter();
        mAppDataObject = mAppsAdapter.getRecord(modulePackName);
        mModule = Module.locate(modulePackName);
    }

    /**
     * Start the sync process.
     */
    public void doWorkAsync() {
        // Nothing happens when the module has no app record; without connectivity the child is
        // only told the sync is paused.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mAppDataObject != null) {
                    if (DeviceUtil.hasInternetConnectivity((ConnectivityManager)
                            mApplicationContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))){
                        // The child learns the token being synced before the request is made.
                        notifyChildOfSyncInProgress(mAppDataObject.getLastSyncPerformedToken());
                        requestData();
                    }
                    else {
                        notifyChildOfSyncPaused();
                    }
                }
            }
        }).start();
    }

    private void notifyChildOfSyncInProgress(String token) {
        mModule.getSyncDataProcessor(mApplicationContext).notifySyncInProgress(token);
    }

    private void notifyChildOfSyncPaused() {
        mModule.getSyncDataProcessor(mApplicationContext).notifySyncPaused();
    }

    private void notifyChildOfSyncError() {
        mModule.getSyncDataProcessor(mApplicationContext).notifySyncError();
    }

    private void notifyChildOfSyncFinished() {
        mModule.getSyncDataProcessor(mApplicationContext).notifySyncFinished();
    }

    /**
     * An unfinished initial sync runs the initial sync. A finished one runs an incremental sync
     * only for continuous sync; any other type just reports finished.
     */
    private void requestData() {
        //if the initial sync is finished
        if (mAppDataObject.isInitialSyncFinished()) {
            // if the sync type is continuous, synchronize data from the last sync timestamp.
            // Otherwise, just finish the sync process.
            if (mSyncTypeId == SyncType.CONTINUOUS.getId()) {
                mIsInitialSync = false;
                callSyncService();
            } else {
                notifyChildOfSyncFinished();
            }

        } else {
            //run the initial sync
            mIsInitialSync = true;
            callSyncService();
        }
    }

    //start the sync process
    private void callSyncService() {

        // creating the sync params and the IMessageService proxy.
        MessageServiceClientInterface service =
                IOCInitializer.injectMessageService();

        // The last sync timestamp is sent as a decimal string, e.g. 0L becomes "0".
        SyncParams params = new SyncParams(mUserId, mCompanyID, mAppDataObject.getPackageName(),
                mAppDataObject.getSyncPageSize(), String.valueOf(mAppDataObject.getLastSyncPerformedTimestamp()),
                mAppDataObject.getLastSyncPerformedToken());

        // invoking the correct IMessageService sync method, depending on type of sync
        if (mIsInitialSync) {
            service.getInitialSync(UserHelper.getServiceBaseURL(mApplicationContext), params, this);
        } else {
            service.getIncrementalSync(UserHelper.getServiceBaseURL(mApplicationContext), params, this);
        }
    }

    /**
     * Reaches manageSyncRequestFailed unless a paged result is stored below. A null result, an
     * error status or an empty message list all end in the retry at the bottom.
     */
    @Override
    public void onFinished(SyncServiceResponseObject result, String errorMessage) {
        // manage explicit error
        if (errorMessage != null && !errorMessage.trim().isEmpty()) {
            ActivityMonitorHandler.getInstance().logException("Sync",
                    errorMessage, ActivityLogEntityType.MAIN_APPLICATION);
        }

        if (result != null && result.getStatusCode() ==
                ErrorCodes.MessageErrorCode.NoError.getCode()) {

            if (result.getMessageList() != null && !result.getMessageList().isEmpty()) {

                // Only the first message of the list is processed.
                SyncMessageObject message = result.getMessageList().get(0);

                // IDs are compared as strings, e.g. user 42 must match mUserId "42" exactly.
                if (mUserId.equals(String.valueOf(message.getUserID()))) {
                    // the request has been performed by the same user that is currently
                    // authenticated -- therefore, it is safe to let the child app process the
                    // data

                    // notify to Child that new data is available
                    notifyChildOfDataReceived(message.getMessageContent());

                    // update the sync info in the DB for this module
                    SyncPagedInfo pagedInfo = message.getPagedInfo();
                    // The data has already gone to the child at this point, even if the update
                    // below finds no installed app.
                    if (pagedInfo != null) {

                        // Workaround for Workorder, WorkorderA1 and SecondaryAssignment -- once the HOUR_TYPES entity
                        // has been fully processed, another request is issued starting with the WORKORDERS entity

                        boolean forceResync = false;
                        // When HOUR_TYPES is complete (e.g. 50 returned of 50), the token moves to
                        // WORKORDERS with timestamp 0 so that entity starts from the beginning.
                        // HOUR_TYPES always forces another round.
                        if (mModule == Module.Workorder || mModule == Module.WorkorderA1 || mModule == Module.SecondaryAssignment) {
                            if (SyncEntityType.locate(pagedInfo.getToken()) == SyncEntityType.HOUR_TYPES) {
                                if (pagedInfo.getTotalReturned() >= pagedInfo.getTotalCount()) {
                                    pagedInfo.setToken(SyncEntityType.WORKORDERS.getToken());
                                    pagedInfo.setLastTimestamp(0L);
                                    notifyChildOfSyncInProgress(pagedInfo.getToken());
                                }
                                forceResync = true;
                            }
                        }

                        // Returns the number of updated rows; 0 means the app is no longer
                        // installed.
                        int count = mAppsAdapter.updateLastSyncPerformedTimestampAndTokenIfAppInstalled(mAppDataObject.getPackageName(),
                                pagedInfo.getToken(), pagedInfo.getLastTimestamp());
                        if (count > 0) {
                            // if a resync is forced or the total returned is less than the
                            // total count, request another sync (meaning we have more data to grab)

                            if (forceResync || (pagedInfo.getTotalReturned() < pagedInfo.getTotalCount())) {

                                //request re-sync
                                SyncServiceHelper.requestReSyncForModule(
                                        mApplicationContext, mAppDataObject.getPackageName(),
                                        mSyncTypeId);

                                //we need to check if there is internet connection
                                if (!DeviceUtil.hasInternetConnectivity((ConnectivityManager)
                                        mApplicationContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                                    notifyChildOfSyncPaused();
                                }
                                // Returning here skips both the finished notification and the
                                // failure retry.
                                return;
                            }

                            // if it is an initial sync, mark the sync anyway as finished since
                            // we are at the end (in this case, the total returned should be the
                            // same as the total count
                            if (mIsInitialSync) {
                                // The initial sync is marked finished only after its last page has
                                // been stored.
                                mAppsAdapter.updateMarkInitialSyncFinished(mAppDataObject.getPackageName());

                                // if it is a one time sync, remove the periodic sync
                                // for this module
                                if (mSyncTypeId == SyncType.ONETIME.getId()) {
                                    // A one-time sync needs no periodic schedule once the initial
                                    // data is complete.
                                    SyncServiceHelper.removePeriodicSyncForModule(mApplicationContext,
                                            mAppDataObject.getPackageName(), mSyncTypeId);
                                }
                            }

                            //notify child that sync is completely finished.
                            notifyChildOfSyncFinished();

                            return;

                        } else {
                            // Consistency check failed
                            // Reset both sync_token and last_sync_timestamp
                            // as the app is missing

                            mAppsAdapter.resetInitialSyncInfo(mAppDataObject.getPackageName());
                            return;
                        }
                    } else {
                        String reportMsg = String.format("SyncPagedInfo not included for module %s, token %s",
                                mAppDataObject.getPackageName(), mAppDataObject.getLastSyncPerformedToken());
                        ActivityMonitorHandler.getInstance().logInfo("Sync", reportMsg, ActivityLogEntityType.MAIN_APPLICATION);
                        this.manageSyncRequestFailed();
                        return;
                    }
                } else {
                    String reportMsg = String.format("Sync for module %s returned data for user %d",
                            mAppDataObject.getPackageName(), message.getUserID());
                    ActivityMonitorHandler.getInstance().logInfo("Sync", reportMsg, ActivityLogEntityType.MAIN_APPLICATION);
                    this.manageSyncRequestFailed();
                    return;
                }
            } else {
                String reportMsg = String.format("Sync for module %s returned an empty list",
                        mAppDataObject.getPackageName());
                ActivityMonitorHandler.getInstance().logInfo("Sync", reportMsg, ActivityLogEntityType.MAIN_APPLICATION);
            }
        }
        else if (result != null){
            String reportMsg = String.format("Failed to sync data for module %s. Response %d - %s",
                    mAppDataObject.getPackageName(), result.getStatusCode(), result.getStatusMessage());
            ActivityMonitorHandler.getInstance().logException("Sync", reportMsg, ActivityLogEntityType.MAIN_APPLICATION);
        }

        //sync failure
        this.manageSyncRequestFailed();
    }

    // method that communicates to the concerned Child App a sync batch of data is
    // available
    private void notifyChildOfDataReceived(String messageContent) {

        Module module = Module.locate(mAppDataObject.getPackageName());

        if (module != null) {
            module.getSyncDataProcessor(mApplicationContext).processSyncData(messageContent);
        }
    }

    /**
     * Reports the error and then blocks the calling thread for 20000 ms (20 s) before requesting a
     * resync. An interrupt only shortens the wait; the resync is still requested.
     */
    private void manageSyncRequestFailed() {
        notifyChildOfSyncError();
        //wait a while before next try
        try {Thread.sleep(20000);} catch (InterruptedException ignored) {}
        SyncServiceHelper.requestReSyncForModule(
                mApplicationContext, mAppDataObject.getPackageName(),
                mSyncTypeId);
    }
}
