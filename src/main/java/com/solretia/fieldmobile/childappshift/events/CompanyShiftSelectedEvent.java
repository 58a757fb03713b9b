/*
 * Event object carrying a single shift number string, read through getShift.
 */
package com.solretia.fieldmobile.childappshift.events;

public class CompanyShiftSelectedEvent {

    private String mShift;

    public CompanyShiftSelectedEvent(String shift) {
        mShift = shift;
    }

    public String getShift() {
        return mShift;
    }
}
