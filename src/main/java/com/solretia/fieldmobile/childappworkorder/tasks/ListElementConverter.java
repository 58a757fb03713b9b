/*
 * Converts one deserialized WorkOrderListElement into a WorkorderToProcess: a WorkorderToDelete
 * that carries only the external id, or a WorkorderToUpdate that bundles the database objects
 * built from the element. convert picks the path from the operation type. The update path calls
 * one static builder per target object, and each builder stamps the element's external id onto
 * what it returns so every row can be joined back to its work order. Dates are resolved through
 * DateTimeHelper using the supplied Context. Any exception thrown during conversion is logged, and
 * the element yields null.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.DropDownFreeFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeGroupDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ErrorMessagesDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderPoiDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderSignatureDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderAssignmentType;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderAttachmentType;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
import com.solretia.fieldmobile.childappworkorder.helpers.StringHelper;
import com.solretia.fieldmobile.childappworkorder.model.WorkorderToDelete;
import com.solretia.fieldmobile.childappworkorder.model.WorkorderToProcess;
import com.solretia.fieldmobile.childappworkorder.model.WorkorderToUpdate;
import com.solretia.fieldmobile.childappworkorder.model.domain.AllocationField;
import com.solretia.fieldmobile.childappworkorder.model.domain.DropDownFreeField;
import com.solretia.fieldmobile.childappworkorder.model.domain.FreeField;
import com.solretia.fieldmobile.childappworkorder.model.domain.FreeFieldCollection;
import com.solretia.fieldmobile.childappworkorder.model.domain.Location;
import com.solretia.fieldmobile.childappworkorder.model.domain.TimeTracking;
import com.solretia.fieldmobile.childappworkorder.model.domain.WorkOrderListElement;
import com.solretia.fieldmobile.childappworkorder.model.domain.WorkorderAttachments;
import com.solretia.fieldmobile.childappworkorder.model.domain.WorkorderAttachmentsJsonDataItem;
import com.solretia.fieldmobile.childappworkorder.model.domain.WorkorderEmployeeData;
import com.solretia.fieldmobile.childappworkorder.model.domain.WorkorderEmployeeGroup;
import com.solretia.fieldmobile.childappworkorder.model.enums.FreeFieldType;
import com.solretia.fieldmobile.childappworkorder.model.enums.ServerOperationType;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Holds no fields and all helpers are static, so a single injected instance can convert any number
 * of elements in turn.
 */
@EBean
public class ListElementConverter {

    /**
     * Returns null for a null element, and also when any step throws; the exception is logged
     * under "ProcessData" rather than propagated, so callers must skip null results.
     */
    @Nullable
    public WorkorderToProcess convert(final WorkOrderListElement element, Context context) {
        WorkorderToProcess workorderInfo = null;
        try {
            if (element != null) {
                // Insert-or-update is the default, so a missing or unrecognised operation type is
                // never treated as a delete.
                ServerOperationType opType = ServerOperationType.INSERT_OR_UPDATE;
                if (element.getOperationType() != null) {
                    String operationTypeNumberString = element.getOperationType();
                    // The value is trimmed before it is compared, so a DELETE id padded with
                    // whitespace still matches.
                    operationTypeNumberString = operationTypeNumberString.trim();
                    if (operationTypeNumberString.equals(ServerOperationType.DELETE.getId())) {
                        opType = ServerOperationType.DELETE;
                    }
                }

                if (opType == ServerOperationType.DELETE) {
                    workorderInfo = convertToWorkorderToDelete(element);
                } else {
                    workorderInfo = convertToWorkorderToUpdate(element, context);
                }
            }

        } catch (Exception e) {
            WorkOrderLogger.logException("ProcessData", e);
        }

        return workorderInfo;
    }


    /**
     * A delete needs nothing but the external id, so no other part of the element is read or
     * validated.
     */
    @Nullable
    private static WorkorderToProcess convertToWorkorderToDelete(WorkOrderListElement element) {
        final String externalId = element.getExternalId();
        return new WorkorderToDelete(externalId);
    }


