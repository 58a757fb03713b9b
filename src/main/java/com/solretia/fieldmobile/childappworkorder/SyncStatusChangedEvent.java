/*
 * Immutable event pairing a SyncStatus with a String token; both are set once in the constructor
 * and only read back, since no setter exists.
 */
package com.solretia.fieldmobile.childappworkorder;

import com.solretia.fieldmobile.childappworkorder.model.enums.SyncStatus;

public class SyncStatusChangedEvent {

    private SyncStatus mSyncStatus;
    private String mToken;

    public SyncStatusChangedEvent(SyncStatus status, String token) {
        mSyncStatus = status;
        mToken = token;
    }

    public SyncStatus getSyncStatus() {
        return mSyncStatus;
    }

    public String getToken() {
        return mToken;
    }
}
