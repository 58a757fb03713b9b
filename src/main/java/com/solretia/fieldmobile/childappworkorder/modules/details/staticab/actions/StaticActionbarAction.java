/*
 * Base for one icon on the work-order details static action bar. The constructor asks the subclass
 * for the icon view and an optional progress view, then wires the subclass's click listener.
 * updateSection is then called with each sending status and the selected tab class. It uses the
 * visibility, clickability, image and in-progress hooks to animate the icon in or out and toggle
 * the spinner. restoreDialog reopens a dialog by re-clicking the icon, and addData and handleData
 * carry dialog state across recreation.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.modulecommon.helpers.AnimationHelper;

public abstract class StaticActionbarAction {

    private ImageView mStaticActionbarActionView;
    private View mStaticActionbarOperationInProgress;

    /**
     * Calling these overridable hooks from the constructor means subclass fields set inside them
     * are assigned before the subclass's own initializers run. findActionView must return a
     * non-null view, because it is dereferenced right away.
     */
    protected StaticActionbarAction(FragmentWithWorkorderDetailsPager owner, View attachedView) {
        mStaticActionbarActionView = findActionView(attachedView);
        mStaticActionbarOperationInProgress = findOperationInProgressView(attachedView);

        mStaticActionbarActionView.setOnClickListener(getOnActionItemClickListener(owner));
    }

    protected abstract View.OnClickListener getOnActionItemClickListener(FragmentWithWorkorderDetailsPager owner);


    /**
     * The click replays the listener, which reopens the dialog. The result tells the caller
     * whether this action owned the given dialog type.
     */
    public boolean restoreDialog(DialogVisibilityChangedEvent.DialogType visibleDialog) {
        boolean result = false;
        if (validateDialogType(visibleDialog)) {
            mStaticActionbarActionView.performClick();
            result = true;
        }
        return result;
    }

    protected abstract ImageView findActionView(View attachedView);

    protected abstract View findOperationInProgressView(View attachedView);

    /**
     * Clickability and image are reapplied on every visible update, because the status may change
     * while the icon stays on screen.
     */
    public void updateSection(int workorderSendingStatus, Class selectedFragmentClass) {
        if (isActionVisible(workorderSendingStatus, selectedFragmentClass)) {
            AnimationHelper.showWithZoomInAnimation(mStaticActionbarActionView);
            mStaticActionbarActionView.setClickable(isActionClickable(workorderSendingStatus));
            mStaticActionbarActionView.setImageResource(getActionImgResId(workorderSendingStatus));

            // A subclass may return null for the progress view; both branches skip it in that
            // case.
            if (mStaticActionbarOperationInProgress != null) {
                mStaticActionbarOperationInProgress.setVisibility(isOperationInProgress(workorderSendingStatus) ? View.VISIBLE : View.GONE);
            }

        } else {
            // Hiding the icon also always hides its spinner, so a spinner left from an earlier
            // status cannot linger.
            AnimationHelper.hideWithZoomOutAnimation(mStaticActionbarActionView);
            if (mStaticActionbarOperationInProgress != null) {
                mStaticActionbarOperationInProgress.setVisibility(View.GONE);
            }
        }
    }

    protected abstract boolean isOperationInProgress(int workorderSendingStatus);

    protected abstract int getActionImgResId(int workorderSendingStatus);

    protected abstract boolean isActionClickable(int workorderSendingStatus);

    protected abstract boolean isActionVisible(int workorderSendingStatus, Class selectedFragmentClass);

    protected abstract boolean validateDialogType(DialogVisibilityChangedEvent.DialogType visibleDialog);

    public abstract void addData(Bundle outState, DialogVisibilityChangedEvent.DialogType visibleDialog);

    public abstract void handleData(Bundle savedInstanceState, DialogVisibilityChangedEvent.DialogType visibleDialog);

    public abstract void onDialogVisibilityChanged(DialogVisibilityChangedEvent.DialogType dialogType, boolean isVisible);
}
