/*
 * Event that carries one SectionWorkCompleteData from the data provider to subscribers such as the
 * work-complete section controller.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

public class SectionWorkCompleteDataRetrievedEvent {

	private SectionWorkCompleteData mData;

	public SectionWorkCompleteDataRetrievedEvent(SectionWorkCompleteData data) {
		mData = data;
	}

	public SectionWorkCompleteData getData() {
		return mData;
	}

}
