/*
 * Describes a POST request by adding a body string to the URL and URL parameters held by
 * RequestModel.
 */
package com.solretia.fieldmobile.domain.httprequests;

public class PostRequestModel extends RequestModel {

    private String mRequestContent;

    public PostRequestModel(String url, String[] urlParams, String requestContent) {
        super(url, urlParams);
        this.mRequestContent = requestContent;
    }

    public String getRequestContent() {
        return mRequestContent;
    }

}
