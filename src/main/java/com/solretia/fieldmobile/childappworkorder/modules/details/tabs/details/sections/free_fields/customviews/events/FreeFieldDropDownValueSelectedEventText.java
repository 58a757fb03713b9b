/*
 * Carries an integer id, given only through the constructor, alongside the string value and setter
 * it inherits from the drop-down picker.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.events;

public class FreeFieldDropDownValueSelectedEventText extends FreeFieldDropDownValuePicker
{
	private static final long serialVersionUID = 7234796628374897556L;
	private int mId;
	public FreeFieldDropDownValueSelectedEventText(int id)
	{
		mId = id;
	}
	public int getId()
	{
		return mId;
	}
}
