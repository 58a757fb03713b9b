/*
 * Maps a Shift XML element to its CurrentShift text, and strict=false lets other child elements
 * pass unread.
 */
package com.solretia.fieldmobile.childappshift.domain_model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Shift", strict=false)
public class InitialDataContent {

    @Element(name = "CurrentShift", required = true)
    private String mCurrentShift;

    public String getCurrentShift() {
        return mCurrentShift;
    }
}
