/*
 * Builds the work-complete section data from a loaded work order on a background thread and
 * delivers it by posting a SectionWorkCompleteDataRetrievedEvent to the default EventBus.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class SectionWorkCompleteDataProvider {


	@Background
	public void provideAsync(WorkOrderDataObject workorder) {

		try {

			// A null work order posts nothing, so subscribers keep their previous data; an
			// exception while reading the order is logged and likewise posts nothing.
			if (workorder != null)
				EventBus.getDefault().post(new SectionWorkCompleteDataRetrievedEvent(new SectionWorkCompleteData(
						workorder.getWorkOrderExternalId(),
						checkWorkCompleted(workorder),
						checkEditable(workorder))));

		} catch (Exception e) {
			WorkOrderLogger.logException("UpdateView", e);
		}

	}

	private static boolean checkWorkCompleted(@NonNull WorkOrderDataObject workOrder) {
		return workOrder.isWorkCompleted();
	}

	private static boolean checkEditable(@NonNull WorkOrderDataObject workOrder) {
		return workOrder.isEditable();
	}

}
