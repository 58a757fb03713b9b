/*
 * Supplies the week tab of the order list as a fragment that only inflates its layout; refreshData
 * is an empty override of the base list fragment's hook.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.week;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.BaseOrderlistFragment;

public class OrderlistWeekFragment extends BaseOrderlistFragment
{

	private View mView;

	@Override
	protected void refreshData()
	{

	}

	public static OrderlistWeekFragment getInstance()
	{
		// Each call builds a new fragment with no arguments bundle, so no state carries over
		// between instances.
		return new OrderlistWeekFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		inflateView(inflater, container);


		// Returns the view that inflateView stored just above.
		return mView;
	}

	private void inflateView(LayoutInflater inflater, ViewGroup container)
	{
		// Passes false for attachToRoot because the fragment manager attaches the returned view to
		// the container itself.
		mView = inflater.inflate(R.layout.workorder_fragment_orderlist_week, container, false);
	}

}
