/*
 * Runs each sync the framework delivers for this app's account and dispatches on the extras bundle
 * built by SyncServiceHelper. A bundle with both PACK_NAME and SYNC_TYPE_ID targets a single
 * module. Otherwise the SEND_LOGS and CHECK_MESSAGE_UPDATES flags choose between log upload and
 * the notifications task, and SEND_LOGS wins if both are set.
 */
package com.solretia.fieldmobile.mainapp.server.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.solretia.fieldmobile.dataaccess.model.status.SyncType;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.mainapp.server.logging.LogSender;
import com.solretia.fieldmobile.mainapp.server.modules.data.CadOperations;
import com.solretia.fieldmobile.mainapp.server.modules.data.InsertFakeNotificationsTask;
import com.solretia.fieldmobile.mainapp.server.modules.data.SyncModuleDataTask;

class SyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "SyncAdapter";

    SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, final Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // syncs run only while the application is in the foreground
        if (SharedPreferencesOperations.getInstance(getContext()).isApplicationInForeground()) {
            // A null extras bundle, or one with none of the recognised keys, ends the sync without
            // doing any work.
            if (extras != null) {
                if (extras.containsKey("PACK_NAME") && extras.containsKey("SYNC_TYPE_ID")) {
                    final String modulePackName = extras.getString("PACK_NAME");
                    int moduleSyncTypeId = extras.getInt("SYNC_TYPE_ID");

                    // Only a continuous-intergraph module that CadOperations.validate accepts goes
                    // to CadOperations. Any other sync type id, or a module that fails validation,
                    // falls back to a SyncModuleDataTask built with the same pack name and id.
                    if (moduleSyncTypeId == SyncType.CONTINUOUS_INTERGRAPH.getId() && CadOperations.validate(Module.locate(modulePackName))) {
                        CadOperations.requestData(getContext());
                    } else {
                        SyncModuleDataTask syncData = new SyncModuleDataTask(getContext(), modulePackName, moduleSyncTypeId);
                        syncData.doWorkAsync();
                    }
                } else {
                    // Bundle.getBoolean returns false for an absent key, so a bundle with neither
                    // flag passes through both tests and does nothing.
                    if (extras.getBoolean("SEND_LOGS")) {
                        LogSender.getInstance().sendPendingLogsAsync();
                    } else if (extras.getBoolean("CHECK_MESSAGE_UPDATES")) {
                        InsertFakeNotificationsTask insertFakeNotificationsTask = InsertFakeNotificationsTask.getInstance(getContext());
                        insertFakeNotificationsTask.doWorkAsync();
                    }
                }
            }
        }
    }
}
