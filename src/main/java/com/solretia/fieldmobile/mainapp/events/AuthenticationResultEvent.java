/*
 * Reports how authentication ended. The int constructor marks a failure and stores its error code;
 * the no-argument constructor marks success and leaves the error code at 0.
 */
package com.solretia.fieldmobile.mainapp.events;

public class AuthenticationResultEvent {

    private int mErrorCode;

    private boolean mSuccessful;

    public AuthenticationResultEvent(int errorCode) {
        mErrorCode = errorCode;
        mSuccessful = false;
    }

    public AuthenticationResultEvent() {
        mSuccessful = true;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }
}
