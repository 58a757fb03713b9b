/*
 * Maps a Content XML element through Simple XML annotations, holding a timestamp, child app ID,
 * company ID, vehicle ID and a response object. strict = false lets parsing skip unknown elements,
 * while every listed element is required.
 */
package com.solretia.fieldmobile.modulecommon.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Content", strict = false)
public class ResponseContent {

    @Element(name = "Timestamp", required = true)
    private String timestamp;

    @Element(name = "ChildAppID", required = true)
    private String childAppID;

    @Element(name = "CompanyID", required = true)
    private int companyID;

    @Element(name = "VehicleID", required = true)
    private String vehicleID;

    @Element(name = "Response", required = true)
    private Object response;

    public ResponseContent() {

    }

    public ResponseContent(String childAppID, int companyID, String vehicleID, Object response) {
        // The timestamp is the current epoch time in milliseconds as a decimal string, set at
        // construction and not supplied by the caller.
        this.timestamp = "" + System.currentTimeMillis();
        this.childAppID = childAppID;
        this.companyID = companyID;
        this.vehicleID = vehicleID;
        this.response = response;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getChildAppID() {
        return childAppID;
    }

    public Object getResponse() {
        return response;
    }

    public String getVehicleID() {
        return vehicleID;
    }
}
