/*
 * Stores a captured signature for a work order as an OrmLite row, keeping the image bytes in a
 * BYTE_ARRAY column together with the signer's name, a `long` date and an editable flag. Unlike
 * the other work-order models, it does not implement `SimpleDataObject`, though it still exposes
 * `getId`/`setId`. `getCopy` produces an unsaved duplicate through the five-argument constructor.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "workordersignaturedataobject")
public class WorkOrderSignatureDataObject implements Serializable {
    private static final long serialVersionUID = -7340634223325687476L;
    @DatabaseField(columnName = WorkOrderSignatureDataObject.Properties.Id, generatedId = true)
    private int id;
    @DatabaseField(columnName = WorkOrderSignatureDataObject.Properties.WorkOrderExternalId)
    private String mWorkorderExternalId;
    @DatabaseField(columnName = WorkOrderSignatureDataObject.Properties.Name)
    private String mName;
    /**
     * Primitive `long`, so an object built by the no-arg constructor reads 0 here until it is set
     * or loaded.
     */
    @DatabaseField(columnName = WorkOrderSignatureDataObject.Properties.Date)
    private long mDate;
    /**
     * Persisted as raw bytes via `DataType.BYTE_ARRAY`; the getter and setter hand out and keep
     * the caller's array itself.
     */
    @DatabaseField(columnName = Properties.Signature, dataType = DataType.BYTE_ARRAY)
    private byte[] mSignature;
    @DatabaseField(columnName = WorkOrderSignatureDataObject.Properties.IsEditable)
    private boolean mIsEditable;

    // No-arg constructor needed by OrmLite
    public WorkOrderSignatureDataObject() {}

    public WorkOrderSignatureDataObject(String workorderExternalId, String name, byte[] signaturePng, long date, boolean isEditable) {
        mWorkorderExternalId = workorderExternalId;
        mName = name;
        mDate = date;
        mSignature = signaturePng;
        mIsEditable = isEditable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public byte[] getSignature() {
        return mSignature;
    }

    public void setSignature(byte[] signature) {
        mSignature = signature;
    }

    public String getWorkorderExternalId() {
        return mWorkorderExternalId;
    }

    public void setWorkorderExternalId(String externalId) {
        mWorkorderExternalId = externalId;
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    public void setIsEditable(boolean editable) {
        mIsEditable = editable;
    }

    /**
     * Leaves the copy's id at 0, so saving it with OrmLite creates a new row. The signature array
     * is passed by reference, so the copy and the original share one `byte[]`, and writing into
     * its bytes changes both.
     */
    public WorkOrderSignatureDataObject getCopy() {
        WorkOrderSignatureDataObject copy = new WorkOrderSignatureDataObject(
                mWorkorderExternalId,
                mName,
                mSignature,
                mDate,
                mIsEditable
        );

        return copy;
    }

    /**
     * Column names used by the annotations above; the editable flag is stored under "editable".
     */
    public static class Properties {
        public static final String Id = "id";
        public static final String Name = "name";
        public static final String Date = "date";
        public static final String Signature = "signature";
        public static final String WorkOrderExternalId = "work_order_external_id";
        public static final String IsEditable = "editable";
    }
}
