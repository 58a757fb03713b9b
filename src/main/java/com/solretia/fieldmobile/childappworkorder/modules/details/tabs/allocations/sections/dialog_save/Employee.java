package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save;

import java.io.Serializable;

/**
 * An employee as the allocation dialog shows and picks it: full name and employee number.
 */
public class Employee implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mName;
    private String mNumber;

    public Employee(String fullName, String number) {
        mName = fullName;
        mNumber = number;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }
}
