/*
 * Holds one work order as shown in a list row: display text, dates, status, colours and flags. It
 * has no ORMLite annotations, so it is filled by setters rather than read straight from a table.
 * Several getters replace a null or empty string with "-" so the list never shows blank text. The
 * row text getters build their lines from the stored fields and the point-of-interest object. Each
 * setter writes only its own field, so nothing here keeps the string dates, the millisecond dates
 * and the formatted list time consistent with one another.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;

import java.io.Serializable;
import java.util.Calendar;

/**
 * List Item model class representation
 */
public class ListWorkOrderDataObject implements SimpleDataObject, Serializable {

    private static final long serialVersionUID = 1461466992453144556L;

    private int mId;

    private String mReference;

    private String mSubject;

    /**
     * Date and time are held twice, as display strings here and as milliseconds below. Neither
     * form is derived from the other, so callers must set both.
     */
    private String mStartDate;

    private String mEndDate;

    private String mStartTime;

    private String mEndTime;

    private long mStartDateInMillis;

    private long mEndDateInMillis;

    private int mLabelColor;

    private WorkOrderPoiDataObject mPoi;

    private String mWorkOrderSubtypeName;

    private String mWorkOrderStatusName;

    private int mSendingStatus;

    private String mWorkOrderStatusCode;

    private boolean mIsWorkOrderSigned;

    private String mWorkOrderExternalId;

    private String mWorkorderStatusColor;

    /**
     * Boxed, so null means no start time is recorded, which is different from 0.
     */
    private Long mTimeWorkStarted;

    private int mLoggedUserAssignmentTypeId;

    private boolean mHasUpdates;

    private String mFormattedTimeForList;

    private boolean mHasSyncIssues;

    /**
     * Null means no distance is known, so callers must check for null before unboxing.
     */
    private Float mDistanceToWorkOrderLocation;

    private int mWorkorderPriority;

    /**
     * Both Calendar fields are stored and returned by reference, so changing a returned Calendar
     * changes this object too.
     */
    private Calendar mActualStartTime;

    private Calendar mActualEndTime;

    private String mEmployeeName;

    public Long getTimeWorkStarted() {
        return mTimeWorkStarted;
    }

    public void setTimeWorkStarted(Long timeWorkStarted) {
        this.mTimeWorkStarted = timeWorkStarted;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int mId) {
        this.mId = mId;
    }

    /**
     * Returns "-" for a null or empty reference: "" gives "-", while "R1" is returned unchanged.
     * getSubject, getWorkOrderSubtypeName and getWorkOrderStatusName follow the same rule.
     */
    public String getReference() {
        return mReference == null || mReference.isEmpty() ? "-" : mReference;
    }

    public void setReference(String mReference) {
        this.mReference = mReference;
    }

