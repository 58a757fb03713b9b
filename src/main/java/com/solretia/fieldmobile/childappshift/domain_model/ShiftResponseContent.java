package com.solretia.fieldmobile.childappshift.domain_model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The shift change sent back to the server; holds a single required Shift element.
 */
@Root(name = "Content", strict = false)
public class ShiftResponseContent {

    @Element(name = "Shift", required = true)
    private String mShift;

    public String getShift() {
        return mShift;
    }

    public void setShift(String shift) {
        mShift = shift;
    }
}
