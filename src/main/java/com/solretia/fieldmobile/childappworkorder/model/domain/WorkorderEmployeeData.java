/*
 * Maps one EmployeeData XML element to an employee number, a name and an assignment type id,
 * filled by the Simple framework and otherwise changed only through its setters. Missing elements
 * leave the strings null and the id 0, and extra elements are ignored because the root is
 * non-strict.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class to describe employee data
 *
 */
@Root(name = "EmployeeData", strict = false)
public class WorkorderEmployeeData {

    @Element(name = "employee_number", required = false)
    private String mEmployeeNumber;

    @Element(name = "employee_name", required = false)
    private String mEmployeeName;

    @Element(name = "assignment_type_id", required = false)
    private int mAssignmentTypeId;

    public String getEmployeeNumber() {
        return mEmployeeNumber;
    }

    public void setEmployeeNumber(String pEmployeeNumber) {
        mEmployeeNumber = pEmployeeNumber;
    }

    public String getEmployeeName() {
        return mEmployeeName;
    }

    public void setEmployeeName(String pEmployeeName) {
        mEmployeeName = pEmployeeName;
    }

    public int getAssignmentTypeId() {
        return mAssignmentTypeId;
    }

    public void setAssignmentTypeId(int pAssignmentTypeId) {
        mAssignmentTypeId = pAssignmentTypeId;
    }
}
