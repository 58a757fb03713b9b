/*
 * Encodes message operations as ids 1 to 3, kept in a SparseArray that is filled once when the
 * class loads. locate reads that array, so locate(2) gives UPDATE, and an id with no entry, such
 * as 4, gives null.
 */
package com.solretia.fieldmobile.dataaccess.model.status;

import android.util.SparseArray;

public enum MessageOperationType {

    GET(1),
    UPDATE(2),
    DELETE(3);

    private static SparseArray<MessageOperationType> sLookup = new SparseArray<>(3);

    static {
        for (MessageOperationType messageOperationType : MessageOperationType.values()) {
            sLookup.put(messageOperationType.getTypeId(), messageOperationType);
        }
    }

    private final int mTypeId;

    MessageOperationType(final int typeId) {
        mTypeId = typeId;
    }

    public final int getTypeId() {
        return mTypeId;
    }

    public static MessageOperationType locate(final int typeId) {
        return sLookup.get(typeId);
    }
}
