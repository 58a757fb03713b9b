/*
 * Maps one Employee XML element, with its number and full name, plus an optional operation_type
 * attribute on the element tag.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Employee", strict = false)
public class EmployeeListElement {
    /**
     * Read from an XML attribute, not a child element. It has no setter, so only the XML reader
     * fills it, and it stays null when absent.
     */
    @Attribute(name = "operation_type", required = false)
    private String mOperationType;
    @Element(name = "number", required = false)
    private String mNumber;
    @Element(name = "full_name", required = false)
    private String mFullName;

    public String getOperationType() {
        return mOperationType;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }
}
