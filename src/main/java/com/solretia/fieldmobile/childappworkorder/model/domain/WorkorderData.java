/*
 * Holds one work order as read from XML by the Simple framework, with one annotated field per
 * element and plain getters and setters around them. Because the root is non-strict and every
 * element is optional, unknown elements are skipped, and absent ones leave a String field null and
 * an int field 0. Dates, colours and codes stay as the raw text received. Only isWorkCompleted and
 * getParsedLabelColor derive a value from the stored data. Several fields have getters but no
 * setters, so within this class their values come only from deserialization.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import android.graphics.Color;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class to describes the data for an item of a collection of Workorders.
 *
 */
@Root(strict = false)
public class WorkorderData {

    /**
     * Each field is bound by the element name in its annotation, not by the field name, so
     * renaming a field leaves reading intact but changing a name string stops existing XML from
     * filling it.
     */
    @Element(name = "reference", required = false)
    private String mReference;

    @Element(name = "subject", required = false)
    private String mSubject;

    @Element(name = "description", required = false)
    private String mDescription;

    /**
     * Start and end dates are neither parsed nor validated here, so an empty or malformed value
     * passes through unchanged to whoever calls the getter.
     */
    @Element(name = "start_date", required = false)
    private String mStartDate;

    @Element(name = "end_date", required = false)
    private String mEndDate;

    /**
     * Kept as an int and exposed through getAllDay as the raw number, unlike work_completed, which
     * is reduced to a boolean.
     */
    @Element(name = "all_day", required = false)
    private int mAllDay;

    @Element(name = "label_name", required = false)
    private String mLabelName;

    @Element(name = "label_code", required = false)
    private String mLabelCode;

    @Element(name = "label_color", required = false)
    private String mLabelColor;

    @Element(name = "customer_name", required = false)
    private String mCustomerName;

    @Element(name = "contact_name", required = false)
    private String mContactName;

    @Element(name = "contact_phone_number", required = false)
    private String mContactPhone;

    @Element(name = "contact_email", required = false)
    private String mContactEmail;

    @Element(name = "contact_info", required = false)
    private String mContactInfo;

    /**
     * A missing priority reads as 0, which cannot be told apart from an explicit 0 in the XML.
     */
    @Element(name = "work_order_priority", required = false)
    private int mPriority;

    @Element(name = "work_order_type", required = false)
    private String mTypeName;

    @Element(name = "work_order_type_code", required = false)
    private String mTypeCode;

    @Element(name = "work_order_subtype", required = false)
    private String mSubtypeName;

    @Element(name = "work_order_subtype_code", required = false)
    private String mSubtypeCode;

    @Element(name = "work_order_status_color", required = false)
    private String mWorkorderStatusColor;

    @Element(name = "work_order_status_name", required = false)
    private String mWorkorderStatusName;

    @Element(name = "work_order_status_code", required = false)
    private String mWorkorderStatusCode;

    @Element(name = "project_number", required = false)
    private String mProjectNumber;

    @Element(name = "project_name", required = false)
    private String mProjectName;

    @Element(name = "performed_actions", required = false)
    private String mPerformedActions;

    @Element(name = "work_completed", required = false)
    private int mIsWorkCompleted;

    @Element(name = "estimated_duration", required = false)
    private int mEstimatedDuration;

    @Element(name = "recurrence_info", required = false)
    private String mRecurrenceInfo;

    /**
     * Setters assign the value as given, with no validation, and the getter returns that same
     * value.
     */
    public String getReference() {
        return mReference;
    }

