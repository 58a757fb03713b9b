/*
 * Allocations tab of the single work-order screen, showing one list section. It saves and restores
 * its editable and selected flags, plus the section state, across re-creation. It hides the
 * keyboard when its tab is picked and never scrolls back to a saved position. On a data event
 * after a configuration change it only hides the loading view instead of refilling the sections.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations;

import android.app.Activity;
import android.os.Bundle;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.SingleOrderDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class SingleOrderAllocationsFragment extends BaseSingleOrderFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already built the view holder and its sections, so saved state can be
        // handed to them here. The views themselves do not exist yet.
        if (savedInstanceState != null) {
            mIsWorkorderEditable = savedInstanceState.getBoolean("WorkOrder_SingleOrderTabs_Allocations_IsWorkorderEditable");
            mIsThisTabSelected = savedInstanceState.getBoolean("WorkOrder_SingleOrderTabs_Allocations_IsThisTabSelected");
            mViewHolder.applyState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putBoolean("WorkOrder_SingleOrderTabs_Allocations_IsWorkorderEditable", mIsWorkorderEditable);
        outState.putBoolean("WorkOrder_SingleOrderTabs_Allocations_IsThisTabSelected", mIsThisTabSelected);
        mViewHolder.saveState(outState);
    }

    @Override
    public int getTabId() {
        return 7;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.workorder_fragment_single_order_allocations;
    }

    @Override
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void updateViewOnSendingStatusChanged(WorkOrderDataObject workorder, boolean updateSections) {
        // When updateSections is false, the event changes nothing on this tab.
        if (updateSections) {
            updateViewOnWorkorderChanged(workorder);
        }
    }

    @Override
    public void manageTabChanged() {
        // isAdded skips events that arrive while the fragment is detached.
        if (mIsThisTabSelected && isAdded()) {
            DeviceUtil.hideKeyboard(mView);
        }
    }

    @Override
    public BaseSingleOrderFragmentViewHolder getViewHolder(Activity supportActivity) {
        return new SingleOrderAllocationsFragmentViewHolder();
    }

    @Override
    public int getScrollPosition() {
        // -1 turns off scrollPageToPreviousPosition for this tab.
        return -1;
    }

    @Override
    public void onEventMainThread(SingleOrderDataRetrievedEvent event) {
        // The flags are updated as in the base handler; only the refresh step differs.
        mIsThisTabSelected = event.getFragmentClass().isAssignableFrom(this.getClass());
        mIsWorkorderEditable = event.getData().isEditable();
        if (event.isAfterConfigChanges()) {
            // after configuration changes only the loading view is hidden
            mViewHolder.setLoadingViewVisible(false);
        } else {
            updateViewOnWorkorderChanged(event.getData());
        }
    }
}
