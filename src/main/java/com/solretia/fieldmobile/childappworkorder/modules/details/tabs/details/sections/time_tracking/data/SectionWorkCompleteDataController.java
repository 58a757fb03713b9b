/*
 * Persists a work order's work-completed flag and announces the change. setWorkCompleted is marked
 * @Background, writes the flag through the database manager, then posts a WorkCompleteChangedEvent
 * carrying the new value on the default EventBus.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.WorkCompleteChangedEvent;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SectionWorkCompleteDataController {


	@Bean
	WorkOrderDatabaseManager mDatabaseManager;


	@Background
	public void setWorkCompleted(String externalId, boolean workCompleted) {

		try {

			mDatabaseManager.updateWorkorderSetWorkCompleted(externalId, workCompleted);
			// Posted only after the update returns, so a SQLException skips the event and
			// listeners never hear of a failed write.
			EventBus.getDefault().post(new WorkCompleteChangedEvent(workCompleted));

		} catch (SQLException e) {
			WorkOrderLogger.logException("UpdateView", e);
			e.printStackTrace();
		}

	}

}
