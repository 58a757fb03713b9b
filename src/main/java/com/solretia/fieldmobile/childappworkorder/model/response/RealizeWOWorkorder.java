/*
 * Models a realized-workorder report for Simple XML, nested in RealizeWOContent. It carries start
 * and end times, employee, completion flag, custom fields, response type, performed actions,
 * signature, attachment items and allocations. The three constructors fill different subsets of
 * these fields. Whatever a constructor leaves unset stays null, false or zero, and Simple XML
 * treats those as absent optional elements.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import com.solretia.fieldmobile.childappworkorder.model.domain.AllocationField;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RealizeWOWorkorder {


    /**
     * The only required text element. Reading fails without it, while every other element except
     * ResponseType may be missing.
     */
    @Element(name = "WorkorderExternalId", required = true)
    private String mWorkorderExternalId;

    /**
     * Kept as raw strings, so no date format is parsed or checked here.
     */
    @Element(name = "ActualStart", required = false)
    private String mActualStart;

    @Element(name = "ActualEnd", required = false)
    private String mActualEnd;

    @Element(name = "EmployeeNumber", required = false)
    private String mEmployeeNumber;

    /**
     * A primitive boolean, so if TaskCompleted is absent on read the field stays false rather than
     * null.
     */
    @Element(name = "TaskCompleted", required = false)
    private boolean mTaskCompleted;

    @Element(name = "CustomFieldCollection", required = false)
    private RealizeWOWorkorderCustomFieldCollection mCustomFieldCollection;

    /**
     * Holds the id of a WorkorderResponseType. Every non-default constructor converts it with
     * getId(), so passing null throws NullPointerException.
     */
    @Element(name = "ResponseType", required = true)
    private int mResponseType;

    @Element(name = "PerformedActions", required = false)
    private String mPerformedActions;

    @Element(name = "SignatureData", required = false)
    private WorkorderSignatureData mSignatureData;

    /**
     * The XML list is named Attachments, but each entry is a RealizeWOWorkorderItem. Without the
     * element, the field stays null.
     */
    @ElementList(name = "Attachments", required = false)
    private List<RealizeWOWorkorderItem> mWorkorderItems;

    /**
     * No getter or setter exists for this field, so it is set only through the constructors, or by
     * the framework on read.
     */
    @ElementList(name = "Allocations", required = false)
    private List<AllocationField> mWorkOrderAllocations;

    public RealizeWOWorkorder() {
    }

    /**
     * Fills every field except the signature, which stays null.
     */
    public RealizeWOWorkorder(String workorderExternalId, String actualStart, String actualEnd, String employeeNumber,
                              boolean isWorkCompleted, RealizeWOWorkorderCustomFieldCollection customFieldCollection,
                              String performedActions, WorkorderResponseType responseType, List<RealizeWOWorkorderItem> workorderItems,
                              List<AllocationField> workOrderAllocations) {

        this.mWorkorderExternalId = workorderExternalId;
        this.mActualStart = actualStart;
        this.mActualEnd = actualEnd;
        this.mEmployeeNumber = employeeNumber;
        this.mTaskCompleted = isWorkCompleted;
        this.mCustomFieldCollection = customFieldCollection;
        this.mResponseType = responseType.getId();
        this.mPerformedActions = performedActions;
        this.mWorkorderItems = workorderItems;
        this.mWorkOrderAllocations = workOrderAllocations;

    }

    /**
     * Fills only the id, completion flag, signature and response type. Times, employee, custom
     * fields, actions, items and allocations stay null.
     */
    public RealizeWOWorkorder(String workorderExternalId, boolean isWorkCompleted, WorkorderSignatureData signatureData, WorkorderResponseType responseType) {

        this.mWorkorderExternalId = workorderExternalId;
        this.mTaskCompleted = isWorkCompleted;
        this.mSignatureData = signatureData;
        this.mResponseType = responseType.getId();

    }


    /**
     * Fills every field. The last parameter shares the field's name, so the this-qualified
     * assignment copies the parameter into the field.
     */
    public RealizeWOWorkorder(String workorderExternalId, String actualStart, String actualEnd, String aEmployeeNumber,
                              boolean isWorkCompleted, RealizeWOWorkorderCustomFieldCollection customFieldCollection,
                              String performedActions, WorkorderResponseType responseType, WorkorderSignatureData signatureData,
                              List<RealizeWOWorkorderItem> workorderItems, List<AllocationField> mWorkOrderAllocations) {

        this.mWorkorderExternalId = workorderExternalId;
        this.mActualStart = actualStart;
        this.mActualEnd = actualEnd;
        this.mEmployeeNumber = aEmployeeNumber;
        this.mTaskCompleted = isWorkCompleted;
        this.mCustomFieldCollection = customFieldCollection;
        this.mResponseType = responseType.getId();
        this.mPerformedActions = performedActions;
        this.mSignatureData = signatureData;
        this.mWorkorderItems = workorderItems;
        this.mWorkOrderAllocations = mWorkOrderAllocations;

    }

    public String getWorkorderExternalId() {
        return mWorkorderExternalId;
    }

    public void setWorkorderExternalId(String workorderExternalId) {
        this.mWorkorderExternalId = workorderExternalId;
    }

    public String getActualStart() {
        return mActualStart;
    }

    public void setActualStart(String actualStart) {
        this.mActualStart = actualStart;
    }

    public String getActualEnd() {
        return mActualEnd;
    }

    public void setActualEnd(String actualEnd) {
        this.mActualEnd = actualEnd;
    }

    public boolean isTaskCompleted() {
        return mTaskCompleted;
    }

    public void setTaskCompleted(boolean isTaskCompleted) {
        this.mTaskCompleted = isTaskCompleted;
    }

    public RealizeWOWorkorderCustomFieldCollection getCustomFieldCollection() {
        return mCustomFieldCollection;
    }

    public void setCustomFieldCollection(RealizeWOWorkorderCustomFieldCollection customFieldCollection) {
        this.mCustomFieldCollection = customFieldCollection;
    }

    public int getResponseType() {
        return mResponseType;
    }

    public void setResponseType(int responseType) {
        this.mResponseType = responseType;
    }

    public String getPerformedActions() {
        return mPerformedActions;
    }

    public void setPerformedActions(String performedActions) {
        this.mPerformedActions = performedActions;
    }

    public WorkorderSignatureData getSignatureData() {
        return mSignatureData;
    }

    public void setSignatureData(WorkorderSignatureData aData) {
        this.mSignatureData = aData;
    }

    /**
     * Returns the stored list reference, so changes through it alter what gets serialized.
     */
    public List<RealizeWOWorkorderItem> getWorkorderItems() {
        return mWorkorderItems;
    }

    public void setWorkorderItems(List<RealizeWOWorkorderItem> workorderItems) {
        this.mWorkorderItems = workorderItems;
    }

    public String getEmployeeNumber() {
        return mEmployeeNumber;
    }

    public void setEmployeeNumber(String aWorkEmployeeNumber) {
        this.mEmployeeNumber = aWorkEmployeeNumber;
    }
}
