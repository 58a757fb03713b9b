/*
 * Carries everything needed to insert or update one work order on the server: the work order
 * itself, its signature, location point, custom fields, time tracking, items, employees, employee
 * groups, allocations and an error message. The base class tags it INSERT_OR_UPDATE. Values are
 * set only in the constructor and read back through getters, because there are no setters.
 */
package com.solretia.fieldmobile.childappworkorder.model;

import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeGroupDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ErrorMessagesDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderPoiDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderSignatureDataObject;
import com.solretia.fieldmobile.childappworkorder.model.enums.ServerOperationType;

import java.util.ArrayList;

public class WorkorderToUpdate extends WorkorderToProcess {

    private WorkOrderDataObject mWorkOrder;
    private WorkOrderSignatureDataObject mWorkOrderSignature;
    private WorkOrderPoiDataObject mWorkOrderPoi;
    private ArrayList<CustomFieldDataObject> mCustomFieldsList;
    private TimeTrackingDataObject mTimeTracking;
    private ArrayList<ItemDataObject> mItemsList;
    private ArrayList<EmployeeDataObject> mEmployeesList;
    private ArrayList<EmployeeGroupDataObject> mEmployeeGroupsList;
    private ArrayList<WorkOrderAllocationDataObject> mAllocations;
    private ErrorMessagesDataObject mErrorMessage;

    /**
     * Stores each argument as given, with no null checks and no copying, so the lists are shared
     * with the caller and later changes to them show through the getters. The four list parameters
     * have different element types, so the compiler rejects a swapped pair, but the single objects
     * and null values are not checked. Allocations come before the error message in the argument
     * order.
     */
    public WorkorderToUpdate(String externalId, WorkOrderDataObject workOrder,
                             WorkOrderSignatureDataObject workOrderSignature, WorkOrderPoiDataObject workOrderPoi,
                             ArrayList<CustomFieldDataObject> customFieldsList, TimeTrackingDataObject timeTracking,
                             ArrayList<ItemDataObject> itemsList, ArrayList<EmployeeDataObject> employeesList,
                             ArrayList<EmployeeGroupDataObject> employeeGroupsList, ArrayList<WorkOrderAllocationDataObject> Allocations, ErrorMessagesDataObject errorMessage) {
        // The operation type is fixed here, so callers cannot build an update request with any
        // other type.
        super(ServerOperationType.INSERT_OR_UPDATE, externalId);
        mWorkOrder = workOrder;
        mWorkOrderSignature = workOrderSignature;
        mWorkOrderPoi = workOrderPoi;
        mCustomFieldsList = customFieldsList;
        mTimeTracking = timeTracking;
        mItemsList = itemsList;
        mEmployeesList = employeesList;
        mEmployeeGroupsList = employeeGroupsList;
        mAllocations = Allocations;
        mErrorMessage = errorMessage;
    }

    public WorkOrderDataObject getWorkOrder() {
        return mWorkOrder;
    }

    public WorkOrderSignatureDataObject getWorkOrderSignature() {
        return mWorkOrderSignature;
    }

    public WorkOrderPoiDataObject getWorkOrderPoi() {
        return mWorkOrderPoi;
    }

    /**
     * Returns the stored list itself, so edits made through it change this request.
     */
    public ArrayList<CustomFieldDataObject> getCustomFieldsList() {
        return mCustomFieldsList;
    }

    public TimeTrackingDataObject getTimeTracking() {
        return mTimeTracking;
    }

    public ArrayList<ItemDataObject> getItemsList() {
        return mItemsList;
    }

    public ArrayList<EmployeeDataObject> getEmployeesList() {
        return mEmployeesList;
    }

    public ArrayList<EmployeeGroupDataObject> getEmployeeGroupsList() {
        return mEmployeeGroupsList;
    }

    public ErrorMessagesDataObject getErrorMessage() {
        return mErrorMessage;
    }

    public ArrayList<WorkOrderAllocationDataObject> getAllocations() {
        return mAllocations;
    }
}
