package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderPoiDataObject;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean

/**
 * Class responsible to provide the {@link com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data.WorkorderPoiDataRetrievedEvent}
 * with all the data from a poi related to a work order.
 */
public class PoiDataProvider {

	@Bean
	WorkOrderDatabaseManager mDatabaseManager;
	
	/**
	 * Default constructor.
	 */
	public PoiDataProvider() {
    	super();
    }
	
	/**
	 * Asynchronously retrieves the {@link com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data.WorkorderPoiData}
	 * data associated with a {@link com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject}, and posts it through an 
	 * event with name {@link com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data.WorkorderPoiDataRetrievedEvent}.
	 * If something goes wrong, a null value will be posted.
	 * 
	 * @param activeWorkOrder the <code>WorkOrderDataObject</code> whose Poi data is to be retrieved.
	 */
	@Background
	public void provideAsync(final WorkOrderDataObject activeWorkOrder) {
		// Every path ends by posting an event. A null work order, a missing POI or an exception
		// all give an event whose data is null, so subscribers must check for it.
		if (activeWorkOrder != null) {
			try {
				// The POI is looked up by the work order's external id, so two work orders with
				// the same external id get the same POI.
				final WorkOrderPoiDataObject poi = mDatabaseManager.getPoi(activeWorkOrder.getWorkOrderExternalId());
				if (poi != null) {
					final WorkorderPoiData workorderPoiData = new WorkorderPoiData(
						retrieveLatitude(poi),
						retrieveLongitude(poi),
						retrieveName(poi),
						retrieveReference(activeWorkOrder),
						retrieveFullFormattedAddress(poi));
					EventBus.getDefault().post(new WorkorderPoiDataRetrievedEvent(workorderPoiData));
					// This return is what keeps the null event below from also being posted after
					// a successful lookup.
					return;
				}
			} catch (Exception e) {
				WorkOrderLogger.logException("UpdateView", e);
			}
		}
		EventBus.getDefault().post(new WorkorderPoiDataRetrievedEvent(null));
	}
	
	private static float retrieveLatitude(@NonNull final WorkOrderPoiDataObject poi) {
		return poi.getLatitude();
	}
	
	private static float retrieveLongitude(@NonNull final WorkOrderPoiDataObject poi) {
		return poi.getLongitude();
	}
	
	private static String retrieveName(@NonNull final WorkOrderPoiDataObject poi) {
		return poi.getName();
	}
	
	private static String retrieveFullFormattedAddress(@NonNull final WorkOrderPoiDataObject poi) {
		return poi.getFullFormattedAddress();
	}
	
	/**
	 * The reference comes from the work order, not from the POI, which is why the work order is
	 * passed along with the POI.
	 */
	private static String retrieveReference(@NonNull WorkOrderDataObject workOrder) {
		return workOrder.getReference();
	}
	
}
