/*
 * Holds a request URL and its parameter array; the getter returns the stored array itself, so
 * changes made to it show up in the model.
 */
package com.solretia.fieldmobile.domain.httprequests;

public class RequestModel {

    private String mUrl;
    private String[] mUrlParams;

    public RequestModel(String url, String[] urlParams) {
        this.mUrl = url;
        this.mUrlParams = urlParams;
    }

    public String getUrl() {
        return mUrl;
    }

    public String[] getUrlParams() {
        return mUrlParams;
    }

}
