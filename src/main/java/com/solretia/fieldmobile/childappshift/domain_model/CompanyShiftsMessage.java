/*
 * Holds the shift numbers parsed from a ListOfShifts XML document.
 */
package com.solretia.fieldmobile.childappshift.domain_model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ListOfShifts")
public class CompanyShiftsMessage {

    /**
     * ShiftNo entries sit directly under the root, and when none are present the list stays null.
     */
    @ElementList(entry="ShiftNo", inline = true, required = false)
    private ArrayList<String> mShiftList;

    public ArrayList<String> getShiftList() {
        return mShiftList;
    }
}
