/*
 * Carries a current and a pending shift number, set once in the constructor and read through
 * getters.
 */
package com.solretia.fieldmobile.childappshift.events;

public class DataRetrievedEvent {

    private String mCurrentShift;
    private String mPendingShift;

    public DataRetrievedEvent(String currentShift, String pendingShift) {
        mCurrentShift = currentShift;
        mPendingShift = pendingShift;
    }

    public String getCurrentShift() {
        return mCurrentShift;
    }

    public String getPendingShift() {
        return mPendingShift;
    }
}