    /**
     * Builds every per-table object from the element and packs them into one WorkorderToUpdate
     * keyed by the external id; the list builders follow different rules for missing data, noted
     * on each.
     */
    @Nullable
    private static WorkorderToProcess convertToWorkorderToUpdate(WorkOrderListElement element, Context context) {
        // adjustFields runs before any field is read, so every builder below sees the element
        // after that helper has run.
        StringHelper.adjustFields(element);

        WorkOrderDataObject workOrder = getWorkorderDataObject(element, context);

        final WorkOrderSignatureDataObject workOrderSignature = getWorkOrderSignatureDataObject(element, context);
        // The signature builder uses -1 as its "no date" marker, so the work order counts as
        // signed only when a signed date was actually obtained.
        if (workOrderSignature.getDate() != -1) {
            workOrder.setWorkOrderSigned(true);
        }

        final WorkOrderPoiDataObject poi = getWorkorderPoiDataObject(element);

        final ArrayList<EmployeeDataObject> employees = getEmployeesAsListOfDbObjects(element);
        final ArrayList<EmployeeGroupDataObject> employeeGroups = getEmployeeGroupsAsListOfDbObjects(element);
        final ArrayList<CustomFieldDataObject> freeeFields = getCustomFieldDataObjectList(element);
        final TimeTrackingDataObject timeTracking = getTimeTrackingDataObject(element, context);
        final ArrayList<ItemDataObject> items = getItemsAsListOfDbObjects(element);
        final ArrayList<WorkOrderAllocationDataObject> allocations = getWorkOrderAllocationDataObjectList(context, element);
        final ErrorMessagesDataObject errorMessage = getErrorMessageAsDataObject(element);

        return new WorkorderToUpdate(element.getExternalId(),
                workOrder,
                workOrderSignature,
                poi,
                freeeFields,
                timeTracking,
                items,
                employees,
                employeeGroups,
                allocations,
                errorMessage);
    }


    /**
     * Copies the header fields from getWorkorderData(); a null workorder data object throws here,
     * and convert catches it and returns null.
     */
    private static WorkOrderDataObject getWorkorderDataObject(WorkOrderListElement element, Context context) {
        WorkOrderDataObject workOrder = new WorkOrderDataObject();
        workOrder.setWorkOrderId(element.getWorkorderId());
        workOrder.setReference(element.getWorkorderData().getReference());
        workOrder.setSubject(element.getWorkorderData().getSubject());
        workOrder.setDescription(element.getWorkorderData().getDescription());
        final String startDateText = element.getWorkorderData().getStartDate();
        final String endDateText = element.getWorkorderData().getEndDate();

        // Company-local date strings are converted to UTC millis first; the stored text dates are
        // then re-formatted from those millis, so both representations always agree.
        final long startDateInMillis = DateTimeHelper.getUtcDateFromCompanyDate(context, startDateText);
        final long endDateInMillis = DateTimeHelper.getUtcDateFromCompanyDate(context, endDateText);
        workOrder.setStartDateInMillis(startDateInMillis);
        workOrder.setEndDateInMillis(endDateInMillis);

        workOrder.setStartDate(DateTimeHelper.getDatabaseFormattedDateUtc(startDateInMillis));
        workOrder.setEndDate(DateTimeHelper.getDatabaseFormattedDateUtc(endDateInMillis));

        workOrder.setLabelColor(element.getWorkorderData().getParsedLabelColor());
        workOrder.setLabelCode(element.getWorkorderData().getLabelCode());
        workOrder.setLabelName(element.getWorkorderData().getLabelName());
        workOrder.setCustomerName(getCustomerName(element));
        workOrder.setContactName(element.getWorkorderData().getContactName());
        workOrder.setContactPhoneNumber(element.getWorkorderData().getContactPhone());
        workOrder.setContactEmail(element.getWorkorderData().getContactEmail());
        workOrder.setContactInfo(element.getWorkorderData().getContactInfo());
        workOrder.setWorkOrderPriority(element.getWorkorderData().getPriority());
        workOrder.setWorkOrderTypeName(element.getWorkorderData().getTypeName());
        workOrder.setWorkOrderSubtypeName(element.getWorkorderData().getSubtypeName());
        workOrder.setWorkOrderStatusName(element.getWorkorderData().getWorkorderStatusName());
        workOrder.setWorkOrderStatusCode(element.getWorkorderData().getWorkorderStatusCode());
        workOrder.setWorkCompleted(element.getWorkorderData().isWorkCompleted());
        workOrder.setProjectName(element.getWorkorderData().getProjectName());
        workOrder.setProjectNumber(element.getWorkorderData().getProjectNumber());
        // Rows received from the server start as READONLY with no sync issues.
        workOrder.setSendingStatus(WorkorderSendingStatusEnum.READONLY.getStatusId());
        workOrder.setPerformedActions(element.getWorkorderData().getPerformedActions());
        workOrder.setWorkOrderExternalId(element.getExternalId());
        workOrder.setWorkorderStatusColor(element.getWorkorderData().getWorkorderStatusColor());
        workOrder.setHasSyncIssues(false);
        return workOrder;
    }

