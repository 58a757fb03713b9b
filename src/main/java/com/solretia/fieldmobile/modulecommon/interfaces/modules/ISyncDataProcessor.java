/*
 * Handles sync data and is told when a sync is in progress, finished, failed or paused.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface ISyncDataProcessor {
    void processSyncData(String syncData);

    void notifySyncInProgress(String syncData);

    void notifySyncFinished();

    void notifySyncError();

    void notifySyncPaused();
}
