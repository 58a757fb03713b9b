/*
 * Drives the take (person) icon on the static action bar while a work order is open or a take
 * message is being sent. Unlike the other actions, it keeps a single click listener that holds the
 * take dialog's two choices: start work now and remove others. It saves these choices to the
 * Bundle, restores them after recreation, and resets them once the dialog closes.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionTakeOnClickListener;

public class ActionsTake extends StaticActionbarAction {

    /**
     * Bundle keys for the two dialog choices. They are written in addData and read in handleData.
     */
    private static final String SAVED_STATE_IS_START_WORK_NOW = "Frag_SingleOrderDetails_IsStartWorkNow";
    private static final String SAVED_STATE_IS_REMOVE_OTHERS = "Frag_SingleOrderDetails_IsRemoveOthers";

    /**
     * This is created lazily from the base constructor, before this class's own field initializers
     * run. It must therefore stay declared without an initializer, because an explicit "= null"
     * would wipe the listener after super() returns.
     */
    private ActionTakeOnClickListener mActionTakeOnClickListener;

    public ActionsTake(FragmentWithWorkorderDetailsPager owner, View attachedView) {
        super(owner, attachedView);
    }

    @Override
    protected View.OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner) {
        // Creating the listener only once keeps the same instance, and the choices it holds, for
        // every later call.
        if (mActionTakeOnClickListener == null) {
            mActionTakeOnClickListener = new ActionTakeOnClickListener(owner.getActivity());
        }
        return mActionTakeOnClickListener;
    }


    @Override
    protected ImageView findActionView(View attachedView) {
        return (ImageView) attachedView.findViewById(R.id.static_actionbar_take);
    }

    @Override
    protected View findOperationInProgressView(View attachedView) {
        return attachedView.findViewById(R.id.static_actionbar_take_operation_in_progress);
    }

    /**
     * This is consulted only while the icon is visible, so the spinner appears for
     * SENDING_TAKE_MSG and SENDING_TAKE_AND_START_MSG but not for OPEN.
     */
    @Override
    protected boolean isOperationInProgress(int workorderSendingStatus) {
        return workorderSendingStatus != WorkorderSendingStatusEnum.OPEN.getStatusId();
    }

    @Override
    protected int getActionImgResId(int workorderSendingStatus) {
        return R.drawable.workorder_ic_action_person;
    }

    /**
     * Only OPEN accepts clicks, so the icon stays visible but locked while either take message is
     * being sent.
     */
    @Override
    protected boolean isActionClickable(int workorderSendingStatus) {
        return workorderSendingStatus == WorkorderSendingStatusEnum.OPEN.getStatusId();
    }

    @Override
    protected boolean isActionVisible(int workorderSendingStatus, Class selectedFragmentClass) {
        return workorderSendingStatus == WorkorderSendingStatusEnum.OPEN.getStatusId()
                || workorderSendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_MSG.getStatusId()
                || workorderSendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId();
    }

    @Override
    protected boolean validateDialogType(DialogVisibilityChangedEvent.DialogType visibleDialog) {
        return (visibleDialog == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_TAKE);
    }

    /**
     * Both choices are written whenever the listener exists, even if no dialog is visible, so
     * handleData can read them back.
     */
    @Override
    public void addData(Bundle outState, DialogVisibilityChangedEvent.DialogType visibleDialog) {
        if (mActionTakeOnClickListener != null) {
            outState.putBoolean(SAVED_STATE_IS_REMOVE_OTHERS, mActionTakeOnClickListener.isRemoveOthers());
            outState.putBoolean(SAVED_STATE_IS_START_WORK_NOW, mActionTakeOnClickListener.isStartWorkNow());
        }
    }

    /**
     * This only restores when a dialog was visible at save time. A missing key reads as false
     * through getBoolean. The call order of updateInitialValues is (startWorkNow, removeOthers),
     * the reverse of the order used when saving.
     */
    @Override
    public void handleData(Bundle savedInstanceState, DialogVisibilityChangedEvent.DialogType visibleDialog) {
        if (visibleDialog != null && mActionTakeOnClickListener != null) {
            mActionTakeOnClickListener.updateInitialValues(savedInstanceState.getBoolean(SAVED_STATE_IS_START_WORK_NOW),
                    savedInstanceState.getBoolean(SAVED_STATE_IS_REMOVE_OTHERS));
        }
    }

    @Override
    public void onDialogVisibilityChanged(DialogVisibilityChangedEvent.DialogType dialogType, boolean isVisible) {
        // Once the take dialog closes, its choices go back to start-now true and remove-others
        // false, so the next opening starts from defaults rather than the last choices.
        if (dialogType == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_TAKE && isVisible == false) {
            mActionTakeOnClickListener.updateInitialValues(true, false);
        }
    }
}
