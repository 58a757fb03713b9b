/*
 * Supplies the static action bar's approve-signature button on the signature tab, with a progress
 * view shown while the signature message is being sent or awaits confirmation. Visibility,
 * clickability and progress are three separate predicates over the sending status. During the two
 * signature-sending states the button is visible and in progress but not clickable. During the
 * five work-in-progress states or REALIZED, it is visible and clickable only while the owner
 * reports the signature as editable. The owner is kept in mOwner for that check, and a fresh
 * listener is created on each request.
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
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionApproveSignatureOnClickListener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.SingleOrderSignatureFragment;

public class ActionApproveSignature extends StaticActionbarAction {

	//owner is kept to check whether the signature is still editable
    FragmentWithWorkorderDetailsPager mOwner = null;

    /**
     * mOwner is set only after the superclass constructor returns. Any predicate call made before
     * this assignment sees null, and the null checks make it return false.
     */
    public ActionApproveSignature(FragmentWithWorkorderDetailsPager owner, View fragmentView) {
		super(owner, fragmentView);
		mOwner = owner;
	}

    @Override
    protected OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner) {
        return new ActionApproveSignatureOnClickListener();
    }

    @Override
    protected ImageView findActionView(View fragmentView) {
        return (ImageView) fragmentView.findViewById(R.id.static_actionbar_approve_signature);
    }

    @Override
    protected View findOperationInProgressView(View fragmentView) {
        return fragmentView.findViewById(R.id.static_actionbar_approve_signature_operation_in_progress);
    }

    /**
     * Example: status SENDING_SIGN_MSG gives true; WORK_STARTED gives false.
     */
    @Override
    protected boolean isOperationInProgress(int sendingStatusId) {
        return (sendingStatusId == WorkorderSendingStatusEnum.SENDING_SIGN_MSG.getStatusId()	||
				sendingStatusId == WorkorderSendingStatusEnum.SIGN_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()
				);
    }

    @Override
    protected int getActionImgResId(int sendingStatusId) {
        return R.drawable.workorder_ic_action_save;
    }

    /**
     * Requires both a status in the six-state set and an editable signature. The two
     * signature-sending states are excluded, so the button is not clickable while a signature
     * message is being sent or awaits confirmation.
     */
    @Override
    protected boolean isActionClickable(int sendingStatusId) {
		return ((sendingStatusId == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId() ||
				sendingStatusId == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId()	||
				sendingStatusId == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId() ||
				sendingStatusId == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
				sendingStatusId == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
				sendingStatusId == WorkorderSendingStatusEnum.REALIZED.getStatusId()
			) && mOwner != null && mOwner.isSignatureEditable());
    }

    /**
     * The two signature-sending statuses make it visible regardless of editability, so the button
     * stays shown while isOperationInProgress is true. The other six statuses also need
     * mOwner.isSignatureEditable(). Example: the signature tab, status REALIZED and a signature
     * that is not editable gives false.
     */
    @Override
    protected boolean isActionVisible(int sendingStatusId, Class selectedFragmentClass) {
		return ((selectedFragmentClass == SingleOrderSignatureFragment.class) &&
				(
						//visible while the signature is being sent, or while it can still be edited
						(sendingStatusId == WorkorderSendingStatusEnum.SENDING_SIGN_MSG.getStatusId() ||
                            sendingStatusId == WorkorderSendingStatusEnum.SIGN_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()) || 
                            ((sendingStatusId == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId() ||
								sendingStatusId == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId()	||
								sendingStatusId == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId() ||
								sendingStatusId == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
								sendingStatusId == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
								sendingStatusId == WorkorderSendingStatusEnum.REALIZED.getStatusId()
							) && mOwner != null && mOwner.isSignatureEditable()
                            )
				)
		);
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
