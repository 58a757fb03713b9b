/*
 * Lists the entity kinds synced with the server. Each kind pairs a lowercase token with three
 * string resource ids, one each for the in-progress, paused and error messages. locate turns a
 * token back into a constant by a linear scan. getMessageResourceId picks one of the three
 * messages from a SyncStatus.
 */
package com.solretia.fieldmobile.childappworkorder.model.enums;

import com.solretia.fieldmobile.childappworkorder.R;

/**
 * This enum class holds the different entity types that can be synced with the server
 */
public enum SyncEntityType {

    HOUR_TYPES("hourtypes", R.string.workorder_txt_syncing_hts_message, R.string.workorder_txt_sync_paused_hts_message, R.string.workorder_txt_sync_error_hts_message),
    EMPLOYEES("employees", R.string.workorder_txt_syncing_employees_message, R.string.workorder_txt_sync_paused_employees_message, R.string.workorder_txt_sync_error_employees_message),
    WORKORDERS("workorders", R.string.workorder_txt_syncing_workorders_message, R.string.workorder_txt_sync_paused_workorders_message, R.string.workorder_txt_sync_error_workorders_message);

    private String mToken;
    private int mInProgressMessageResourceId;
    private int mPausedMessageResourceId;
    private int mOnErrorMessageResourceId;

    SyncEntityType(String token, int inProgressMessageResourceId, int pausedMessageResourceId, int onErrorMessageResourceId) {
        this.mToken = token;
        this.mInProgressMessageResourceId = inProgressMessageResourceId;
        this.mPausedMessageResourceId = pausedMessageResourceId;
        this.mOnErrorMessageResourceId = onErrorMessageResourceId;
    }

    /**
     * There are two different fallbacks. A null token yields HOUR_TYPES. A non-null token that
     * matches no constant yields WORKORDERS. Matching uses case-sensitive equals, so "Employees"
     * falls through to WORKORDERS.
     */
    public static SyncEntityType locate(String token) {
        if (token == null) {
            return HOUR_TYPES;
        }

        for (SyncEntityType type : SyncEntityType.values()) {
            if (type.getToken().equals(token)) {
                return type;
            }
        }

        return SyncEntityType.WORKORDERS;
    }

    public final String getToken() {
        return this.mToken;
    }

    /**
     * Any status other than IN_PROGRESS or PAUSED, FINISHED included, gets the error message id. A
     * null status throws NullPointerException when the switch reads it.
     */
    public final int getMessageResourceId(SyncStatus status) {
        switch (status) {
            case IN_PROGRESS: {
                return this.mInProgressMessageResourceId;
            }
            case PAUSED: {
                return this.mPausedMessageResourceId;
            }
            case ERROR:
            default: {
                return this.mOnErrorMessageResourceId;
            }
        }
    }

}
