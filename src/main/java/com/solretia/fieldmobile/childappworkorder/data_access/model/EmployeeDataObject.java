/*
 * Maps one employee assigned to a work order, with a number, a full name and an assignment type,
 * tied to the work order by its external id string. The assignment type is kept in the table as an
 * int and becomes a WorkorderAssignmentType only in the getter and setter, so the table never
 * holds the enum itself. No constructor is declared, so ORMLite uses the implicit no-argument one.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderAssignmentType;
import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "employeedataobject")
public class EmployeeDataObject implements SimpleDataObject, Serializable {

    private static final long serialVersionUID = 6851855880882366038L;

    public static class Properties {
        public static final String Id = "id";
        public static final String WorkOrderExternalId = "work_order_external_id";
        public static final String Number = "number";
        public static final String FullName = "full_name";
        public static final String AssignmentType = "assignment_type";
    }

    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;

    @DatabaseField (columnName = Properties.WorkOrderExternalId)
    private String workorderExternalId;

    @DatabaseField (columnName = Properties.Number)
    private String number;

    @DatabaseField (columnName = Properties.FullName)
    private String fullName;

    /**
     * Holds the enum's int id, which stays 0 until setAssignmentType is called.
     */
    @DatabaseField (columnName = Properties.AssignmentType)
    private int assignmentTypeId;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getWorkorderExternalId() {
        return workorderExternalId;
    }

    public void setWorkorderExternalId(String workorderExternalId) {
        this.workorderExternalId = workorderExternalId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Rebuilds the enum from the stored id through WorkorderAssignmentType.getEnumItem on every
     * call; no enum value is cached.
     */
    public WorkorderAssignmentType getAssignmentType() {
        return WorkorderAssignmentType.getEnumItem(assignmentTypeId);
    }

    /**
     * Stores only getId() of the given type. A null argument throws NullPointerException.
     */
    public void setAssignmentType(WorkorderAssignmentType assignmentType) {
        this.assignmentTypeId = assignmentType.getId();
    }
}
