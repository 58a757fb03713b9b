package com.solretia.fieldmobile.mainapp.server.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the SyncAdapter for the sync framework. One adapter serves the whole process.
 */
public class SyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static SyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }

    /**
     * Cancels a sync that is running for the user who has just logged out.
     */
    public static void notifyUserHasLoggedOut() {
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter != null) {
                sSyncAdapter.onSyncCanceled();
            }
        }
    }
}
