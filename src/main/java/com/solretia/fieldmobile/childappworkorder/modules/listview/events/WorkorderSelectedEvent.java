/*
 * Announces that the user picked a work order, identified by its external id.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.events;

public class WorkorderSelectedEvent {

	private String mWorkorderExternalId;

	public WorkorderSelectedEvent(String workorderExternalId) {
		this.mWorkorderExternalId = workorderExternalId;
	}

	/**
	 * @return the externalId
	 */
	public String getExternalId() {
		return mWorkorderExternalId;
	}
}
