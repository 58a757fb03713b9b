/*
 * Drives the start (play) icon on the static action bar from the work order's sending status,
 * regardless of which tab is selected. Visibility, clickability and the progress spinner are
 * answered separately through the base class hooks. The icon stays on screen while the start
 * message is being sent, but it is locked and shows the spinner. The click listener receives the
 * owner fragment, and no dialog state is persisted.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionStartOnClickListener;

public class ActionStart extends StaticActionbarAction {


    public ActionStart(FragmentWithWorkorderDetailsPager owner, View attachedView) {
        super(owner, attachedView);
    }

    @Override
    protected View.OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner) {
        // The listener gets the fragment itself, not its activity.
        return new ActionStartOnClickListener(owner);
    }

    @Override
    protected ImageView findActionView(View attachedView) {
        return (ImageView) attachedView.findViewById(R.id.static_actionbar_start);
    }

    @Override
    protected View findOperationInProgressView(View attachedView) {
        return attachedView.findViewById(R.id.static_actionbar_start_operation_in_progress);
    }

    /**
     * The spinner shows only while the start message is being sent, which is the one visible
     * status that is not clickable.
     */
    @Override
    protected boolean isOperationInProgress(int workorderSendingStatus) {
        return workorderSendingStatus == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId();
    }

    @Override
    protected int getActionImgResId(int workorderSendingStatus) {
        return R.drawable.workorder_ic_action_play;
    }

    /**
     * These are the visible statuses minus SENDING_START_MSG, so a second start cannot be
     * triggered while one is already in flight.
     */
    @Override
    protected boolean isActionClickable(int workorderSendingStatus) {
        return workorderSendingStatus == WorkorderSendingStatusEnum.WORK_NOT_STARTED.getStatusId()
                || workorderSendingStatus == WorkorderSendingStatusEnum.STOP_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()
                || workorderSendingStatus == WorkorderSendingStatusEnum.TAKE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId();
    }

    /**
     * selectedFragmentClass is ignored, so the icon follows the status on every tab. For example,
     * SENDING_START_MSG is visible but not clickable and shows the spinner, while WORK_STARTED
     * hides the icon and its spinner.
     */
    @Override
    protected boolean isActionVisible(int workorderSendingStatus, Class selectedFragmentClass) {
        return (workorderSendingStatus == WorkorderSendingStatusEnum.WORK_NOT_STARTED.getStatusId())
                || (workorderSendingStatus == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId())
                || (workorderSendingStatus == WorkorderSendingStatusEnum.STOP_MSG_SENT_AWAITING_CONFIRMATION.getStatusId())
                || (workorderSendingStatus == WorkorderSendingStatusEnum.TAKE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId());
    }

    /**
     * Matching STATIC_ACTION_BAR_START lets restoreDialog re-click the icon and reopen the start
     * dialog after recreation.
     */
    @Override
    protected boolean validateDialogType(DialogVisibilityChangedEvent.DialogType visibleDialog) {
        return (visibleDialog == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_START);

    }

    /**
     * No dialog state is persisted for this action, so the three callbacks below are empty.
     */
    @Override
    public void addData(Bundle outState, DialogVisibilityChangedEvent.DialogType visibleDialog) {

    }

    @Override
    public void handleData(Bundle savedInstanceState, DialogVisibilityChangedEvent.DialogType visibleDialog) {

    }

    @Override
    public void onDialogVisibilityChanged(DialogVisibilityChangedEvent.DialogType dialogType, boolean isVisible) {

    }
}
