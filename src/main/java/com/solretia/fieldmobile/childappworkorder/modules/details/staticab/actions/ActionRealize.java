/*
 * Supplies the static action bar's realize button. Unlike the other actions, it shows on every
 * tab, because its visibility ignores the selected fragment class. Its three status predicates
 * split the states. WORK_STARTED and the two start-message-awaiting-confirmation states make it
 * visible, clickable and idle, while SENDING_REALIZE_MSG keeps it visible but unclickable, with
 * its progress view on. When the realize dialog type is validated, it posts a
 * TimeTrackingValidatedBeforeRealizeEvent on the default EventBus.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent.DialogType;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.TimeTrackingValidatedBeforeRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionRealizeOnClickListener;

import de.greenrobot.event.EventBus;

public class ActionRealize extends StaticActionbarAction {

	public ActionRealize(FragmentWithWorkorderDetailsPager owner, View fragmentView) {
		super(owner, fragmentView);
	}

    /**
     * Builds a new listener on each call from the owner's activity and module id; nothing is
     * cached between calls.
     */
    @Override
    protected OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner) {
        return new ActionRealizeOnClickListener(owner.getActivity(), owner.getModuleId());
    }

    @Override
    protected ImageView findActionView(View fragmentView) {
        return (ImageView) fragmentView.findViewById(R.id.static_actionbar_realize);
    }

    @Override
    protected View findOperationInProgressView(View fragmentView) {
        return fragmentView.findViewById(R.id.static_actionbar_realize_operation_in_progress);
    }

    /**
     * The three excluded ids are exactly the clickable set, so every status outside them counts as
     * in progress. Example: SENDING_REALIZE_MSG gives true; WORK_STARTED gives false.
     */
    @Override
    protected boolean isOperationInProgress(int sendingStatusId) {
        //if status is neither WORK_STARTED nor one of the start messages awaiting confirmation,
        // the progress bar should be shown
        return (sendingStatusId != WorkorderSendingStatusEnum.WORK_STARTED.getStatusId() &&
				sendingStatusId != WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() &&
				sendingStatusId != WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId());
    }

    @Override
    protected int getActionImgResId(int sendingStatusId) {
        return R.drawable.workorder_ic_action_accept;
    }

    @Override
    protected boolean isActionClickable(int sendingStatusId) {
		return (sendingStatusId == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId() ||
				sendingStatusId == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
				sendingStatusId == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()
		);
    }

    /**
     * The fragment class is not consulted. Example: status SENDING_REALIZE_MSG on any tab gives
     * true; SENDING_START_MSG gives false, even though the add actions are visible in that state.
     */
    @Override
    protected boolean isActionVisible(int sendingStatusId, Class selectedFragmentClass) {
		return (sendingStatusId == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId() ||
				sendingStatusId == WorkorderSendingStatusEnum.SENDING_REALIZE_MSG.getStatusId() ||
				sendingStatusId == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
				sendingStatusId == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()
		);
    }


    /**
     * The post happens only for STATIC_ACTION_BAR_REALIZE, as a side effect. The result is false
     * for every dialog type, including that one.
     */
    @Override
    protected boolean validateDialogType(DialogType visibleDialog) {
		//before realizing the workorder, time tracking is validated via an event
		if(visibleDialog == DialogType.STATIC_ACTION_BAR_REALIZE) {
			EventBus.getDefault().post(new TimeTrackingValidatedBeforeRealizeEvent());
		}
        return false;
    }


    @Override
    public void addData(Bundle outState, DialogType visibleDialog) {
		//no need for now
    }


    @Override
    public void handleData(Bundle savedInstanceState, DialogType visibleDialog) {
		//no need for now
    }


    @Override
    public void onDialogVisibilityChanged(DialogType dialogType, boolean isDialogVisible) {
		//no need for now
    }


}
