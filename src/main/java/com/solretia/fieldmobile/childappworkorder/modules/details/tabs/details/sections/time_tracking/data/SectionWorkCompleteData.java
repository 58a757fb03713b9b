/*
 * Holds, for one work order, its external id, whether its work is marked completed and whether
 * that flag may be edited; values are set only in the constructor and have no setters.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

public class SectionWorkCompleteData {

	private String mExternalId;
	private boolean mWorkCompleted;
	private boolean mEditable;

	public SectionWorkCompleteData(String externalId, boolean workCompleted, boolean editable) {
		mExternalId = externalId;
		mWorkCompleted = workCompleted;
		mEditable = editable;
	}

	public String getExternalId() {
		return mExternalId;
	}

	public boolean isWorkCompleted() {
		return mWorkCompleted;
	}

	public boolean isEditable() {
		return mEditable;
	}

}
