/*
 * Supplies the static action bar's add-picture button, bound to the
 * static_actionbar_add_picture_file ImageView and drawn with the add-picture icon. It appears only
 * while the files tab is selected and the workorder's sending status is one of five
 * work-in-progress states. It is then always clickable and never shows progress. No listener is
 * cached and no dialog state is saved or restored, so the bundle and dialog callbacks are empty.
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
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionAddPictureOnClickListener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.SingleOrderFilesFragment;

public class ActionAddPicture extends StaticActionbarAction {

	public ActionAddPicture(FragmentWithWorkorderDetailsPager owner, View fragmentView) {
		super(owner, fragmentView);
	}

    /**
     * Builds a new listener on every call. The listener takes no constructor arguments, so the
     * owner passed in here is not handed on to it.
     */
    @Override
    protected OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner) {
        return new ActionAddPictureOnClickListener();
    }

    @Override
    protected ImageView findActionView(View fragmentView) {
        return (ImageView) fragmentView.findViewById(R.id.static_actionbar_add_picture_file);
    }

    @Override
    protected View findOperationInProgressView(View fragmentView) {
        //progress is not supported for add picture action
        return null;
    }

    @Override
    protected boolean isOperationInProgress(int sendingStatusId) {
		//progress is not supported for add picture action
        return false;
    }

    @Override
    protected int getActionImgResId(int sendingStatusId) {
        return R.drawable.workorder_ic_action_add_picture;
    }

    @Override
    protected boolean isActionClickable(int sendingStatusId) {
        return true;
    }

    /**
     * Compares class identity, so only SingleOrderFilesFragment itself matches. Example: the files
     * tab with status SENDING_START_MSG gives true; the items tab with the same status gives
     * false.
     */
    @Override
    protected boolean isActionVisible(int sendingStatusId, Class selectedFragmentClass) {
        return (selectedFragmentClass == SingleOrderFilesFragment.class) &&
                (sendingStatusId == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId() ||
                        sendingStatusId == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId()	||
                        sendingStatusId == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId() ||
                        sendingStatusId == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
                        sendingStatusId == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()
                );
    }


    /**
     * Always false, for every dialog type including null: no dialog type is tied to this action.
     */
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
