/*
 * Maps one custom field of a work order to an ORMLite table: its name, value, type, sort order,
 * and read-only and drop-down markers. It is tied to the work order by the work order's external
 * id string rather than by a foreign key. Its drop-down options live in
 * DropDownFreeFieldDataObject rows that point back at this row through their parent column.
 * ORMLite fills the option collection from those rows when this object is read.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

/**
 * Custom field model object. Custom field, from list of custom fields,
 * is marked with columnName Name.
 */
@DatabaseTable(tableName = "customfielddataobject")
public class CustomFieldDataObject implements SimpleDataObject, Serializable {

    private static final long serialVersionUID = -2735366082054249646L;

    /**
     * Column name constants shared by the field annotations below and by queries that filter on
     * these columns. Changing a value renames the database column as well.
     */
    public static class Properties {
        public static final String Id = "id";
        public static final String Name = "name";
        public static final String Value = "field_value";
        public static final String Type = "field_type";
        public static final String ReadOnly = "read_only";
        public static final String SortOrder = "sort_order";
        public static final String DropDown = "drop_down";
        public static final String DropDownList = "drop_down_list";
        public static final String WorkOrderExternalId = "work_order_external_id";
    }

    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;

    @DatabaseField(columnName = Properties.Name)
    private String fieldName;

    @DatabaseField(columnName = Properties.Value)
    private String fieldValue;

    @DatabaseField(columnName = Properties.Type)
    private int fieldType;

    /**
     * Boxed so that a NULL column comes back as null, and the same holds for dropDown below.
     * Callers that unbox either value must check for null first.
     */
    @DatabaseField(columnName = Properties.ReadOnly)
    private Integer readOnly;

    @DatabaseField(columnName = Properties.SortOrder)
    private int sortOrder;

    @DatabaseField(columnName = Properties.DropDown)
    private Integer dropDown;

    /**
     * Not a column of this table. With eager = true, ORMLite loads every child row whose parent is
     * this object as soon as this object is read, so the list is there without a further query.
     */
    @ForeignCollectionField(columnName = Properties.DropDownList, eager = true)
    private Collection<DropDownFreeFieldDataObject> mDropDownList;

    @DatabaseField(columnName = Properties.WorkOrderExternalId)
    private String workOrderExternalId;

    /**
     * No-argument constructor that ORMLite calls when it builds an object from a row.
     */
    public CustomFieldDataObject() {
    }

    /**
     * Sets every column field but leaves the drop-down list null. The list is filled only by
     * setDropDownList or when ORMLite reads the row.
     */
    public CustomFieldDataObject(int id, String nameName, String valueName, int typeName, Integer readOnly, int sortOrderName, Integer dropDown, String workorderExternalId) {
        this.id = id;
        this.fieldName = nameName;
        this.fieldValue = valueName;
        this.fieldType = typeName;
        this.readOnly = readOnly;
        this.sortOrder = sortOrderName;
        this.dropDown = dropDown;
        this.workOrderExternalId = workorderExternalId;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int mId) {
        this.id = mId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public int getFieldType() {
        return fieldType;
    }

    public String getWorkOrderExternalId() {
        return workOrderExternalId;
    }

    public Integer getDropDown() {
        return dropDown;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public Integer getReadOnly() {
        return readOnly;
    }

    public Collection<DropDownFreeFieldDataObject> getDropDownList() {
        return mDropDownList;
    }

    public void setDropDownList(Collection<DropDownFreeFieldDataObject> dropDownList) {
        this.mDropDownList = dropDownList;
    }
}
