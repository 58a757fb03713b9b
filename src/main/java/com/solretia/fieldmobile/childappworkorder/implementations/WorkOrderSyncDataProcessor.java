/*
 * Forwards sync payloads to ProcessMessageTask and records sync progress in
 * SharedPreferencesOperations as a status id plus a token. A SyncStatusChangedEvent is posted on
 * the default EventBus at each change. The in-progress notice is deduplicated by status and token,
 * while pause, finish and error always write and post. Finishing clears the token, whereas pause
 * and error report the stored one.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.SyncStatusChangedEvent;
import com.solretia.fieldmobile.childappworkorder.model.enums.SyncStatus;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappworkorder.tasks.ProcessMessageTask;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISyncDataProcessor;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class WorkOrderSyncDataProcessor implements ISyncDataProcessor {

    @RootContext
    Context mContext;

    @Bean
    SharedPreferencesOperations mSharedPreferences;

    /**
     * Must be set before processSyncData, which passes it to ProcessMessageTask.
     */
    private String mModuleId;

    @Override
    public void processSyncData(String syncMessageContent) {
        ProcessMessageTask.newInstance(mContext).processSyncData(mModuleId, syncMessageContent);
    }

    @Override
    public void notifySyncInProgress(String token) {
        String spToken = mSharedPreferences.getSyncToken();
        int currentSyncStatus = mSharedPreferences.getSyncStatus();

        // An event is posted only when something changed. A repeated notice with the same token
        // while already in progress does nothing, but a new token resets the in-progress state and
        // posts again. A stored null token always counts as a change.
        if (currentSyncStatus != SyncStatus.IN_PROGRESS.getId() ||
           (spToken == null || !spToken.equals(token))) {
            mSharedPreferences.setSyncStatus(SyncStatus.IN_PROGRESS.getId());
            mSharedPreferences.setSyncToken(token);

            EventBus.getDefault().post(new SyncStatusChangedEvent(SyncStatus.IN_PROGRESS, token));
        }
    }

    @Override
    public void notifySyncPaused() {
        mSharedPreferences.setSyncStatus(SyncStatus.PAUSED.getId());
        EventBus.getDefault().post(new SyncStatusChangedEvent(SyncStatus.PAUSED, mSharedPreferences.getSyncToken()));
    }

    @Override
    public void notifySyncFinished() {
        mSharedPreferences.setSyncStatus(SyncStatus.FINISHED.getId());
        // The token is cleared so the next in-progress notice with any token is treated as new.
        mSharedPreferences.setSyncToken(null);
        EventBus.getDefault().post(new SyncStatusChangedEvent(SyncStatus.FINISHED, null));
    }

    @Override
    public void notifySyncError() {
        mSharedPreferences.setSyncStatus(SyncStatus.ERROR.getId());
        EventBus.getDefault().post(new SyncStatusChangedEvent(SyncStatus.ERROR, mSharedPreferences.getSyncToken()));
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }
}
