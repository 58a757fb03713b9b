/*
 * Maps one employee group assigned to a work order, with a group name and an assignment type
 * stored as an int id, tied to the work order by its external id string. It uses the same
 * work_order_external_id column name and the same assignment type conversion as the employee
 * table, so both tables are filtered for a work order in the same way.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderAssignmentType;
import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "employeegroupdataobject")
public class EmployeeGroupDataObject implements SimpleDataObject, Serializable {

    private static final long serialVersionUID = 153087506945673323L;

    public static class Properties {
        public static final String Id = "id";
        public static final String WorkOrderExternalId = "work_order_external_id";
        public static final String Name = "name";
        public static final String AssignmentType = "assignment_type";
    }

    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;

    @DatabaseField (columnName = Properties.WorkOrderExternalId)
    private String workorderExternalId;

    @DatabaseField (columnName = Properties.Name)
    private String name;

    /**
     * Holds WorkorderAssignmentType's int id, which is 0 until a type is set.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Rebuilt from the stored id through getEnumItem on each call. The setter below stores getId()
     * and throws NullPointerException for a null type.
     */
    public WorkorderAssignmentType getAssignmentType() {
        return WorkorderAssignmentType.getEnumItem(assignmentTypeId);
    }

    public void setAssignmentType(WorkorderAssignmentType assignmentType) {
        this.assignmentTypeId = assignmentType.getId();
    }
}
