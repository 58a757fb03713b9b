/*
 * Simple XML mapping for one workorder status-update record. It holds the workorder's external id,
 * a numeric status-update type, a numeric response type and an optional nested RealizeWOWorkorder.
 * The convenience constructor stores the WorkorderResponseType's id instead of the enum, so both
 * type fields travel as plain integers in the XML.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UpdateWorkorderStatusWOWorkorder {

    @Element(name = "WorkorderExternalId", required = true)
    private String mWorkorderExternalId;
    /**
     * A raw int that nothing here ties to UpdateWorkorderStatusType, so callers pass an id
     * themselves, for example 1 for START.
     */
    @Element(name = "UpdateStatusType", required = true)
    private int mUpdateStatusType;
    @Element(name = "ResponseType", required = true)
    private int mResponseType;
    /**
     * Optional, so this may be null after parsing; the three fields above are required and must be
     * set before serializing.
     */
    @Element(name = "Workorder", required = false)
    private RealizeWOWorkorder mWorkorder;

    public UpdateWorkorderStatusWOWorkorder(){
    }

    public UpdateWorkorderStatusWOWorkorder(String workorderExternalId, int updateStatusType, WorkorderResponseType responseType, RealizeWOWorkorder workorder){
        mWorkorderExternalId = workorderExternalId;
        mUpdateStatusType = updateStatusType;
        // Stored as the enum's id, so UPDATE_WORKORDER_STATUS becomes 6; a null responseType
        // throws NullPointerException here.
        mResponseType = responseType.getId();
        mWorkorder = workorder;
    }

    public String getWorkorderExternalId() {
        return mWorkorderExternalId;
    }

    public void setWorkorderExternalId(String workorderExternalId) {
        mWorkorderExternalId = workorderExternalId;
    }

    public int getResponseType() {
        return mResponseType;
    }

    public void setResponseType(int responseType) {
        mResponseType = responseType;
    }

    public int getUpdateStatusType() {
        return mUpdateStatusType;
    }

    public void setUpdateStatusType(int updateStatusType){
        mUpdateStatusType = updateStatusType;
    }

    public RealizeWOWorkorder getWorkorder() {
        return mWorkorder;
    }

    public void setWorkorder(RealizeWOWorkorder workorder) {
        mWorkorder = workorder;
    }
}
