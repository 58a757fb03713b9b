package com.solretia.fieldmobile.domain.httprequests;

/**
 * In the subclasses shown, success carries a null code and a null message, and failure carries
 * both.
 */
public class ResponseModel {

    /**
     * Boolean which indicates if the http request was successful
     */
    private boolean mSuccessful;

    /**
     * Error code of the http response
     */
    private Integer mErrorCode;

    /**
     * Error message of the http response
     */
    private String mErrorMessage;

    /**
     * Create a response
     *
     * @param successful   Boolean which indicates if the request was successful
     * @param errorCode    Error code of the response
     * @param errorMessage Error message of the response
     */
    public ResponseModel(boolean successful, Integer errorCode, String errorMessage) {
        this.mSuccessful = successful;
        this.mErrorCode = errorCode;
        this.mErrorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    /**
     * Integer so it can be null on success. Unboxing it to int without a check throws
     * NullPointerException.
     */
    public Integer getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

}
