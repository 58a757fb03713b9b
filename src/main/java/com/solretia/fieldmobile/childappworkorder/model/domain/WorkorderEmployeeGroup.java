/*
 * Maps one EmployeeGroupData XML element to a group name and an assignment type id, read from the
 * same assignment_type_id element name as the employee record. An absent name reads as null and an
 * absent id as 0.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class to describe employee group data.
 *
 */
@Root(name = "EmployeeGroupData", strict = false)
public class WorkorderEmployeeGroup {

    @Element(name = "group_name", required = false)
    private String mGroupName;

    @Element(name = "assignment_type_id", required = false)
    private int mAssignmentTypeId;

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String pGroupName) {
        mGroupName = pGroupName;
    }

    public int getAssignmentTypeId() {
        return mAssignmentTypeId;
    }

    public void setAssignmentTypeId(int pAssignmentTypeId) {
        mAssignmentTypeId = pAssignmentTypeId;
    }
}
