/*
 * Supplies the static action bar's add-allocation button. It binds the ImageView with id
 * static_actionbar_addAllocation, draws it with the new-item icon, and hands one cached
 * ActionAddAllocationOnClickListener to the StaticActionbarAction base. The button shows only on
 * the allocations tab, and only while the workorder's sending status is one of five
 * work-in-progress states. Whenever it is visible it is clickable and never reports progress. It
 * keeps no saved state, so the bundle and dialog callbacks do nothing.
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
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionAddAllocationOnClickListener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.SingleOrderAllocationsFragment;

public class ActionAddAllocation extends StaticActionbarAction {

	private static final String SAVED_STATE_ADD_ITEM_DESCRIPTION = "Frag_SingleOrderDetails_AddItemDescription";

    private ActionAddAllocationOnClickListener mOnClickListener = null;


	public ActionAddAllocation(FragmentWithWorkorderDetailsPager owner, View fragmentView) {
		super(owner, fragmentView);
	}

    /**
     * Creates the listener on the first call and returns that same instance afterwards, so a later
     * call with a different owner still yields the listener bound to the first owner.
     */
    @Override
    protected OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner) {
        if(mOnClickListener == null) {
            mOnClickListener = new ActionAddAllocationOnClickListener(owner);
        }
        return mOnClickListener;
    }

    @Override
    protected ImageView findActionView(View fragmentView) {
        return (ImageView) fragmentView.findViewById(R.id.static_actionbar_addAllocation);
    }

    @Override
    protected View findOperationInProgressView(View fragmentView) {
        //progress is not supported for add allocation action
        return null;
    }

    @Override
    protected boolean isOperationInProgress(int sendingStatusId) {
        return false;   //progress is not supported for add allocation action
    }

    @Override
    protected int getActionImgResId(int sendingStatusId) {
        return R.drawable.workorder_ic_action_new;
    }

    @Override
    protected boolean isActionClickable(int sendingStatusId) {
        return true;
    }

    /**
     * Compares class identity, so a subclass of SingleOrderAllocationsFragment or a null class
     * gives false. Example: the allocations tab with status WORK_STARTED gives true; the same tab
     * with REALIZED gives false, since REALIZED is not among the five listed ids.
     */
    @Override
    protected boolean isActionVisible(int sendingStatusId, Class selectedFragmentClass) {
        return (selectedFragmentClass == SingleOrderAllocationsFragment.class) &&
                (sendingStatusId == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId() ||
                    sendingStatusId == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId()	||
                    sendingStatusId == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId() ||
                    sendingStatusId == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
                    sendingStatusId == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()
                );
    }


    /**
     * Matches only the STATIC_ACTION_BAR_ADD_ITEM dialog type; every other type, including null,
     * gives false.
     */
    @Override
    protected boolean validateDialogType(DialogType visibleDialog) {
        return (visibleDialog == DialogType.STATIC_ACTION_BAR_ADD_ITEM);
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
