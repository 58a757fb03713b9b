/*
 * For a non-null work order, reads its time tracking row, turns the date and time halves into
 * start and end calendars through DateTimeHelper, and classifies them into a SpentTimeStatus. It
 * then posts one SectionTimeTrackingData with the calendars' dates, the raw times, the formatted
 * duration and the status. A null work order posts nothing. Label strings come from the injected
 * root context.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.SingleOrderDetailsFragment;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Reads a work order's time tracking row off the UI thread and posts it as
 * SectionTimeTrackingDataRetrievedEvent.
 */
@EBean
public class SectionTimeTrackingDataProvider {

	@RootContext
	Context mContext;

	@Bean
	WorkOrderDatabaseManager mDatabaseManager;

	@Background
	public void provideAsync(WorkOrderDataObject workorder) {

		try {

			if (workorder != null) {
				TimeTrackingDataObject timeTracking = mDatabaseManager.getWorkorderTimeTracking(workorder.getWorkOrderExternalId());
				// A missing row is treated the same as a row whose four fields are all -1.
				long startDate = timeTracking == null ? -1 : timeTracking.getStartDateInMillis();
				long startTime = timeTracking == null ? -1 : timeTracking.getStartTimeInMillis();
				long endDate = timeTracking == null ? -1 : timeTracking.getEndDateInMillis();
				long endTime = timeTracking == null ? -1 : timeTracking.getEndTimeInMillis();
				Calendar start = DateTimeHelper.retrieveStartDateCalendar(startDate, startTime);
				Calendar end = DateTimeHelper.retrieveEndDateCalendar(endDate, endTime);

				SingleOrderDetailsFragment.SpentTimeStatus status;
				// Not set wins whenever either calendar is null or either time half is -1, even if
				// both dates exist. Order is checked only after that, so a start later than the
				// end gives START_TIME_AFTER_END_TIME, and equal instants give TIME_TRACKING_SET.
				if (start == null || end == null || startTime == -1 || endTime == -1) {
					status = SingleOrderDetailsFragment.SpentTimeStatus.TIME_TRACKING_NOT_SET;
				} else if (start.after(end)) {
					status = SingleOrderDetailsFragment.SpentTimeStatus.START_TIME_AFTER_END_TIME;
				} else {
					status = SingleOrderDetailsFragment.SpentTimeStatus.TIME_TRACKING_SET;
				}

				EventBus.getDefault().post(new SectionTimeTrackingDataRetrievedEvent(new SectionTimeTrackingData(
						workorder.getWorkOrderExternalId(),
						workorder.isEditable(),
						start == null ? null : start.getTime(), startTime,
						end == null ? null : end.getTime(), endTime,
						formatTimeSpent(start, end, status),
						status)));
			}

		} catch (Exception e) {
			// A failure from the database or the helper is logged, and no event is posted.
			WorkOrderLogger.logException("UpdateView", e);
		}

	}

	private String formatTimeSpent(Calendar start, Calendar end, SingleOrderDetailsFragment.SpentTimeStatus status) {
		if (status != SingleOrderDetailsFragment.SpentTimeStatus.TIME_TRACKING_SET) {
			return "--:--";
		}
		// Both instants are floored to whole minutes before subtracting, so seconds are dropped.
		// For example, 09:00:50 to 10:15:10 gives 615 minus 540, which is 75 minutes, shown as 1
		// hour and 15 minutes. Equal instants give 0 and 0.
		long minutes = (end.getTimeInMillis() / 60000L) - (start.getTimeInMillis() / 60000L);
		return (minutes / 60) + " " + mContext.getString(R.string.workorder_txt_signature_section_time_tracking_hours) + ", "
				+ (minutes % 60) + " " + mContext.getString(R.string.workorder_txt_signature_section_time_tracking_minutes);
	}

}
