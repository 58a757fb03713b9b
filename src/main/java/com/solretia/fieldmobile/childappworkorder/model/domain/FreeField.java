/*
 * Describes one custom field of a work order as a FreeField XML element: its name, value, type,
 * read-only flag, sort order and dropdown options. An instance is built empty for the XML reader
 * or copied from a stored custom-field data object.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FreeField", strict = false)
public class FreeField {
    @Element(name = "field_name", required = false)
    private String mFieldName;
    @Element(name = "field_value", required = false)
    private String mFieldValue;
    /**
     * A primitive int, so it keeps the -1 set by the no-argument constructor when field_type is
     * absent, while the Integer fields stay null.
     */
    @Element(name = "field_type", required = false)
    private int mFieldType;
    @Element(name = "read_only", required = false)
    private Integer mReadOnly;
    @Element(name = "sort_order", required = false)
    private int mSortOrder;
    @Element(name = "drop_down", required = false)
    private Integer mDropDown;
    @ElementList(name = "DropdownList", required = false)
    private List<DropDownFreeField> mDropDownList;

    /**
     * Sets the text and Integer fields to null and the two int fields to -1. The XML reader then
     * overwrites these with any elements it finds.
     */
    public FreeField() {
        this(null, null, -1, null, -1, null, null);
    }

    public FreeField(CustomFieldDataObject field) {
        // The raw List cast only changes the static type; it copies and converts none of the
        // elements.
        this(field.getFieldName(), field.getFieldValue(), field.getFieldType(), field.getReadOnly(), field.getSortOrder(),field.getDropDown(), (List) field.getDropDownList());
    }

    public FreeField(String fieldName, String fieldValue, int fieldType, Integer readOnly, int sortOrder,Integer dropDown, List<DropDownFreeField> dropDownList) {
        mFieldName = fieldName;
        mFieldValue = fieldValue;
        mFieldType = fieldType;
        mReadOnly = readOnly;
        mSortOrder = sortOrder;
        mDropDown = dropDown;
        mDropDownList = dropDownList;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public void setFieldName(String fieldName) {
        mFieldName = fieldName;
    }

    public String getFieldValue() {
        return mFieldValue;
    }

    public void setFieldValue(String fieldValue) {
        mFieldValue = fieldValue;
    }

    public int getFieldType() {
        return mFieldType;
    }

    public Integer getReadOnly() {
        return mReadOnly;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public Integer getDropDown() { return mDropDown; }

    public List<DropDownFreeField> getDropDownList() {
        return mDropDownList;
    }
}
