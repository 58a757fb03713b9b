/*
 * Loads a work order's ordered custom fields and its editable flag, wraps them in a data object
 * and posts that in a retrieved event on the default EventBus. Results come back only through the
 * bus, because provideAsync returns nothing. A null work order or any exception during loading
 * posts no event, and exceptions are logged.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.data;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SectionFreeFieldsDataProvider
{
	@Bean
	WorkOrderDatabaseManager mDatabaseManager;
	
	/**
	 * The subclass's override submits this body to the background executor, so callers return at
	 * once.
	 */
	@Background
	public void provideAsync(final WorkOrderDataObject workorder)
	{
		// No event is posted, so subscribers receive nothing for a null work order.
		if (workorder == null) {
			return;
		}
		try {
			// Both lookups finish before the event is built, so a SQLException from the query
			// skips the post entirely.
			SectionFreeFieldsData data =
				new SectionFreeFieldsData(retrieveCustomFields(workorder.getWorkOrderExternalId()), checkEditable(workorder));
			EventBus.getDefault().post(new SectionFreeFieldsDataRetrievedEvent(data));
		}
		catch(Exception e) {
			WorkOrderLogger.logException("UpdateView", e);
		}
	}
	
	private List<CustomFieldDataObject> retrieveCustomFields(String externalId) throws SQLException
	{
		return mDatabaseManager.getOrderedWorkorderFreeFields(externalId);
	}
	
	private static boolean checkEditable(WorkOrderDataObject workOrder)
	{
		return workOrder.isEditable();
	}
}
