/*
 * Maps one Allocation XML element to a plain bean that the Simple XML library reads and writes.
 * strict = false lets unknown child elements pass without error. Every element is optional, so any
 * missing one leaves its field null. The date and value stay raw strings, and nothing here parses
 * or checks them.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Allocation", strict = false)
public class AllocationField  {
    /**
     * A wrapper Integer rather than an int, so an absent id stays null instead of becoming 0.
     */
    @Element(name = "id", required = false)
    private  Integer mID ;
    @Element(name = "employee_number", required = false)
    private  String mEmployeeNumber;
    @Element(name = "employee_full_name", required = false)
    private  String mEmployeeFullName;
    @Element(name = "hour_type_code", required = false)
    private  String mHourTypeCode;
    /**
     * Kept as text exactly as it appears in the XML, so callers must parse it themselves.
     */
    @Element(name = "date", required = false)
    private  String mItemDate ;
    @Element(name = "value", required = false)
    private  String mValue ;
    @Element(name = "note", required = false)
    private  String mNote ;

    public Integer getID() {
        return mID;
    }

    public void setID(Integer ID) {
        mID = ID;
    }

    public String getEmployeeNumber() {
        return mEmployeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        mEmployeeNumber = employeeNumber;
    }

    public String getEmployeeFullName() {
        return mEmployeeFullName;
    }

    public void setEmployeeFullName(String employeeFullName) {
        mEmployeeFullName = employeeFullName;
    }

    public String getHourTypeCode() {
        return mHourTypeCode;
    }

    public void setHourTypeCode(String mHourTypeCode) {
        this.mHourTypeCode = mHourTypeCode;
    }

    public String getItemDate() {
        return mItemDate;
    }

    public void setItemDate(String itemDate) {
        mItemDate = itemDate;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }



}
