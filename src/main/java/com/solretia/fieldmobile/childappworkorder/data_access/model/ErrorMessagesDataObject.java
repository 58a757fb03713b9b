/*
 * Maps one error message linked to a work order by its external id. That column has no unique
 * constraint, so one work order can hold many error rows. Unlike the sibling models it does not
 * implement SimpleDataObject, though it has the same getId and setId pair.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Model class for error table
 */
@DatabaseTable(tableName = "errormessagedataobject")
public class ErrorMessagesDataObject implements Serializable {

    private static final long serialVersionUID = -3713056249220549927L;

    public class Properties {
        public static final String Id = "id";
        public static final String ErrorMessage = "error_message";
        public static final String WorkOrderExternalID = "work_order_external_id";
    }

    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int mId;

    @DatabaseField(columnName = Properties.ErrorMessage)
    private String mErrorMessage;

    @DatabaseField(columnName = Properties.WorkOrderExternalID)
    private String mWorkorderExternalID;

    /**
     * Needed by ORMLite to build objects from rows.
     */
    public ErrorMessagesDataObject() {

    }

    /**
     * Leaves mId at 0, so the database generates it when the row is created.
     */
    public ErrorMessagesDataObject(String errorMessage, String workorderExternalID) {
        this.mErrorMessage = errorMessage;
        this.mWorkorderExternalID = workorderExternalID;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getWorkorderExternalID() {
        return mWorkorderExternalID;
    }

    public void setWorkorderExternalID(String workorderExternalID) {
        this.mWorkorderExternalID = workorderExternalID;
    }
}
