/*
 * Month tab of the work-order list, which only inflates its layout and shows it. It keeps no data
 * and does not react to refreshes.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.month;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.BaseOrderlistFragment;

public class OrderlistMonthFragment extends BaseOrderlistFragment {

    private View mView;

    /**
     * Each call returns a new fragment with no arguments, so no state carries over between
     * instances.
     */
    public static OrderlistMonthFragment getInstance() {
        return new OrderlistMonthFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment manager
        // attaches the returned view itself.
        inflateView(inflater, container);
        return mView;
    }

    private void inflateView(final LayoutInflater inflater, final ViewGroup container) {
        mView = inflater.inflate(R.layout.workorder_fragment_orderlist_month, container, false);
    }

    @Override
    protected void refreshData() {

    }
}
