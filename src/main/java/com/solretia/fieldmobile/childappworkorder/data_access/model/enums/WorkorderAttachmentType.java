/*
 * Lists attachment kinds with fixed numeric ids 1 to 3, exposed through getId; this enum has no
 * reverse lookup.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model.enums;

public enum WorkorderAttachmentType {

    ITEM(1),
    COMMENT(2),
    OTHER(3);

    private int id;

    public final int getId() {
        return id;
    }

    WorkorderAttachmentType(int id) {
        this.id = id;
    }
}