    public void setReference(String pReference) {
        mReference = pReference;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String pSubject) {
        mSubject = pSubject;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public int getAllDay() {
        return mAllDay;
    }

    public String getLabelColor() {
        return mLabelColor;
    }

    public void setLabelColor(String pLabelColor) {
        mLabelColor = pLabelColor;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    public void setCustomerName(String mCustomer) {
        mCustomerName = mCustomer;
    }

    public String getContactName() {
        return mContactName;
    }

    public void setContactName(String pContact) {
        mContactName = pContact;
    }

    public String getContactPhone() {
        return mContactPhone;
    }

    public void setContactPhone(String pContactPhone) {
        mContactPhone = pContactPhone;
    }

    public String getContactEmail() {
        return mContactEmail;
    }

    public void setContactEmail(String pContactEmail) {
        mContactEmail = pContactEmail;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int pPriority) {
        mPriority = pPriority;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String pTypeName) {
        mTypeName = pTypeName;
    }

    public String getSubtypeName() {
        return mSubtypeName;
    }

    public void setSubtypeName(String pSubtypeName) {
        mSubtypeName = pSubtypeName;
    }

    public String getWorkorderStatusName() {
        return mWorkorderStatusName;
    }

    public void setWorkorderStatusName(String pStatusName) {
        mWorkorderStatusName = pStatusName;
    }

    public String getProjectNumber() {
        return mProjectNumber;
    }

    public void setProjectNumber(String pProjectNumber) {
        mProjectNumber = pProjectNumber;
    }

    public String getProjectName() {
        return mProjectName;
    }

    public void setProjectName(String pProjectName) {
        mProjectName = pProjectName;
    }

    public String getPerformedActions() {
        return mPerformedActions;
    }

    public void setPerformedActions(String pPerformedActions) {
        mPerformedActions = pPerformedActions;
    }

    public String getWorkorderStatusCode() {
        return mWorkorderStatusCode;
    }

    /**
     * Only the exact value 1 counts as completed, so 0, 2, -1 or a missing element, which defaults
     * to 0, all yield false.
     */
    public boolean isWorkCompleted() {
        return mIsWorkCompleted == 1;
    }

    public int getEstimatedDuration() {
        return mEstimatedDuration;
    }

    public String getRecurrenceInfo() {
        return mRecurrenceInfo;
    }

    public String getLabelCode() {
        return mLabelCode;
    }

    public String getLabelName() {
        return mLabelName;
    }

    public String getContactInfo() {
        return mContactInfo;
    }

    public void setContactInfo(String pJobSite) {
        mContactInfo = pJobSite;
    }

    public String getTypeCode() {
        return mTypeCode;
    }

    public void setTypeCode(String pTypeCode) {
        mTypeCode = pTypeCode;
    }

    public String getSubtypeCode() {
        return mSubtypeCode;
    }

    public void setSubtypeCode(String pSubtypeCode) {
        mSubtypeCode = pSubtypeCode;
    }

    public void setLabelCode(String pLabelCode) {
        mLabelCode = pLabelCode;
    }

    public void setLabelName(String pLabelName) {
        mLabelName = pLabelName;
    }

    /**
     * The status colour is only returned as text and has no parsed counterpart, so nothing here
     * checks that it is a valid colour.
     */
    public String getWorkorderStatusColor() {
        return mWorkorderStatusColor;
    }

    public void setWorkorderStatusColor(String pStatusColor) {
        mWorkorderStatusColor = pStatusColor;
    }

    /**
     * Converts the label colour text into an ARGB int. For example "#FF0000" gives 0xFFFF0000 and
     * "#80FF0000" gives 0x80FF0000. Null, empty and unparseable input all give 0, which is fully
     * transparent and cannot be told apart from a valid "#00000000".
     */
    public int getParsedLabelColor() {
        int parsedColor = 0;
        // This guard returns 0 for null or empty text without calling the parser at all.
        if (mLabelColor != null && !mLabelColor.isEmpty()) {
            try {
                // parseColor accepts #RRGGBB, with alpha set to FF, and #AARRGGBB, plus a set of
                // colour names. Anything else throws IllegalArgumentException, which the catch
                // turns into the default 0.
                parsedColor = Color.parseColor(mLabelColor);
            } catch (Exception ignore) {
                // unparseable color: keep 0
            }
        }
        return parsedColor;
    }
}
