package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data;

/**
 * Posted as an event when the Poi data associated with a workorder has been retrieved.
 */
public class WorkorderPoiDataRetrievedEvent {

	/**
	 * Null when the provider had no work order or POI, or hit an exception. Read getData() as
	 * nullable.
	 */
	private WorkorderPoiData mData;
	
	/**
	 * Constructor.
	 * 
	 * @param data the workorder POI data.
	 */
	public WorkorderPoiDataRetrievedEvent(WorkorderPoiData data) {
		mData = data;
	}
	
	/**
	 * Returns the data.
	 * @return the data.
	 */
	public WorkorderPoiData getData() {
		return mData;
	}
}