    /**
     * Falls back to "-" when there is no location or its name is null or empty, so the customer
     * name is never null or blank.
     */
    private static String getCustomerName(WorkOrderListElement workOrderListElement) {

        final Location poi = workOrderListElement.getLocation();

        if (poi != null && poi.getName() != null && !poi.getName().isEmpty()) {
            return poi.getName();
        }

        return "-";
    }


    /**
     * With no signature on the element, it returns a placeholder with null name and image, date -1
     * and the last flag true.
     */
    private static WorkOrderSignatureDataObject getWorkOrderSignatureDataObject(WorkOrderListElement element, Context context) {
        if (element.getWorkOrderListElementSignature() == null) {
            return new WorkOrderSignatureDataObject(element.getExternalId(), null, null, -1, true);
        }

        // hasErrors only tests whether an error message is present, not what it contains.
        final boolean hasErrors = element.getErrorMessage() != null;
        final long signedDateInMillis = DateTimeHelper.getWorkorderSignedDateInMillis(context,
                element.getWorkOrderListElementSignature().getSignedDate());

        // The image bytes are stored only when the element also has an error message and an image;
        // otherwise null is passed. The last argument is true exactly when the signed date could
        // not be resolved (helper returned -1).
        return new WorkOrderSignatureDataObject(element.getExternalId(),
                element.getWorkOrderListElementSignature().getSignedName(),
                (hasErrors && element.getWorkOrderListElementSignature().getSignatureImage() != null)
                        ? element.getWorkOrderListElementSignature().getSignatureImage().getBytes()
                        : null,
                signedDateInMillis,
                signedDateInMillis == -1);
    }

    /**
     * Always returns an object, even when the element's error message is null.
     */
    private static ErrorMessagesDataObject getErrorMessageAsDataObject(WorkOrderListElement element) {
        return new ErrorMessagesDataObject(element.getErrorMessage(), element.getExternalId());
    }

    /**
     * Returns null when the element has no location; every address and coordinate field is
     * otherwise copied as-is.
     */
    private static WorkOrderPoiDataObject getWorkorderPoiDataObject(final WorkOrderListElement element) {

        final Location poi = element.getLocation();
        if (poi != null) {
            return new WorkOrderPoiDataObject(poi.getName(),
                    element.getExternalId(),
                    poi.getCountryName(),
                    poi.getCity(),
                    poi.getStreet(),
                    poi.getStreet2(),
                    poi.getNumber(),
                    poi.getZipcode(),
                    poi.getLatitude(),
                    poi.getLongitude());
        }

        return null;
    }


    /**
     * Returns an empty list, never null, when the element has no employees; the assignment type id
     * is mapped to its enum via getEnumItem.
     */
    private static ArrayList<EmployeeDataObject> getEmployeesAsListOfDbObjects(WorkOrderListElement workOrderListElement) {
        final List<WorkorderEmployeeData> xmlEmployeeList = workOrderListElement.getEmployees();
        final int initalSize = xmlEmployeeList == null ? 0 : xmlEmployeeList.size();
        final ArrayList<EmployeeDataObject> employeeItems = new ArrayList<EmployeeDataObject>(initalSize);
        if (xmlEmployeeList != null && !xmlEmployeeList.isEmpty()) {
            for (WorkorderEmployeeData xmlItem : xmlEmployeeList) {
                final EmployeeDataObject item = new EmployeeDataObject();
                item.setNumber(xmlItem.getEmployeeNumber());
                item.setFullName(xmlItem.getEmployeeName());
                item.setAssignmentType(WorkorderAssignmentType.getEnumItem(xmlItem.getAssignmentTypeId()));
                item.setWorkorderExternalId(workOrderListElement.getExternalId());
                employeeItems.add(item);
            }
        }
        return employeeItems;
    }

