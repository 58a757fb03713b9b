/*
 * Enum of the two status updates, start and stop, each with a fixed numeric id.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

public enum UpdateWorkorderStatusType {
    START(1),
    STOP(2);

    private int mId;

    UpdateWorkorderStatusType(int id) {
        mId = id;
    }

    public final int getId() {
        return mId;
    }
}
