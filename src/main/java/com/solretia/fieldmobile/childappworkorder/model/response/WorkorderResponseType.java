/*
 * Enum of the six response kinds, ids 1 to 6, each paired with a ready-made ResponseType XML
 * fragment that encloses its id.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import android.util.SparseArray;

public enum WorkorderResponseType {
    COMMIT(1, "<ResponseType>1</ResponseType>"),
    RECEIVED(2, "<ResponseType>2</ResponseType>"),
    READ(3, "<ResponseType>3</ResponseType>"),
    SIGN(4, "<ResponseType>4</ResponseType>"),
    UPDATE_EMPLOYEE_ASSIGNMENT(5, "<ResponseType>5</ResponseType>"),
    UPDATE_WORKORDER_STATUS(6, "<ResponseType>6</ResponseType>");

    /**
     * Tag name matching the element used in every fragment above.
     */
    public static final String RESPONSE_TYPE_TAG_NAME = "ResponseType";
    private int id;
    private String idEnclosedInXmlTags;

    WorkorderResponseType(int id, String idEnclosedInXmlTags) {
        this.id = id;
        this.idEnclosedInXmlTags = idEnclosedInXmlTags;
    }

    public final int getId() {
        return id;
    }

    /**
     * Returns the stored fragment unchanged, so READ gives the ResponseType element enclosing 3.
     */
    public final String getIdEnclosedInXmlTagsString() {
        return idEnclosedInXmlTags;
    }

    /**
     * Keyed by getId() and filled by the static block, one entry per constant; ids must stay
     * distinct or a later constant replaces an earlier one.
     */
    private static SparseArray<WorkorderResponseType> lookup = new SparseArray<WorkorderResponseType>();

    static {
        for (WorkorderResponseType item : WorkorderResponseType.values()) {
            lookup.put(item.getId(), item);
        }
    }
}
