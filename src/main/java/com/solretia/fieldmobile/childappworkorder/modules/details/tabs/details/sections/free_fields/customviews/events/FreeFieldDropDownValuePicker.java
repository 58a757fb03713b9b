/*
 * Serializable holder for one string value picked from a drop-down, settable and readable at any
 * time; three subclasses add a fixed integer id.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.events;

import java.io.Serializable;

public class FreeFieldDropDownValuePicker implements Serializable
{
	private static final long serialVersionUID = 3916394066805678608L;
	private String mValue;
    public String getValue()
    {
		return mValue;
	}
    public void setValue(String value)
    {
	    mValue = value;
    }
	
}
