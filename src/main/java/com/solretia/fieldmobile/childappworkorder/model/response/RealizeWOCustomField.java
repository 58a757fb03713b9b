package com.solretia.fieldmobile.childappworkorder.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One custom (free) field with its value, sent in the CustomFieldCollection of STOP and COMMIT.
 */
@Root(name = "CustomField", strict = false)
public class RealizeWOCustomField {
    @Element(name = "FieldName", required = false)
    private String mFieldName;
    @Element(name = "FieldValue", required = false)
    private String mFieldValue;
    @Element(name = "FieldType", required = false)
    private int mFieldType;

    public RealizeWOCustomField() {
    }

    public RealizeWOCustomField(String fieldName, String fieldValue, int fieldType) {
        mFieldName = fieldName;
        mFieldValue = fieldValue;
        mFieldType = fieldType;
    }
}
