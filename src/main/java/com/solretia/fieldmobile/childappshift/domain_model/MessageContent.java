/*
 * Maps a Shift notification payload to its CurrentShift value, and parsing fails if that element
 * is missing.
 */
package com.solretia.fieldmobile.childappshift.domain_model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Shift", strict=false)
public class MessageContent {

    @Element(name = "CurrentShift", required = true)
    private String shift;

    public String getShift() {
        return shift;
    }
}
