/*
 * Value object that SectionTimeTrackingDataProvider fills on a background thread and posts inside
 * SectionTimeTrackingDataRetrievedEvent. Readers use only the getters.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.SingleOrderDetailsFragment;

import java.util.Date;

/**
 * Immutable snapshot of one work order's time tracking as the section shows it. A time of -1 and
 * a null date mean "not set".
 */
public class SectionTimeTrackingData {

	private String mExternalId;
	private boolean mEditable;
	/**
	 * Dates are stored and returned as the same references, so a caller that changes a returned
	 * Date also changes this snapshot.
	 */
	private Date mStartDate;
	/**
	 * Stored time in milliseconds. The provider treats -1 here as tracking not set, even when a
	 * start date exists.
	 */
	private long mStartTime;
	private Date mEndDate;
	private long mEndTime;
	/**
	 * Hours and minutes text built by the provider with localized labels, or --:-- whenever the
	 * status is not TIME_TRACKING_SET.
	 */
	private String mFormattedTimeSpent;
	private SingleOrderDetailsFragment.SpentTimeStatus mSpentTimeStatus;

	public SectionTimeTrackingData(String externalId, boolean editable, Date startDate, long startTime,
								   Date endDate, long endTime, String formattedTimeSpent,
								   SingleOrderDetailsFragment.SpentTimeStatus spentTimeStatus) {
		mExternalId = externalId;
		mEditable = editable;
		mStartDate = startDate;
		mStartTime = startTime;
		mEndDate = endDate;
		mEndTime = endTime;
		mFormattedTimeSpent = formattedTimeSpent;
		mSpentTimeStatus = spentTimeStatus;
	}

	public String getExternalId() {
		return mExternalId;
	}

	public boolean isEditable() {
		return mEditable;
	}

	public Date getStartDate() {
		return mStartDate;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public Date getEndDate() {
		return mEndDate;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public String getFormattedTimeSpent() {
		return mFormattedTimeSpent;
	}

	public SingleOrderDetailsFragment.SpentTimeStatus getSpentTimeStatus() {
		return mSpentTimeStatus;
	}

}
