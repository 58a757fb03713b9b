/*
 * Loads the selected work order on a background thread, builds a WorkorderDetailsPagerData from it
 * and its signature, and posts the result in a WorkorderDetailsPagerDataRetrievedEvent. Along the
 * way it marks the order as read and sends the read response on a separate thread. It also clears
 * the order's updates flag and posts a ModuleNrMessagesChangedEvent.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.data;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderSignatureDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.WorkorderDetailsPagerDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappworkorder.tasks.SendReadResponseRunnable;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class WorkorderDetailsPagerDataProvider
{
	@Bean
	SharedPreferencesOperations mSharedPreferences;
	@Bean
	WorkOrderDatabaseManager mDatabaseManager;

	/**
	 * Posts an event with null data when no work order is selected or it is missing from the
	 * database. If an exception is thrown it is logged and no event is posted at all.
	 */
	@Background
	public void provideAsync(String moduleId)
	{
		try
		{
			String externalId = mSharedPreferences.getSelectedWorkOrderExternalId();
			if (externalId != null)
			{
				WorkOrderDataObject workorder = mDatabaseManager.getWorkorder(externalId);
				if (workorder != null)
				{
					WorkOrderSignatureDataObject workorderSignature = mDatabaseManager.getSignature(externalId);

					// The signature counts as editable only when a signature row exists and
					// reports itself editable.
					final WorkorderDetailsPagerData data = new WorkorderDetailsPagerData(workorder.hasSyncIssues(),
							                                                             workorder.getSendingStatus(),
							                                                             workorderSignature != null &&
									                                                             workorderSignature
											                                                             .isEditable(),
							                                                             workorder);
					// The in-memory flag is set before the send thread starts, and the database is
					// updated right after starting it, without waiting for the send to finish.
					if (!workorder.isReadResponseSent())
					{
						workorder.setReadResponseSent(true);
						SendReadResponseRunnable runnable =
								new SendReadResponseRunnable(moduleId, externalId);
						Thread thread = new Thread(runnable);
						thread.start();

						mDatabaseManager.updateSetResponseSent(externalId);
					}
					// Clears the flag on the object already held by data as well as in the
					// database, so the posted snapshot shows no pending updates.
					if (workorder.hasUpdates())
					{
						workorder.setHasUpdates(false);
						mDatabaseManager.updateSetHasUpdates(externalId, false);
						EventBus.getDefault()
								.post(new ModuleNrMessagesChangedEvent());
					}

					EventBus.getDefault()
							.post(new WorkorderDetailsPagerDataRetrievedEvent(data));
					// Returning here keeps the null-data event below from also being posted.
					return;
				}
			}
			final WorkorderDetailsPagerData data = null;
			EventBus.getDefault()
					.post(new WorkorderDetailsPagerDataRetrievedEvent(data));
		}
		catch (Exception ex)
		{
			WorkOrderLogger.logException("UpdateView", ex);
		}
	}
}
