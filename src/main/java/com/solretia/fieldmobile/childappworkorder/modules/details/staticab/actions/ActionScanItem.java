/*
 * Drives the scan-item camera icon on the static action bar of the work-order details screen.
 * Through the base class hooks it shows the icon only on the items tab while work is started or a
 * start message is being sent or confirmed. The icon is always clickable and has no progress
 * indicator. It keeps no dialog state, so its save, restore and visibility callbacks do nothing.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionScanItemOnClickListener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.SingleOrderItemsFragment;

public class ActionScanItem extends StaticActionbarAction {

    public ActionScanItem(FragmentWithWorkorderDetailsPager owner, View attachedView) {
        super(owner, attachedView);
    }

    @Override
    protected View.OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner) {
        // Unlike the start and stop actions, this listener is given the hosting activity rather
        // than the owner fragment.
        return new ActionScanItemOnClickListener(owner.getActivity());
    }

    @Override
    protected ImageView findActionView(View attachedView) {
        return (ImageView) attachedView.findViewById(R.id.static_actionbar_scan);
    }

    /**
     * Because this returns null, updateSection skips the progress view entirely, both when showing
     * and when hiding the icon.
     */
    @Override
    protected View findOperationInProgressView(View attachedView) {
        //do nothing, there is no operationInProgress view in UI
        return null;
    }

    @Override
    protected boolean isOperationInProgress(int workorderSendingStatus) {
        //do nothing, there is no operationInProgress view in UI
        return false;
    }

    @Override
    protected int getActionImgResId(int workorderSendingStatus) {
        return R.drawable.workorder_ic_action_camera;
    }

    @Override
    protected boolean isActionClickable(int workorderSendingStatus) {
        return true;
    }

    /**
     * Both conditions must hold, and the tab test compares exact classes, so a subclass of
     * SingleOrderItemsFragment does not match. For example, status WORK_STARTED on the items tab
     * shows the icon, while the same status on any other tab hides it.
     */
    @Override
    protected boolean isActionVisible(int workorderSendingStatus, Class selectedFragmentClass) {
        return selectedFragmentClass == SingleOrderItemsFragment.class && ((workorderSendingStatus == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId()) ||
                (workorderSendingStatus == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId()) ||
                (workorderSendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId()) ||
                (workorderSendingStatus == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()) ||
                (workorderSendingStatus == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()));
    }

    /**
     * restoreDialog re-clicks the icon only for the scan warning dialog, which reopens that
     * warning after recreation.
     */
    @Override
    protected boolean validateDialogType(DialogVisibilityChangedEvent.DialogType visibleDialog) {
        return (visibleDialog == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_SCAN_ITEM_WARNING);
    }

    /**
     * This action keeps no state, so this method, handleData and onDialogVisibilityChanged are
     * intentionally empty.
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
