/*
 * Supplies the static action bar's add-item button on the items tab and carries the add-item
 * dialog's typed description across a saved instance state. One ActionAddItemOnClickListener is
 * created lazily and reused, and three callbacks work on that instance. addData reads its current
 * value into the outgoing Bundle, handleData pushes the saved value back into it, and
 * onDialogVisibilityChanged clears it when the dialog closes. Visibility follows the same five
 * work-in-progress statuses as the other add actions; the button is always clickable and shows no
 * progress.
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
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionAddItemOnClickListener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.SingleOrderItemsFragment;

public class ActionAddItem extends StaticActionbarAction {
	
	private static final String SAVED_STATE_ADD_ITEM_DESCRIPTION = "Frag_SingleOrderDetails_AddItemDescription";
	
	private ActionAddItemOnClickListener mStaticAbAddItemOnClickListener;

	public ActionAddItem(FragmentWithWorkorderDetailsPager owner, View fragmentView) {
		super(owner, fragmentView);
	}

    /**
     * Lazy creation keeps one listener per action, so the dialog text it holds survives repeated
     * lookups and is the text the save and restore callbacks see.
     */
    @Override
    protected OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner) {
        if(mStaticAbAddItemOnClickListener == null) {
            mStaticAbAddItemOnClickListener = new ActionAddItemOnClickListener(owner);
        }
        return mStaticAbAddItemOnClickListener;
    }

    @Override
    protected ImageView findActionView(View fragmentView) {
        return (ImageView) fragmentView.findViewById(R.id.static_actionbar_add);
    }

    @Override
    protected View findOperationInProgressView(View fragmentView) {
        //progress is not supported for add item action
        return null;
    }

    @Override
    protected boolean isOperationInProgress(int sendingStatusId) {
        return false;   //progress is not supported for add item action
    }

    @Override
    protected int getActionImgResId(int sendingStatusId) {
        return R.drawable.workorder_ic_action_new;
    }

    @Override
    protected boolean isActionClickable(int sendingStatusId) {
        return true;
    }

    @Override
    protected boolean isActionVisible(int sendingStatusId, Class selectedFragmentClass) {
        return (selectedFragmentClass == SingleOrderItemsFragment.class) &&
                (sendingStatusId == WorkorderSendingStatusEnum.WORK_STARTED.getStatusId() ||
                    sendingStatusId == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId()	||
                    sendingStatusId == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId() ||
                    sendingStatusId == WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId() ||
                    sendingStatusId == WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId()
                );
    }


    @Override
    protected boolean validateDialogType(DialogType visibleDialog) {
        return (visibleDialog == DialogType.STATIC_ACTION_BAR_ADD_ITEM);
    }


    /**
     * Saves only when a listener exists and the add-item dialog is the visible one; otherwise the
     * Bundle is left untouched and the key is absent when handleData later reads it.
     */
    @Override
    public void addData(Bundle outState, DialogType visibleDialog) {
		if(mStaticAbAddItemOnClickListener != null &&
                visibleDialog == DialogType.STATIC_ACTION_BAR_ADD_ITEM) { 
			outState.putString(SAVED_STATE_ADD_ITEM_DESCRIPTION, mStaticAbAddItemOnClickListener.getValue());
		}
    }


    /**
     * Restores for any non-null dialog type, not only the add-item one. It passes whatever the
     * Bundle holds under the key, which is null when addData skipped saving.
     */
    @Override
    public void handleData(Bundle savedInstanceState, DialogType visibleDialog) {
		if(visibleDialog != null &&
				mStaticAbAddItemOnClickListener != null) {
			mStaticAbAddItemOnClickListener.updateInitialValue(savedInstanceState.getString(SAVED_STATE_ADD_ITEM_DESCRIPTION));
		}
    }


    /**
     * When the add-item dialog closes, the listener's initial value is reset to an empty string so
     * the next opening starts blank. Showing the dialog, or any other dialog type, leaves the
     * value unchanged.
     */
    @Override
    public void onDialogVisibilityChanged(DialogType dialogType, boolean isDialogVisible) {
        if(dialogType == DialogType.STATIC_ACTION_BAR_ADD_ITEM &&
                        !isDialogVisible) {
            mStaticAbAddItemOnClickListener.updateInitialValue("");
		}
    }



}
