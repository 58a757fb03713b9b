/*
 * Maps one work-order allocation row in the OrmLite table "workorder_allocation" to a plain bean,
 * with the `Properties` constants giving the column names used by both the field annotations and
 * any query built on them. The generated local id sits alongside a nullable server id, so a row
 * can exist before it has a server counterpart. `clone` builds a fresh object field by field
 * instead of using `Object.clone`.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "workorder_allocation")
public class WorkOrderAllocationDataObject implements SimpleDataObject, Serializable {
    private static final long serialVersionUID = -5734373316598971953L;
    /**
     * Filled by OrmLite on insert; it stays 0 until the object has been created in the table.
     */
    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int mId;
    /**
     * Boxed so that null can mean no server id is set, unlike the primitive local id.
     */
    @DatabaseField(columnName = Properties.ServerId)
    private Integer mServerId;
    @DatabaseField(columnName = Properties.WorkOrderExternalId)
    private String mWorkorderExternalId;
    @DatabaseField(columnName = Properties.HourTypeCode)
    private String mHourTypeCode;
    @DatabaseField(columnName = Properties.EmployeeNumber)
    private String mEmployeeNumber;
    @DatabaseField(columnName = Properties.EmployeeFullName)
    private String mEmployeeFullName;
    /**
     * Boxed `Long`, so a row may carry no date at all; callers unboxing it must handle null.
     */
    @DatabaseField(columnName = Properties.DateMillis)
    private Long mDateMillis;
    @DatabaseField(columnName = Properties.Value)
    private String mValue;
    @DatabaseField(columnName = Properties.Note)
    private String mNote;

    @Override
    public void setId(int id) {
        mId = id;
    }

    @Override
    public int getId() {
        return mId;
    }

    public Integer getServerId() {
        return mServerId;
    }

    public void setServerId(Integer mServerId) {
        this.mServerId = mServerId;
    }

    public String getWorkorderExternalId() {
        return mWorkorderExternalId;
    }

    public void setWorkorderExternalId(String mWorkorderExternalId) {
        this.mWorkorderExternalId = mWorkorderExternalId;
    }

    public String getHourTypeCode() {
        return mHourTypeCode;
    }

    public void setHourTypeCode(String mHourTypeCode) {
        this.mHourTypeCode = mHourTypeCode;
    }

    public String getEmployeeNumber() {
        return mEmployeeNumber;
    }

    public void setEmployeeNumber(String mEmployeeNumber) {
        this.mEmployeeNumber = mEmployeeNumber;
    }

    public String getEmployeeFullName() {
        return mEmployeeFullName;
    }

    public void setEmployeeFullName(String mEmployeeFullName) {
        this.mEmployeeFullName = mEmployeeFullName;
    }

    public Long getDateMillis() {
        return mDateMillis;
    }

    public void setDateMillis(Long mDateMillis) {
        this.mDateMillis = mDateMillis;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String mNote) {
        this.mNote = mNote;
    }

    /**
     * Copies every column except `mId`, leaving the copy's id at the default 0 so OrmLite's create
     * treats it as a new row and generates its own id. All copied values are Strings or boxed
     * numbers, which are immutable, so sharing them is harmless. The class does not implement
     * `Cloneable`, and `super.clone` is never called; any column added later must also be copied
     * here by hand.
     */
    @Override
    public WorkOrderAllocationDataObject clone() {
        WorkOrderAllocationDataObject clonedAlloc = new WorkOrderAllocationDataObject();
        clonedAlloc.setHourTypeCode(mHourTypeCode);
        clonedAlloc.setWorkorderExternalId(mWorkorderExternalId);
        clonedAlloc.setDateMillis(mDateMillis);
        clonedAlloc.setValue(mValue);
        clonedAlloc.setEmployeeNumber(mEmployeeNumber);
        clonedAlloc.setEmployeeFullName(mEmployeeFullName);
        clonedAlloc.setNote(mNote);
        clonedAlloc.setServerId(mServerId);

        return clonedAlloc;
    }

    public static class Properties {
        public static final String Id = "id";
        public static final String ServerId = "server_id";
        public static final String WorkOrderExternalId = "work_order_external_id";
        public static final String HourTypeCode = "hour_type_code";
        public static final String EmployeeNumber = "employee_number";
        public static final String EmployeeFullName = "employee_full_name";
        public static final String DateMillis = "date_millis";
        public static final String Value = "value";
        public static final String Note = "note";
    }
}
