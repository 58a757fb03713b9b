/*
 * Base for the work-order detail tabs: a support Fragment that hands all view work to a view
 * holder and updates it from EventBus events. onCreate builds the holder and its sections.
 * onCreateView inflates the layout, binds the holder and shows the loading view, and
 * onActivityCreated then applies the tab configuration. A data-retrieved event hides the loading
 * view and fills the sections. The fragment stays registered on the default EventBus from onCreate
 * until onDestroy, so events can also reach it after onDestroyView, when it has no view.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.SingleOrderDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.SingleOrderSelectedFragmentChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.WorkorderSendingStatusChangedEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public abstract class BaseSingleOrderFragment extends Fragment {

	/**
	 * Set once onActivityCreated has run. Sending-status events are ignored until then, because
	 * the sections have not been configured yet.
	 */
	protected boolean mIsActivityCreated;
	protected boolean mIsWorkorderEditable;
	protected String mModuleId;
	/**
	 * True when this fragment's class matches the tab named by the last selection or data event.
	 * Scrolling back and tab-change handling depend on it.
	 */
	protected boolean mIsThisTabSelected;

	protected View mView;
	protected BaseSingleOrderFragmentViewHolder mViewHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setModuleId must be called before this point, because mModuleId is handed to the
		// sections here. If it was not called, null is passed on.
		mViewHolder = getViewHolder(getActivity());
		mViewHolder.initializeSections(mModuleId, getActivity());
		EventBus.getDefault().register(this);
	}

	public abstract int getTabId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		inflateView(inflater, container);
		// Binding needs the holder's sections from onCreate and the view inflated just above. The
		// loading view stays visible until data arrives.
		mViewHolder.configure(this, mView);
		mViewHolder.setLoadingViewVisible(true);
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mViewHolder != null) {
			mViewHolder.destroyView();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mIsActivityCreated = true;
		// This runs after configure in onCreateView, so the config tab has already been looked up
		// when the sections apply it.
		mViewHolder.applySectionsConfiguration();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void scrollToView(View viewToScrollTo) {
		mViewHolder.scrollPageToView(mView, viewToScrollTo);
	}

	@MainThread
	@UiThread(propagation = UiThread.Propagation.REUSE)
	protected void updateViewOnWorkorderChanged(WorkOrderDataObject data) {
		mViewHolder.setLoadingViewVisible(false);
		mViewHolder.updateSectionsWithData(data);
		scrollPageToPreviousPosition();
	}

	protected void scrollPageToPreviousPosition() {
		int scrollPosition = getScrollPosition();
		// -1 means there is no saved position. A subclass that returns -1 never scrolls here, and
		// a tab that is not selected keeps its current place.
		if (mIsThisTabSelected && scrollPosition != -1) {
			mViewHolder.scrollPageToPosition(scrollPosition);
		}
	}

	protected abstract int getScrollPosition();

	private void inflateView(LayoutInflater inflater, ViewGroup container) {
		mView = inflater.inflate(getLayoutResourceId(), container, false);
	}

	protected abstract void updateViewOnSendingStatusChanged(WorkOrderDataObject workorder, boolean updateSections);

	protected abstract void manageTabChanged();

	protected abstract int getLayoutResourceId();

	protected abstract BaseSingleOrderFragmentViewHolder getViewHolder(Activity supportActivity);

	/**
	 * Delivered on the main thread. The isAdded check drops events that arrive while the fragment
	 * is detached.
	 */
	public void onEventMainThread(WorkorderSendingStatusChangedEvent event) {
		if (mIsActivityCreated && isAdded()) {
			updateViewOnSendingStatusChanged(event.getWorkorder(), event.isUpdateSections());
		}
	}

	public void onEventMainThread(SingleOrderSelectedFragmentChangedEvent event) {
		// isAssignableFrom is true when the event's class is this class or one of its supertypes.
		// For example, an event naming SingleOrderAllocationsFragment also selects a
		// SingleOrderAllocationsFragment_ instance.
		mIsThisTabSelected = event.getSelectedFragmentClass().isAssignableFrom(this.getClass());
		manageTabChanged();
	}

	public void onEventMainThread(SingleOrderDataRetrievedEvent event) {
		mIsThisTabSelected = event.getFragmentClass().isAssignableFrom(this.getClass());
		mIsWorkorderEditable = event.getData().isEditable();
		updateViewOnWorkorderChanged(event.getData());
	}

	public void setModuleId(String moduleId) {
		mModuleId = moduleId;
	}

	public String getModuleId() {
		return mModuleId;
	}
}
