/*
 * Supplies the static action bar's clear-signature button on the signature tab, bound to the
 * static_actionbar_clear_signature ImageView with the delete icon. It shows only while the status
 * is one of the five work-in-progress states or REALIZED and the owner reports the signature as
 * editable. Once shown it is always clickable and never shows progress. A new listener is made on
 * each request and no dialog state is kept.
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
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionClearSignatureOnClickListener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.SingleOrderSignatureFragment;

public class ActionClearSignature extends StaticActionbarAction {

	//owner is kept to check whether the signature is still editable
    FragmentWithWorkorderDetailsPager mOwner = null;

    /**
     * Because the owner is stored only after super(...), any predicate call made before this
     * assignment finds mOwner null, and isActionVisible then returns false.
     */
    public ActionClearSignature(FragmentWithWorkorderDetailsPager owner, View fragmentView) {
		super(owner, fragmentView);
		mOwner = owner;
	}

    @Override
    protected OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner) {
        return new ActionClearSignatureOnClickListener();
    }

    @Override
    protected ImageView findActionView(View fragmentView) {
        return (ImageView) fragmentView.findViewById(R.id.static_actionbar_clear_signature);
    }

    @Override
    protected View findOperationInProgressView(View fragmentView) {
		//progress is not supported for clear signature action
        return null;
    }

    @Override
    protected boolean isOperationInProgress(int sendingStatusId) {
		//progress is not supported for clear signature action
        return false;
    }

    @Override
    protected int getActionImgResId(int sendingStatusId) {
        return R.drawable.workorder_ic_action_delete;
    }

    /**
     * Returns true for every status, unlike ActionApproveSignature; the status and editability
     * checks live only in isActionVisible.
     */
    @Override
    protected boolean isActionClickable(int sendingStatusId) {
		return true;
    }

    /**
     * Unlike ActionApproveSignature, there is no signature-sending branch, so the button is hidden
     * during SENDING_SIGN_MSG. Example: the signature tab, status REALIZED and an editable
     * signature gives true; the same case with a signature no longer editable gives false.
     */
    @Override
    protected boolean isActionVisible(int sendingStatusId, Class selectedFragmentClass) {
		return ((selectedFragmentClass == SingleOrderSignatureFragment.class) &&
									(sendingStatusId == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId() ||
										sendingStatusId == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId()	||
										sendingStatusId == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId() ||
										sendingStatusId == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
										sendingStatusId == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
										sendingStatusId == WorkorderSendingStatusEnum.REALIZED.getStatusId()
									)&& mOwner != null && mOwner.isSignatureEditable());
    }


    @Override
    protected boolean validateDialogType(DialogType visibleDialog) {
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
