/*
 * Picker value that pairs the inherited mutable string value with an integer id set once in the
 * constructor; there is no setter for the id.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.events;

public class FreeFieldDropDownValueSelectedEventDate extends FreeFieldDropDownValuePicker
{
	private static final long serialVersionUID = -8783776309799425203L;
	private int mId;
	public FreeFieldDropDownValueSelectedEventDate(int id)
	{
		mId = id;
	}
	public int getId()
	{
		return mId;
	}
}
