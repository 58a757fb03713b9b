/*
 * Fragment for the signature tab, identified as tab 5, using its own layout and a view holder that
 * adds the check and signing sections. It keeps the page's vertical scroll offset across tab
 * switches and recreation. The offset is saved when the tab is deselected and reapplied when it is
 * selected again or after the first layout pass. The scroll offset, the editable flag and the
 * tab-selected flag go into the saved-state Bundle and are restored in onActivityCreated before
 * the base class runs.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class SingleOrderSignatureFragment extends BaseSingleOrderFragment {

    /**
     * Becomes true after the first global layout; until then scrollToPreviousPosition does
     * nothing.
     */
    private boolean mIsViewDisplayed;
    /**
     * Keeps repeated deselection calls from overwriting the saved offset. For example, if 400 is
     * saved on deselection and manageTabChanged runs again while the tab is still hidden, 400 is
     * kept.
     */
    private boolean mPositionSaved;

    @Override
    public int getTabId() {
        return 5;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.workorder_fragment_single_order_signature;
    }

    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    protected void updateViewOnSendingStatusChanged(WorkOrderDataObject workorder, boolean updateSections) {
        // A sending-status change redraws the tab through the full work-order update;
        // updateSections is not used here.
        updateViewOnWorkorderChanged(workorder);
    }

    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    protected void manageTabChanged() {
        // Restores the offset only while the fragment is attached, then allows the next
        // deselection to save a fresh one.
        if (mIsThisTabSelected) {
            if (isAdded()) {
                scrollToPreviousPosition();
                mPositionSaved = false;
            }
        } else {
            if (!mPositionSaved) {
                saveScrollPosition();
                mPositionSaved = true;
            }
        }
    }

    @Override
    protected BaseSingleOrderFragmentViewHolder getViewHolder(Activity activity) {
        return new SingleOrderSignatureFragmentViewHolder();
    }

    @Override
    protected int getScrollPosition() {
        return mScrollPositionY;
    }

    //region Fragment lifecycle
    private static final String KEY_SAVED_INNER_INSTANCE_STATE_SCROLL_POSITION = "WorkOrder_SingleOrderTabs_Signature_ScrollPosition";
    private static final String KEY_SAVED_INNER_INSTANCE_STATE_WORKORDER_EDITABLE = "WorkOrder_SingleOrderTabs_Signature_IsWorkorderEditable";
    private static final String KEY_SAVED_INNER_INSTANCE_STATE_THIS_TAB_SELECTED = "WorkOrder_SingleOrderTabs_Signature_IsThisTabSelected";

    /**
     * -1 marks no saved offset; since restoring requires a value above 0, an offset of 0 also
     * causes no scroll.
     */
    private int mScrollPositionY = -1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so this listener runs once per created view.
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mIsViewDisplayed = true;
                scrollToPreviousPosition();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Fields are restored before the base onActivityCreated so the base class sees the
        // restored editable and selected flags.
        if (savedInstanceState != null) {
            mScrollPositionY = savedInstanceState.getInt(KEY_SAVED_INNER_INSTANCE_STATE_SCROLL_POSITION);
            mIsWorkorderEditable = savedInstanceState.getBoolean(KEY_SAVED_INNER_INSTANCE_STATE_WORKORDER_EDITABLE);
            mIsThisTabSelected = savedInstanceState.getBoolean(KEY_SAVED_INNER_INSTANCE_STATE_THIS_TAB_SELECTED);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The live offset is read at save time, so even without a recent tab switch the Bundle
        // holds the current position.
        mScrollPositionY = mViewHolder.getPageScrollY();
        outState.putInt(KEY_SAVED_INNER_INSTANCE_STATE_SCROLL_POSITION, mScrollPositionY);
        outState.putBoolean(KEY_SAVED_INNER_INSTANCE_STATE_WORKORDER_EDITABLE, mIsWorkorderEditable);
        outState.putBoolean(KEY_SAVED_INNER_INSTANCE_STATE_THIS_TAB_SELECTED, mIsThisTabSelected);
    }

    private void scrollToPreviousPosition() {
        // For example, a saved 600 with the page at 150 scrolls by 450; all three conditions must
        // hold, otherwise nothing moves.
        if (mIsViewDisplayed && mIsThisTabSelected && mScrollPositionY > 0) {
            // The scroll is relative, so the page moves by the difference between the saved
            // offset and its current offset.
            mViewHolder.scrollPageBy(mScrollPositionY - mViewHolder.getPageScrollY());
        }
    }

    private void saveScrollPosition() {
        mScrollPositionY = mViewHolder.getPageScrollY();
    }
    //endregion
}
