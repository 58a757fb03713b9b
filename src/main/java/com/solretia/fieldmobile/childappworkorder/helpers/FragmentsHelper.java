package com.solretia.fieldmobile.childappworkorder.helpers;

import android.app.Activity;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;

/**
 * Utility functions used in Fragments
 */
public abstract class FragmentsHelper
{
	/**
	 * Retrieve resource id for a string given its name
	 *
	 * @param resourceName name of the string
	 * @param defaultResourceId default string resource id
	 * @return id of the string
	 */
	public static int getStringResourceIdByName(Activity activity, String resourceName, int defaultResourceId) {
		// The default is kept when the name is null or blank, or when getIdentifier finds nothing
		// and returns 0.
		int resourceIdentifier = defaultResourceId;
		if (resourceName != null && !resourceName.trim().isEmpty()) {
			String packageName = activity.getPackageName();
			int potentialResourceIdentifier = activity.getResources().getIdentifier(resourceName, "string", packageName);

			if (potentialResourceIdentifier > 0)
				resourceIdentifier = potentialResourceIdentifier;
		}

		return resourceIdentifier;
	}

	/**
	 * Return the id of subimage to be placed in the 'sending' row according to the sending status
	 */
	public static int getSendingInProgressImageRes(int sendingStatus)
	{
		// TAKE and TAKE_AND_START share the person icon. Any other status gives -1, which is not a
		// drawable id, so callers must check for it.
		return sendingStatus == WorkorderSendingStatusEnum.SENDING_REALIZE_MSG.getStatusId() ?
				R.drawable.workorder_ic_action_accept
				: sendingStatus == WorkorderSendingStatusEnum.SENDING_SIGN_MSG.getStatusId() ?
				R.drawable.workorder_ic_action_save
				: sendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_MSG.getStatusId() ?
				R.drawable.workorder_ic_action_person
				: sendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId() ?
				R.drawable.workorder_ic_action_person
				: sendingStatus == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId() ?
				R.drawable.workorder_ic_action_play
				: sendingStatus == WorkorderSendingStatusEnum.SENDING_STOP_MSG.getStatusId() ?
				R.drawable.workorder_ic_action_stop
				: -1;
	}
}
