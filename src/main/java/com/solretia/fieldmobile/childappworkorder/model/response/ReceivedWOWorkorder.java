/*
 * Reports a batch of workorders by their external ids, together with an optional employee number
 * and an integer response type. It is serialized as the Workorder element of ReceivedWOContent.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ReceivedWOWorkorder {

    /**
     * Each string becomes one ExternalId element inside ExternalIds, and the list is required.
     * Because the field is declared as ArrayList, the constructor and setter accept only an
     * ArrayList, while the getter widens it to List.
     */
    @ElementList(entry = "ExternalId", name = "ExternalIds", required = true)
    private ArrayList<String> mWorkorderIds;

    @Element(name = "EmployeeNumber", required = false)
    private String mEmployeeNumber;

    @Element(name = "ResponseType", required = true)
    private int mResponseType;

    public ReceivedWOWorkorder() {
    }

    public ReceivedWOWorkorder(ArrayList<String> workorderExternalIds, String employeeNumber, WorkorderResponseType responseType) {

        this.mWorkorderIds = workorderExternalIds;
        this.mEmployeeNumber = employeeNumber;
        // A null responseType throws NullPointerException here.
        this.mResponseType = responseType.getId();

    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getWorkorderIds() {
        return mWorkorderIds;
    }

    public void setWorkorderIds(ArrayList<String> workorderIds) {
        this.mWorkorderIds = workorderIds;
    }

    public int getResponseType() {
        return mResponseType;
    }

    public void setResponseType(int responseType) {
        this.mResponseType = responseType;
    }

    public String getEmployeeNumber() {
        return mEmployeeNumber;
    }

    public void setEmployeeNumber(String aWorkEmployeeNumber) {
        this.mEmployeeNumber = aWorkEmployeeNumber;
    }

}
