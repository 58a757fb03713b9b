/*
 * Fragment for the header tab of a single work order, which keeps the page's vertical scroll
 * offset across recreation and tab switches. The offset, edit flag and selection flag are written
 * to the Bundle in onSaveInstanceState and read back in onActivityCreated. When the tab is left,
 * manageTabChanged records the offset once. When the tab is shown again, it scrolls back, hides
 * the keyboard and clears the record flag. A change in sending status is handled as a plain
 * work-order change.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.inputmethod.InputMethodManager;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class SingleOrderHeaderFragment extends BaseSingleOrderFragment {

    /**
     * Set once the offset has been recorded on leaving the tab, so later deselect calls keep the
     * first value; cleared when the tab is shown again.
     */
    private boolean mPositionSaved;
    /**
     * -1 marks that no offset has been recorded or restored yet.
     */
    private int mScrollPositionY = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null on first creation, so the field defaults stay in place.
        if (null != savedInstanceState) {
            mScrollPositionY = savedInstanceState.getInt("WorkOrder_SingleOrderTabs_Header_ScrollPosition");
            mIsWorkorderEditable = savedInstanceState.getBoolean("WorkOrder_SingleOrderTabs_Header_IsWorkorderEditable");
            mIsThisTabSelected = savedInstanceState.getBoolean("WorkOrder_SingleOrderTabs_Header_IsThisTabSelected");
        }
    }

    @Override
    protected int getScrollPosition() {
        return mScrollPositionY;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read from the view holder at save time rather than reusing the last recorded value, so
        // the stored offset matches what is on screen now.
        mScrollPositionY = mViewHolder.getPageScrollY();
        // These keys must match the ones read in onActivityCreated, or the restore silently gets
        // defaults.
        outState.putInt("WorkOrder_SingleOrderTabs_Header_ScrollPosition", mScrollPositionY);
        outState.putBoolean("WorkOrder_SingleOrderTabs_Header_IsWorkorderEditable", mIsWorkorderEditable);
        outState.putBoolean("WorkOrder_SingleOrderTabs_Header_IsThisTabSelected", mIsThisTabSelected);
    }

    @Override
    public int getTabId() {
        return 2;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.workorder_fragment_single_order_header;
    }

    @Override
    protected void updateViewOnSendingStatusChanged(WorkOrderDataObject workorder,
                                                    boolean forceCompleteListRefresh) {
        // forceCompleteListRefresh is ignored because the header redraws from the work order in
        // the same way either way.
        updateViewOnWorkorderChanged(workorder);
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void manageTabChanged() {
        if (mIsThisTabSelected) {
            // getActivity() and getView() are used below. If the fragment is detached, nothing
            // runs and mPositionSaved keeps its value.
            if (isAdded()) {
                scrollPageToPreviousPosition();

                // Closes a keyboard that may still be open from input on another tab.
                InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                mPositionSaved = false;
            }
        } else {
            if (!mPositionSaved) {
                mScrollPositionY = mViewHolder.getPageScrollY();
                mPositionSaved = true;
            }
        }
    }

    @Override
    protected BaseSingleOrderFragmentViewHolder getViewHolder(Activity activity) {
        return new SingleOrderHeaderFragmentViewHolder();
    }
}
