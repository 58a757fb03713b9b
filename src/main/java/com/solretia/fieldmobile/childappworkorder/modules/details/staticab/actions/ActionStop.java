/*
 * Drives the stop icon on the static action bar from the work order's sending status, shown on
 * every tab once work has started. The hooks split the visible statuses into clickable ones and
 * SENDING_STOP_MSG, which shows a spinner and blocks clicks. The click listener receives the owner
 * fragment. No dialog state is saved or restored.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionStopOnClickListener;

public class ActionStop extends StaticActionbarAction {

    public ActionStop(FragmentWithWorkorderDetailsPager owner, View attachedView) {
        super(owner, attachedView);
    }

    @Override
    protected View.OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner) {
        // The listener is built from the owner fragment, as in the start action.
        return new ActionStopOnClickListener(owner);
    }

    @Override
    protected ImageView findActionView(View attachedView) {
        return (ImageView) attachedView.findViewById(R.id.static_actionbar_stop);
    }

    @Override
    protected View findOperationInProgressView(View attachedView) {
        return attachedView.findViewById(R.id.static_actionbar_stop_operation_in_progress);
    }

    /**
     * This is written as an exclusion, so it is true for most statuses. updateSection only
     * consults it when the icon is visible, and among the four visible statuses it is true only
     * for SENDING_STOP_MSG. Adding a new status to isActionVisible would therefore show the
     * spinner unless that status is also excluded here.
     */
    @Override
    protected boolean isOperationInProgress(int workorderSendingStatus) {
        return (workorderSendingStatus != WorkorderSendingStatusEnum.WORK_STARTED.getStatusId()
                && workorderSendingStatus != WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()
                && workorderSendingStatus != WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId());
    }

    @Override
    protected int getActionImgResId(int workorderSendingStatus) {
        return R.drawable.workorder_ic_action_stop;
    }

    /**
     * These are exactly the visible statuses minus SENDING_STOP_MSG, so the clickable set and the
     * spinner set never overlap.
     */
    @Override
    protected boolean isActionClickable(int workorderSendingStatus) {
        return workorderSendingStatus == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId()
                || workorderSendingStatus == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()
                || workorderSendingStatus == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId();
    }

    /**
     * For example, WORK_STARTED shows a clickable stop icon with no spinner, SENDING_STOP_MSG
     * shows a locked icon with the spinner, and WORK_NOT_STARTED hides both.
     */
    @Override
    protected boolean isActionVisible(int workorderSendingStatus, Class selectedFragmentClass) {
        return (workorderSendingStatus == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId())
                || (workorderSendingStatus == WorkorderSendingStatusEnum.SENDING_STOP_MSG.getStatusId())
                || (workorderSendingStatus == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId())
                || (workorderSendingStatus == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId());
    }

    /**
     * Matching STATIC_ACTION_BAR_STOP makes restoreDialog re-click the icon, which reopens the
     * stop dialog.
     */
    @Override
    protected boolean validateDialogType(DialogVisibilityChangedEvent.DialogType visibleDialog) {
        return (visibleDialog == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_STOP);
    }

    /**
     * The stop action persists nothing, so this method, handleData and onDialogVisibilityChanged
     * are no-ops.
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
