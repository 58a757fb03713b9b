/*
 * Maps one Workorder XML element. It combines the work order's identifiers and operation type with
 * nested parts: work order data, location, time tracking, employees, employee groups, free fields,
 * signature, allocations and attachments. Each nested part is its own mapped class. All parts
 * except the external id are optional, so any other getter may return null.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Workorder", strict = false)
public class WorkOrderListElement {
    /**
     * The implicit no-argument constructor leaves this initializer value in place, so the id stays
     * -1 unless the XML supplies a work_order_id attribute.
     */
    @Attribute(name = "work_order_id", required = false)
    private int mWorkorderId = -1;
    /**
     * The only required part: the Simple XML reader fails on a Workorder element that lacks
     * external_id rather than leaving it null.
     */
    @Attribute(name = "external_id", required = true)
    private String mExternalId;
    /**
     * Kept as the raw attribute text; nothing here maps it to the operation type enum.
     */
    @Attribute(name = "operation_type", required = false)
    private String mOperationType;
    @Element(name = "error_message", required = false)
    private String mErrorMessage;
    @Element(name = "WorkOrderData", required = false)
    private WorkorderData mWorkorderData;
    @Element(name = "Location", required = false)
    private Location mLocation;
    @Element(name = "TimeTracking", required = false)
    private TimeTracking mTimeTracking;
    @ElementList(name = "Employees", required = false)
    private List<WorkorderEmployeeData> mEmployees;
    @ElementList(name = "EmployeeGroups", required = false)
    private List<WorkorderEmployeeGroup> mEmployeeGroups;
    /**
     * The FreeFields element is read as a FreeFieldCollection, which in turn holds the entries
     * list, so reaching a single field takes two getters.
     */
    @Element(name = "FreeFields", required = false)
    private FreeFieldCollection mFreeFieldCollection;
    @Element(name = "Signature", required = false)
    private WorkOrderListElementSignature mWorkOrderListElementSignature;
    /**
     * Allocations and attachments are lists read directly from their wrapper elements, unlike free
     * fields, which go through a collection object.
     */
    @ElementList(name = "Allocations", required = false)
    private List<AllocationField> mAllocationsFields;
    @ElementList(name = "Attachments", required = false)
    private List<WorkorderAttachments> mAttachments;

    public int getWorkorderId() {
        return mWorkorderId;
    }

    public void setWorkorderId(int workorderId) {
        mWorkorderId = workorderId;
    }

    public String getExternalId() {
        return mExternalId;
    }

    public void setExternalId(String externalId) {
        mExternalId = externalId;
    }

    public String getOperationType() {
        return mOperationType;
    }

    public void setOperationType(String operationType) {
        mOperationType = operationType;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public WorkorderData getWorkorderData() {
        return mWorkorderData;
    }

    public void setWorkorderData(WorkorderData workorderData) {
        mWorkorderData = workorderData;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public TimeTracking getTimeTracking() {
        return mTimeTracking;
    }

    public void setTimeTracking(TimeTracking timeTracking) {
        mTimeTracking = timeTracking;
    }

    public List<WorkorderEmployeeData> getEmployees() {
        return mEmployees;
    }

    public void setEmployees(List<WorkorderEmployeeData> employees) {
        mEmployees = employees;
    }

    public List<WorkorderEmployeeGroup> getEmployeeGroups() {
        return mEmployeeGroups;
    }

    public void setEmployeeGroups(List<WorkorderEmployeeGroup> employeeGroups) {
        mEmployeeGroups = employeeGroups;
    }

    public FreeFieldCollection getFreeFieldCollection() {
        return mFreeFieldCollection;
    }

    public void setFreeFieldCollection(FreeFieldCollection freeFieldCollection) {
        mFreeFieldCollection = freeFieldCollection;
    }

    public WorkOrderListElementSignature getWorkOrderListElementSignature() {
        return mWorkOrderListElementSignature;
    }

    public void setWorkOrderListElementSignature(WorkOrderListElementSignature workOrderListElementSignature) {
        mWorkOrderListElementSignature = workOrderListElementSignature;
    }

    /**
     * Has no matching setter, so only the XML reader fills the attachments. The getter returns the
     * stored list, not a copy.
     */
    public List<WorkorderAttachments> getAttachments() {
        return mAttachments;
    }

    public List<AllocationField> getAllocationsFields() {
        return mAllocationsFields;
    }

    public void setAllocationsFields(List<AllocationField> mAllocationsFields) {
        this.mAllocationsFields = mAllocationsFields;
    }


}
