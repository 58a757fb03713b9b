/*
 * Same shape as its date and text siblings: the inherited string value plus an integer id fixed at
 * construction and only readable afterwards.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.events;

public class FreeFieldDropDownValueSelectedEventNumber extends FreeFieldDropDownValuePicker
{
			
	private static final long serialVersionUID = 9198162580560747255L;
	private int mId;
	public FreeFieldDropDownValueSelectedEventNumber(int id)
	{
		mId = id;
	}
	public int getId()
	{
		return mId;
	}
	
}
