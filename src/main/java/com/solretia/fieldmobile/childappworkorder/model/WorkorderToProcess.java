/*
 * Pairs a server operation type with a work order's external id. Subclasses fix the type, and
 * there are no setters, so neither value can change after construction.
 */
package com.solretia.fieldmobile.childappworkorder.model;

import com.solretia.fieldmobile.childappworkorder.model.enums.ServerOperationType;

public class WorkorderToProcess {
    private ServerOperationType mOperationType;
    private String mExternalId;

    public WorkorderToProcess(ServerOperationType operationType, String id) {
        mOperationType = operationType;
        mExternalId = id;
    }

    public ServerOperationType getOperationType() {
        return mOperationType;
    }

    public String getExternalId() {
        return mExternalId;
    }
}
