/*
 * Carries one HTTP request through its life: an identifier, request type, URL and URL parameters,
 * and body, then the response content or error message and a status, plus the child app id it
 * belongs to. No constructor is declared, so instances start empty and are filled through setters.
 * Being Serializable lets the whole object travel by Java serialization.
 */
package com.solretia.fieldmobile.dataaccess.model;

import com.solretia.fieldmobile.dataaccess.model.status.HttpRequestStatusType;
import com.solretia.fieldmobile.dataaccess.model.status.HttpRequestType;

import java.io.Serializable;

public class HttpRequestDataObject implements SimpleDataObject, Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds as long as the fields remain
     * compatible.
     */
    private static final long serialVersionUID = -2889773901730382270L;
    // **** model variables
    private int mId;
    private String mRequestIdentifier;
    private HttpRequestType mRequestType;
    private String mUrl;
    /**
     * Stored by reference: setUrlParams keeps the caller's array and getUrlParams returns that
     * same array, so later edits to it by either side show up in this object.
     */
    private String[] mUrlParams;
    private String mBody;
    /**
     * The response and error fields are independent, and setting one never clears the other.
     */
    private String mResponseContent;
    private String mErrorMessage;
    private HttpRequestStatusType mStatus;
    private String mChildAppId;

    // ID
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }


    // REQUEST IDENTIFIER
    public String getRequestIdentifier() {
        return mRequestIdentifier;
    }

    public void setRequestIdentifier(String requestIdentifier) {
        mRequestIdentifier = requestIdentifier;
    }


    // REQUEST TYPE
    public HttpRequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(HttpRequestType requestType) {
        mRequestType = requestType;
    }


    // URL
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }


    // URL PARAMS
    public String[] getUrlParams() {
        return mUrlParams;
    }

    public void setUrlParams(String[] param) {
        mUrlParams = param;
    }


    // BODY VALUE
    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }


    // RESPONSE CONTENT VALUE
    public String getResponseContent() {
        return mResponseContent;
    }

    public void setResponseContent(String responseContent) {
        mResponseContent = responseContent;
    }


    // ERROR MESSAGE
    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }


    // STATUS VALUE
    public HttpRequestStatusType getStatus() {
        return mStatus;
    }

    public void setStatus(HttpRequestStatusType status) {
        mStatus = status;
    }

    public String getChildAppId() {
        return mChildAppId;
    }

    public void setChildAppId(String mChildAppId) {
        this.mChildAppId = mChildAppId;
    }
}
