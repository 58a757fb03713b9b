/*
 * Pairs a list of custom field objects with an editable flag. The provider builds it in one step
 * and passes it on inside the retrieved event. The list is stored as passed, not copied, and
 * neither field has a setter.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.data;

import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;

import java.util.List;

public class SectionFreeFieldsData
{
	private List<CustomFieldDataObject> mCustomFields;
	private boolean mEditable;

	public SectionFreeFieldsData(List<CustomFieldDataObject> customFields, boolean editable)
	{
		mCustomFields = customFields;
		mEditable = editable;
	}
	
	public List<CustomFieldDataObject> getCustomFields()
	{
		return mCustomFields;
	}
	
	public boolean isEditable()
	{
		return mEditable;
	}
}