    /**
     * Same rules as the employee builder: an empty list for a null or empty source, one row per
     * group tagged with the external id.
     */
    private static ArrayList<EmployeeGroupDataObject> getEmployeeGroupsAsListOfDbObjects(WorkOrderListElement workOrderListElement) {
        final List<WorkorderEmployeeGroup> xmlEmployeeGroupList = workOrderListElement.getEmployeeGroups();
        final int initalSize = xmlEmployeeGroupList == null ? 0 : xmlEmployeeGroupList.size();
        final ArrayList<EmployeeGroupDataObject> employeeGroupItems = new ArrayList<EmployeeGroupDataObject>(initalSize);
        if (xmlEmployeeGroupList != null && !xmlEmployeeGroupList.isEmpty()) {
            for (WorkorderEmployeeGroup xmlItem : xmlEmployeeGroupList) {
                final EmployeeGroupDataObject item = new EmployeeGroupDataObject();
                item.setName(xmlItem.getGroupName());
                item.setAssignmentType(WorkorderAssignmentType.getEnumItem(xmlItem.getAssignmentTypeId()));
                item.setWorkorderExternalId(workOrderListElement.getExternalId());
                employeeGroupItems.add(item);
            }
        }
        return employeeGroupItems;
    }

    /**
     * Returns an empty list when either the collection or its field list is null; one
     * CustomFieldDataObject is produced per FreeField, in source order.
     */
    private static ArrayList<CustomFieldDataObject> getCustomFieldDataObjectList(WorkOrderListElement workOrderListElement) {
        final FreeFieldCollection freeFieldCollection = workOrderListElement.getFreeFieldCollection();
        final int initialSize = freeFieldCollection == null || freeFieldCollection.getFreeFields() == null
                ? 0 : freeFieldCollection.getFreeFields().size();

        final ArrayList<CustomFieldDataObject> customFields = new ArrayList<CustomFieldDataObject>(initialSize);

        if (freeFieldCollection != null && freeFieldCollection.getFreeFields() != null) {

            for (FreeField freeField : freeFieldCollection.getFreeFields()) {

                String fieldValue = freeField.getFieldValue();
                // Only DATE fields with a non-empty value lacking a "T" are re-parsed and
                // re-formatted; a value that already contains "T", or any other field type, is
                // stored unchanged.
                if (freeField.getFieldType() == FreeFieldType.DATE.getTypeId() && !StringHelper.isNullOrEmpty(fieldValue) && !fieldValue.contains("T")) {
                    fieldValue = DateTimeHelper.getFreeFieldDateFormattedDate(DateTimeHelper.getFreeFieldDateCalendar(freeField.getFieldValue()));
                }

                // The id is passed as -1 for every new custom field.
                final CustomFieldDataObject customFieldDataObject = new CustomFieldDataObject(-1,
                        freeField.getFieldName(),
                        fieldValue,
                        freeField.getFieldType(),
                        freeField.getReadOnly(),
                        freeField.getSortOrder(),
                        freeField.getDropDown(),
                        workOrderListElement.getExternalId());

                // The drop-down entries hold a reference to their parent CustomFieldDataObject, so
                // they can only be built after that object exists.
                customFieldDataObject.setDropDownList(getDropDownList(freeField, customFieldDataObject));
                customFields.add(customFieldDataObject);
            }
        }

        return customFields;
    }


    /**
     * Returns null when the element has no time tracking; otherwise the helper builds the object
     * and it is then tagged with the external id.
     */
    private static TimeTrackingDataObject getTimeTrackingDataObject(WorkOrderListElement workOrderListElement, Context context) {
        final TimeTracking timeTracking = workOrderListElement.getTimeTracking();
        if (timeTracking != null) {
            TimeTrackingDataObject timeTrackingDataObject = DateTimeHelper.getTimeTrackingDataObject(context, timeTracking);
            timeTrackingDataObject.setWorkOrderExternalId(workOrderListElement.getExternalId());
            return timeTrackingDataObject;
        }

        return null;
    }


    /**
     * Returns null, not an empty list, when the free field has no drop-down list; each entry keeps
     * its item text and sort order.
     */
    private static List<DropDownFreeFieldDataObject> getDropDownList(FreeField freeField, CustomFieldDataObject fieldDataObject) {
        List<DropDownFreeFieldDataObject> dropDownList = null;

        if (freeField.getDropDownList() != null) {
            dropDownList = new ArrayList<DropDownFreeFieldDataObject>(freeField.getDropDownList().size());
            for (DropDownFreeField xmlDropdownField : freeField.getDropDownList()) {
                dropDownList.add(new DropDownFreeFieldDataObject(xmlDropdownField.getItem(), xmlDropdownField.getSortOrder(), fieldDataObject));
            }
        }
        return dropDownList;
    }


