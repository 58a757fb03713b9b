/*
 * Runs the Details tab of a single work order screen. It saves and restores the editable flag, the
 * tab-selected flag and the vertical scroll offset across recreation. When the work order or its
 * sending status changes, it scrolls back to the remembered offset and hides the keyboard if the
 * order cannot be edited. The offset is captured in two places: when the tab is deselected (once,
 * guarded by mPositionSaved) and in onSaveInstanceState. It is applied only while this tab is
 * selected. The @UiThread methods are sent to the main thread by the SingleOrderDetailsFragment_
 * subclass.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class SingleOrderDetailsFragment extends BaseSingleOrderFragment {

    // region Fields
    private int mScrollPositionY = -1;
    /**
     * Set to true once the scroll offset has been captured after the tab was deselected, so
     * repeated deselected calls keep the first capture. It is cleared when the tab is selected
     * again.
     */
    private boolean mPositionSaved;
    // endregion

    // region Fragment's lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored flags default to false when their keys are missing.
            mIsWorkorderEditable = savedInstanceState.getBoolean("WorkOrder_SingleOrderTabs_Details_IsWorkorderEditable", false);
            mIsThisTabSelected = savedInstanceState.getBoolean("WorkOrder_SingleOrderTabs_Details_IsThisTabSelected", false);
            // Bundle.getInt gives 0 for a missing key, not the field's initial -1.
            mScrollPositionY = savedInstanceState.getInt("WorkOrder_SingleOrderTabs_Details_ScrollPosition");
            if (mIsThisTabSelected) {
                // View holder state is saved only while the tab is selected, so it is restored
                // under the same condition.
                mViewHolder.applyState(savedInstanceState); // for tab selected only
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the base class flag every time the view is inflated again.
        mIsActivityCreated = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("WorkOrder_SingleOrderTabs_Details_IsWorkorderEditable", mIsWorkorderEditable);
        outState.putBoolean("WorkOrder_SingleOrderTabs_Details_IsThisTabSelected", mIsThisTabSelected);
        if (mIsThisTabSelected) {
            mViewHolder.saveState(outState);
        }
        // Reads the offset live from the view holder, so the saved value matches the latest scroll
        // even while the tab is selected.
        mScrollPositionY = mViewHolder.getPageScrollY();
        outState.putInt("WorkOrder_SingleOrderTabs_Details_ScrollPosition", mScrollPositionY);
    }
    // endregion

    // region Tab fragment variables
    @Override
    public int getTabId() {
        return 1;
    }
    // endregion

    // region ViewHolder's layout
    @Override
    protected int getLayoutResourceId() {
        return R.layout.workorder_fragment_single_order_details;
    }
    // endregion

    // region Life cycle methods
    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void updateViewOnWorkorderChanged(WorkOrderDataObject workorder) {
        super.updateViewOnWorkorderChanged(workorder);
        // After the base refresh, scrolls back to the remembered offset and hides the keyboard if
        // needed.
        updateViewWithFocus();
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void updateViewOnSendingStatusChanged(WorkOrderDataObject workorder, boolean isSendingFinished) {
        // A finished send triggers the full work order refresh. While sending is still in
        // progress, only the scroll and keyboard handling is done.
        if (isSendingFinished) {
            updateViewOnWorkorderChanged(workorder);
        } else {
            updateViewWithFocus();
        }
        // Checks the incoming order's own editable state, since mIsWorkorderEditable may not
        // reflect it yet.
        if(!workorder.isEditable() && mIsThisTabSelected){
            DeviceUtil.hideKeyboard(mView);
        }
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void manageTabChanged() {
        // On selection, the view is touched only if the fragment is attached, and the next
        // deselection may capture the offset again. On deselection, the offset is captured only
        // the first time.
        if (mIsThisTabSelected) {
            if (isAdded()) {
                updateViewWithFocus();
                mPositionSaved = false;
            }
        } else if (!mPositionSaved) {
            mScrollPositionY = mViewHolder.getPageScrollY();
            mPositionSaved = true;
        }
    }

    @Override
    protected BaseSingleOrderFragmentViewHolder getViewHolder(Activity parentActivity) {
        return new SingleOrderDetailsFragmentViewHolder();
    }

    @Override
    protected int getScrollPosition() {
        // Returns -1 until an offset has been captured, or 0 after a restore from a state without
        // the key.
        return mScrollPositionY;
    }
    // endregion

    // region Other methods
    private void updateViewWithFocus() {
        // Only the visible tab moves the scroll or the keyboard; a hidden tab does nothing here.
        if(mIsThisTabSelected) {
            if (!mIsWorkorderEditable) {
                DeviceUtil.hideKeyboard(mView);
            }
            mViewHolder.scrollPageToPosition(mScrollPositionY);
        }
    }
    // endregion

    // region Internal dictionaries
    public enum SpentTimeStatus {
        TIME_TRACKING_NOT_SET,
        START_TIME_AFTER_END_TIME,
        TIME_TRACKING_SET
    }
    // endregion
}
