/*
 * Controls the files list section of a single-order fragment. Once the views are bound, setupList
 * attaches a FilesListAdapter that also handles taps. Each updateWithData reloads the list from
 * SectionListDataProvider, and ordering-change and path-change events both trigger it. A folder
 * selection only stores the new path in the data controller; the list reloads when a path change
 * event arrives.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.ListView;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events.FolderSelectedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events.OrderingValueTypeChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events.PathChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.SectionListData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.SectionListDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.SectionListDataProvider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionListController extends SingleOrderFragmentSectionController {

	private FilesListAdapter mAdapter;

	@ViewById(resName = "singleOrder_fFiles_list")
	ListView mListView;

	@ViewById(resName = "singleOrder_fFiles_list_empty_view")
	View mListEmptyView;

	@Bean(FilesViewDataController.class)
	protected SectionListDataController mDataController;

	@Bean(SectionListDataProvider.class)
	protected WorkorderDataProvider<SectionListData> mDataProvider;

	@AfterViews
	void setupList() {
		// The empty view shows whenever the adapter reports zero items, including before any data
		// has loaded.
		mListView.setEmptyView(mListEmptyView);
		mAdapter = new FilesListAdapter(mOwner.getActivity());
		mListView.setAdapter(mAdapter);
		// The adapter doubles as the click listener, so taps resolve against the same items it
		// displays.
		mListView.setOnItemClickListener(mAdapter);
	}

	@Override
	public void setViewsEnabled() {
	}

	@Override
	public void applyConfiguration(ConfigTab configTab) {
	}

	/**
	 * Calls made before setupList find mAdapter null and are dropped, not queued. A null provider
	 * result likewise leaves the current list unchanged.
	 */
	@MainThread
	@UiThread(propagation = UiThread.Propagation.REUSE)
	@Override
	public void updateWithData(WorkOrderDataObject wo) {
		// the list content comes from the data provider, not from the passed work order
		if (mAdapter != null) {
			SectionListData listData = mDataProvider.provide();
			if (listData != null) mAdapter.updateWithData(listData.getOrderingValueType(), listData.isAscending(), listData.getCurrentPath());
		}
	}

	@Override
	public boolean needsToReceiveEvents() {
		// Returning true opts this section into event delivery, which the event handlers below
		// depend on.
		return true;
	}

	@Override
	public void saveState(Bundle instanceState) {
	}

	@Override
	public void restoreState(Bundle savedState) {
	}

	public void onEventMainThread(OrderingValueTypeChangedEvent event) {
		// null is passed because updateWithData does not read its argument; the new ordering is
		// read from the provider.
		updateWithData(null);
	}

	public void onEventMainThread(PathChangedEvent event) {
		updateWithData(null);
	}

	/**
	 * Unlike the handlers above, this one does not refresh the list; it only records the new
	 * absolute path.
	 */
	public void onEvent(FolderSelectedEvent event) {
		mDataController.setCurrentPath(event.getAbsolutePath());
	}


}
