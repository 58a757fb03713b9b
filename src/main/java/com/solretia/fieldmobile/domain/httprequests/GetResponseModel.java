/*
 * Result of a GET call: on success it carries the response body with null error fields, and on
 * failure it carries an error code and message while the body stays null.
 */
package com.solretia.fieldmobile.domain.httprequests;

public class GetResponseModel extends ResponseModel {

    private String mResponseContent;

    public GetResponseModel(String responseContent) {
        super(true, null, null);
        this.mResponseContent = responseContent;
    }

    public GetResponseModel(int errorCode, String errorMessage) {
        super(false, errorCode, errorMessage);
    }

    public String getResponseContent() {
        return mResponseContent;
    }
}