    /**
     * Returns null both when the element has no attachments and when no ITEM attachment yields an
     * entry. For example, one ITEM attachment whose JSON holds three entries gives three rows.
     */
    private static ArrayList<ItemDataObject> getItemsAsListOfDbObjects(WorkOrderListElement workOrderListElement) {
        final List<WorkorderAttachments> attachmentsList = workOrderListElement.getAttachments();
        if (attachmentsList == null) {
            return null;
        }

        ArrayList<ItemDataObject> dbItemList = new ArrayList<ItemDataObject>(10);
        for (WorkorderAttachments item : attachmentsList) {

            // Attachments of any other type are skipped here.
            if (item.getAttachmentType() == WorkorderAttachmentType.ITEM.getId()) {

                // This call resolves to the overload taking a single WorkorderAttachments, which
                // parses that attachment's JSON.
                final List<WorkorderAttachmentsJsonDataItem> workorderAttachmentsJsonDataItems = getItemsAsListOfDbObjects(item);
                if (workorderAttachmentsJsonDataItems != null) {

                    for (WorkorderAttachmentsJsonDataItem jsonDataItem : workorderAttachmentsJsonDataItems) {

                        final ItemDataObject newDbItem = new ItemDataObject(workOrderListElement.getExternalId(),
                                jsonDataItem.getQuantity(),
                                StringHelper.getStringWithReplacedValues(jsonDataItem.getDescription()));
                        dbItemList.add(newDbItem);
                    }
                }
            }
        }

        // An empty result is collapsed to null, so callers never receive an empty item list from
        // this method.
        if (dbItemList.isEmpty()) {
            dbItemList = null;
        }

        return dbItemList;
    }

    /**
     * Parses the attachment's jsonData with Gson as a JSON array of
     * WorkorderAttachmentsJsonDataItem; it returns null for null or empty text. Malformed JSON
     * throws, and convert catches and logs that.
     */
    private static List<WorkorderAttachmentsJsonDataItem> getItemsAsListOfDbObjects(WorkorderAttachments attachment) {

        List<WorkorderAttachmentsJsonDataItem> items = null;
        String jsonData = attachment.getJsonData();

        if (jsonData != null && !jsonData.isEmpty()) {
            items = new Gson().fromJson(jsonData, new TypeToken<List<WorkorderAttachmentsJsonDataItem>>() {
            }.getType());
        }

        return items;
    }


    /**
     * Returns null when the element has no allocation list, but an empty list when the list exists
     * with no entries.
     */
    private static ArrayList<WorkOrderAllocationDataObject> getWorkOrderAllocationDataObjectList(Context context, WorkOrderListElement workOrderListElement) {
        final List<AllocationField> allocationsFields = workOrderListElement.getAllocationsFields();
        if (allocationsFields == null) {
            return null;
        }

        final ArrayList<WorkOrderAllocationDataObject> allocationsDataObjectsList = new ArrayList<WorkOrderAllocationDataObject>(10);

        for (final AllocationField item : allocationsFields) {
            final WorkOrderAllocationDataObject allocationDataObject = new WorkOrderAllocationDataObject();
            allocationDataObject.setHourTypeCode(item.getHourTypeCode());
            allocationDataObject.setServerId(item.getID());
            allocationDataObject.setNote(item.getNote());
            allocationDataObject.setValue(item.getValue());
            // Each allocation date is converted from company time to UTC millis in the same way as
            // the work order start and end dates.
            final long dateMillis = DateTimeHelper.getUtcDateFromCompanyDate(context, item.getItemDate());
            allocationDataObject.setDateMillis(dateMillis);
            allocationDataObject.setEmployeeNumber(item.getEmployeeNumber());
            allocationDataObject.setEmployeeFullName(item.getEmployeeFullName());
            allocationDataObject.setWorkorderExternalId(workOrderListElement.getExternalId());
            allocationsDataObjectsList.add(allocationDataObject);
        }

        return allocationsDataObjectsList;
    }

}
