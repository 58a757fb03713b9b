/*
 * Encodes request states as ids 1 to 3. getItem scans the constants in order and falls back to
 * FAILED for an unknown id, so getItem(0) and getItem(9) both give FAILED, never null.
 */
package com.solretia.fieldmobile.dataaccess.model.status;

public enum HttpRequestStatusType {

    PENDING(1),
    FAILED(2),
    COMPLETED(3);

    private final int mId;

    HttpRequestStatusType(final int id) {
        mId = id;
    }

    public final int getId() {
        return mId;
    }

    public static HttpRequestStatusType getItem(final int ID) {
        for (HttpRequestStatusType status: HttpRequestStatusType.values()) {
            if (status.getId() == ID) {
                return status;
            }
        }
        return FAILED;
    }
}
