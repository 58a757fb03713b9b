/*
 * Holds a workorder external id, an optional employee number and an integer response type under
 * Simple XML annotations. It is serialized as the Workorder element inside ReadWOContent.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ReadWOWorkorder {

    /**
     * Required, so reading XML without WorkorderExternalId fails.
     */
    @Element(name = "WorkorderExternalId", required = true)
    private String mWorkorderExternalId;

    /**
     * Optional, so XML without EmployeeNumber leaves this field null.
     */
    @Element(name = "EmployeeNumber", required = false)
    private String mEmployeeNumber;

    /**
     * Stored as a plain int. The convenience constructor copies responseType.getId(), so a null
     * response type throws NullPointerException there.
     */
    @Element(name = "ResponseType", required = true)
    private int mResponseType;

    public ReadWOWorkorder() {
    }

    public ReadWOWorkorder(String workorderExternalId, String employeeNumber, WorkorderResponseType responseType) {

        this.mWorkorderExternalId = workorderExternalId;
        this.mEmployeeNumber = employeeNumber;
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

    public void setEmployeeNumber(String aWorkEmployeeNumber) {
        this.mEmployeeNumber = aWorkEmployeeNumber;
    }

    public int getResponseType() {
        return mResponseType;
    }

    public void setResponseType(int responseType) {
        this.mResponseType = responseType;
    }

}
