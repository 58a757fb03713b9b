/*
 * Defines the sending states of a work order's take, start, stop, realize and sign messages, each
 * with a numeric status id. The declaration order groups states by action and does not follow the
 * ids, which run from 0 to 17 with each id used once. A static SparseArray, filled from all
 * constants, resolves ids back to constants.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model.enums;

import android.util.SparseArray;

public enum WorkorderSendingStatusEnum {

    //Related to take
    READONLY (0),
    OPEN (1),

    SENDING_TAKE_MSG (2),
    SENDING_TAKE_AND_START_MSG (13),

    TAKE_MSG_SENT_AWAITING_CONFIRMATION (3),
    TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION (14),

    //Related to start
    WORK_NOT_STARTED (4),
    SENDING_START_MSG (5),

    START_MSG_SENT_AWAITING_CONFIRMATION (6),
    WORK_STARTED (7),

    //Related to stop
    SENDING_STOP_MSG (8),

    STOP_MSG_SENT_AWAITING_CONFIRMATION (9),

    //Related to realize
    SENDING_REALIZE_MSG (10),

    REALIZE_MSG_SENT_AWAITING_CONFIRMATION (11),
    REALIZED (12),

    //Related to e-sign
    SENDING_SIGN_MSG (15),
    SIGN_MSG_SENT_AWAITING_CONFIRMATION (16),
    SIGNED (17);

    private static final SparseArray<WorkorderSendingStatusEnum> lookup = new SparseArray<>(20);

    static {
        for (WorkorderSendingStatusEnum item : WorkorderSendingStatusEnum.values()) {
            lookup.put(item.getStatusId(), item);
        }
    }

    private final int mStatusId;

    WorkorderSendingStatusEnum(int statusId) {
        mStatusId = statusId;
    }

    public final int getStatusId() {
        return mStatusId;
    }

    /**
     * Returns null for any id without a constant, such as 18 or -1, so callers must handle null,
     * unlike the fallback lookups in the assignment and colour enums.
     */
    public static WorkorderSendingStatusEnum getItem(int statusId){
        return lookup.get(statusId);
    }
}
