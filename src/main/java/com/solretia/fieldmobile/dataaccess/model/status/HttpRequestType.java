/*
 * Encodes GET, PUT and POST as ids 1 to 3. getEnumItem scans the constants and returns null for
 * any other id, so callers must handle a null result.
 */
package com.solretia.fieldmobile.dataaccess.model.status;

public enum HttpRequestType {

    GET(1),
    PUT(2),
    POST(3);

    private final int mId;

    HttpRequestType(final int typeId) {
        mId = typeId;
    }

    public final int getId() {
        return mId;
    }

    public static HttpRequestType getEnumItem(final int requestTypeValue) {
        for (HttpRequestType requestType : HttpRequestType.values()) {
            if (requestType.getId() == requestTypeValue) {
                return requestType;
            }
        }
        return null;
    }
}
