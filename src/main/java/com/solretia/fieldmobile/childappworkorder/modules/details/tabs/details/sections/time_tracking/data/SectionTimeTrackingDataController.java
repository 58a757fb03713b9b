/*
 * Both public methods go through update. It reads the stored row for the work order, overwrites
 * only the start pair or only the end pair, writes the row back, and then posts
 * TimeTrackingChangedEvent with the work order read again from the database.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.TimeTrackingChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Saves the start or end of a work order's time tracking. The date and time halves are stored
 * separately; a half the user has not set is stored as -1.
 */
@EBean
public class SectionTimeTrackingDataController {

	@Bean
	WorkOrderDatabaseManager mDatabaseManager;

	@Background
	public void updateTimeTrackingStartDatetime(String externalId, Calendar calendar, boolean dateSet, boolean timeSet) {
		update(externalId, calendar, dateSet, timeSet, true);
	}

	@Background
	public void updateTimeTrackingEndDatetime(String externalId, Calendar calendar, boolean dateSet, boolean timeSet) {
		update(externalId, calendar, dateSet, timeSet, false);
	}

	private void update(String externalId, Calendar calendar, boolean dateSet, boolean timeSet, boolean start) {
		try {
			TimeTrackingDataObject timeTracking = mDatabaseManager.getWorkorderTimeTracking(externalId);
			if (timeTracking == null) {
				// A new row keeps the untouched pair at -1, so saving only a start leaves the end
				// reading as not set.
				timeTracking = new TimeTrackingDataObject(externalId, -1, -1, -1, -1);
			}
			// Each half stores the full calendar instant or -1. For example, dateSet true with
			// timeSet false stores the instant as the date and -1 as the time.
			long dateMillis = dateSet ? calendar.getTimeInMillis() : -1;
			long timeMillis = timeSet ? calendar.getTimeInMillis() : -1;
			if (start) {
				timeTracking.setStartDateInMillis(dateMillis);
				timeTracking.setStartTimeInMillis(timeMillis);
			} else {
				timeTracking.setEndDateInMillis(dateMillis);
				timeTracking.setEndTimeInMillis(timeMillis);
			}
			mDatabaseManager.createOrUpdateTimeTracking(timeTracking);
			// Posted only after createOrUpdateTimeTracking returns, so a failed write posts no
			// event.
			EventBus.getDefault().post(new TimeTrackingChangedEvent(mDatabaseManager.getWorkorder(externalId)));
		} catch (Exception e) {
			// A failure in reading, writing or posting is logged and swallowed, and the caller is
			// never told.
			WorkOrderLogger.logException("UpdateView", e);
		}
	}

}
