/*
 * Bus event wrapping one free-fields data object, posted only after a successful load. Subscribers
 * read it through getData.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.data;

public class SectionFreeFieldsDataRetrievedEvent
{
	private SectionFreeFieldsData mData;
	public SectionFreeFieldsDataRetrievedEvent(SectionFreeFieldsData data)
	{
		mData = data;
	}
	public SectionFreeFieldsData getData()
	{
		return mData;
	}
}
