/*
 * Event that carries one SectionTimeTrackingData, stored by the constructor and returned unchanged
 * by getData; a null value is passed through as is.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

public class SectionTimeTrackingDataRetrievedEvent {

	private SectionTimeTrackingData mData;

	public SectionTimeTrackingDataRetrievedEvent(SectionTimeTrackingData data) {
		mData = data;
	}

	public SectionTimeTrackingData getData() {
		return mData;
	}

}
