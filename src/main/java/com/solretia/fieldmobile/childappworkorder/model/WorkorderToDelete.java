/*
 * Represents a server delete request for one work order, carrying only its external id and the
 * DELETE operation type.
 */
package com.solretia.fieldmobile.childappworkorder.model;

import com.solretia.fieldmobile.childappworkorder.model.enums.ServerOperationType;

public class WorkorderToDelete extends WorkorderToProcess {

    public WorkorderToDelete(String externalId) {
        super(ServerOperationType.DELETE, externalId);
    }
}
