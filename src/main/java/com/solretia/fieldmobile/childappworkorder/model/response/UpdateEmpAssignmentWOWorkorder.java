/*
 * Describes an employee-assignment update on one workorder: the workorder external id, the
 * employee number, an integer update action and an integer response type. It is serialized as the
 * Workorder element of UpdateEmpAssignmentWOContent. All four elements are required.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UpdateEmpAssignmentWOWorkorder {

    @Element(name = "WorkorderExternalId", required = true)
    private String mWorkorderExternalId;

    /**
     * Unlike the other workorder bodies, the employee number is required here, so reading fails
     * without it.
     */
    @Element(name = "EmployeeNumber", required = true)
    private String mEmployeeNumber;

    /**
     * Stored as a raw int. No range check is made, so the constructor and setter accept any value.
     */
    @Element(name = "UpdateAction", required = true)
    private int mUpdateAction;

    @Element(name = "ResponseType", required = true)
    private int mResponseType;

    public UpdateEmpAssignmentWOWorkorder() {
    }

    /**
     * The action arrives already as an int, while the response type is converted through getId().
     * A null responseType therefore throws NullPointerException.
     */
    public UpdateEmpAssignmentWOWorkorder(String workorderExternalId, String employeeNumber, int updateAction, WorkorderResponseType responseType) {

        this.mWorkorderExternalId = workorderExternalId;
        this.mEmployeeNumber = employeeNumber;
        this.mUpdateAction = updateAction;
        this.mResponseType = responseType.getId();

    }

    public String getWorkorderExternalId() {
        return mWorkorderExternalId;
    }

    public void setWorkorderExternalId(String workorderExternalId) {
        this.mWorkorderExternalId = workorderExternalId;
    }

    public String getEmployeeNumber() {
        return mEmployeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.mEmployeeNumber = employeeNumber;
    }

    public int getResponseType() {
        return mResponseType;
    }

    public void setResponseType(int responseType) {
        this.mResponseType = responseType;
    }

    public int getUpdateAction() {
        return mUpdateAction;
    }

    public void setUpdateAction(int updateAction) {
        this.mUpdateAction = updateAction;
    }

}