    public String getSubject() {
        return mSubject == null || mSubject.isEmpty() ? "-" : mSubject;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public long getStartDateInMillis() {
        return mStartDateInMillis;
    }

    public void setStartDateInMillis(long startDateInMillis) {
        this.mStartDateInMillis = startDateInMillis;
    }

    public long getEndDateInMillis() {
        return mEndDateInMillis;
    }

    public void setEndDateInMillis(long endDateInMillis) {
        this.mEndDateInMillis = endDateInMillis;
    }

    public int getLabelColor() {
        return mLabelColor;
    }

    public void setLabelColor(int mLabelColor) {
        this.mLabelColor = mLabelColor;
    }

    /**
     * Takes the name from the point of interest and returns "-" when the point or its name is null
     * or the name is empty. The value has no setter of its own and changes only through setPoi.
     */
    public String getCustomerName() {
        return (mPoi == null || mPoi.getName() == null || mPoi.getName().isEmpty()) ? "-" : mPoi.getName();
    }

    public String getWorkOrderSubtypeName() {
        return mWorkOrderSubtypeName == null || mWorkOrderSubtypeName.isEmpty() ? "-" : mWorkOrderSubtypeName;
    }

    public void setWorkOrderSubtypeName(String workOrderSubtypeName) {
        this.mWorkOrderSubtypeName = workOrderSubtypeName;
    }

    public String getWorkOrderStatusName() {
        return mWorkOrderStatusName == null || mWorkOrderStatusName.isEmpty() ? "-" : mWorkOrderStatusName;
    }

    public void setWorkOrderStatusName(String workOrderStatusName) {
        this.mWorkOrderStatusName = workOrderStatusName;
    }

    public WorkOrderPoiDataObject getPoi() {
        return mPoi;
    }

    public void setPoi(WorkOrderPoiDataObject poi) {
        this.mPoi = poi;
    }

    /**
     * Joins the stored reference and subject directly, without the "-" replacement done by
     * getReference and getSubject; for example, "R1" and "Pump" give "R1, Pump".
     */
    public String getListFirstRowText() {
        return mReference + ", " + mSubject;
    }

    /**
     * Returns an empty string when no point of interest is set. Otherwise it joins
     * getCustomerName, with its "-" rule, and the city as stored; for example, a null name and
     * city "Lyon" give "-, Lyon".
     */
    public String getListSecondRowText() {
        return mPoi != null ?getCustomerName() + ", " + mPoi.getCity() : "";
    }

    public void setSendingStatus(int sendingStatus) {
        mSendingStatus = sendingStatus;
    }

    public int getSendingStatus() {
        return mSendingStatus;
    }

    public String getWorkOrderStatusCode() {
        return mWorkOrderStatusCode;
    }

    public void setWorkOrderStatusCode(String workOrderStatusCode) {
        this.mWorkOrderStatusCode = workOrderStatusCode;
    }

    public boolean isWorkOrderSigned() {
        return mIsWorkOrderSigned;
    }

    public void setWorkOrderSigned(boolean isWorkOrderSigned) {
        this.mIsWorkOrderSigned = isWorkOrderSigned;
    }

    public String getWorkOrderExternalId() {
        return mWorkOrderExternalId;
    }

    public void setWorkOrderExternalId(String workOrderExternalId) {
        this.mWorkOrderExternalId = workOrderExternalId;
    }

    public String getWorkorderStatusColor() {
        return mWorkorderStatusColor;
    }

    public void setWorkorderStatusColor(String workorderStatusColor) {
        this.mWorkorderStatusColor = workorderStatusColor;
    }

    /**
     * A plain int id of the logged user's assignment type. Unlike the employee models, no
     * conversion to WorkorderAssignmentType happens here.
     */
    public int getLoggedUserAssignmentTypeId() {
        return mLoggedUserAssignmentTypeId;
    }

    public void setLoggedUserAssignmentTypeId(int loggedUserAssignmentTypeId) {
        this.mLoggedUserAssignmentTypeId = loggedUserAssignmentTypeId;
    }

    /**
     * hasUpdates and hasSyncIssues are plain flags set by callers; this class never computes them.
     */
    public boolean hasUpdates() {
        return mHasUpdates;
    }

    public void setHasUpdates(boolean hasUpdates) {
        this.mHasUpdates = hasUpdates;
    }

    public String getFormattedTimeForList() {
        return mFormattedTimeForList;
    }

    public void setFormattedTimeForList(String formattedTimeForList) {
        this.mFormattedTimeForList = formattedTimeForList;
    }

    public void setHasSyncIssues(boolean hasSyncIssues) {
        this.mHasSyncIssues = hasSyncIssues;
    }

    public boolean hasSyncIssues() {
        return mHasSyncIssues;
    }

    public Float getDistanceToWorkOrderLocation() {
        return mDistanceToWorkOrderLocation;
    }

    public void setDistanceToWorkOrderLocation(Float distanceToWorkOrderLocation) {
        this.mDistanceToWorkOrderLocation = distanceToWorkOrderLocation;
    }

    public int getWorkorderPriority() {
        return mWorkorderPriority;
    }

    public void setWorkorderPriority(int workorderPriority) {
        this.mWorkorderPriority = workorderPriority;
    }

    public Calendar getActualStartTime() {
        return mActualStartTime;
    }

    public void setActualStartTime(Calendar actualStartTime) {
        this.mActualStartTime = actualStartTime;
    }

    public Calendar getActualEndTime() {
        return mActualEndTime;
    }

    public void setActualEndTime(Calendar actualEndTime) {
        this.mActualEndTime = actualEndTime;
    }

    public String getEmployeeName() {
        return mEmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.mEmployeeName = employeeName;
    }
}
