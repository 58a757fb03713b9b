/*
 * Shows the agenda tab of work orders as a sectioned list with pinned headers. The user can filter
 * it by subtype and sort it by distance, by priority or by the default order. A refresh first asks
 * the data provider for subtypes, and the resulting SubtypeDataRetrivedEvent triggers a list
 * request from offset 0. Its OrdelistTabDataRetrievedEvent then reaches replaceList, which feeds
 * the adapter and scrolls to today's section. In distance mode, two GPS listeners run on a
 * background handler thread, and each finished distance calculation stores the location and
 * refreshes again. List, scroll, filter, spinner and GPS dialog state survive recreation through
 * the saved-state bundle.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.agenda;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.MainThread;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.foound.widget.AmazingListView;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.WorkOrderConstants;
import com.solretia.fieldmobile.childappworkorder.model.enums.DatabaseOperationType;
import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;
import com.solretia.fieldmobile.childappworkorder.modules.listview.data.OrdelistTabData;
import com.solretia.fieldmobile.childappworkorder.modules.listview.events.OrdelistTabDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.listview.events.SubtypeDataRetrivedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.BaseOrderlistFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.CalculatePoiDistancesRunnable;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.LocationChangeListener;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.customviews.CustomMultiSelectionSpinner;
import com.solretia.fieldmobile.modulecommon.customviews.CustomSingleSelectionSpinner;
import com.solretia.fieldmobile.modulecommon.getdistance.ColorForDistancesTextViewHelper;
import com.solretia.fieldmobile.modulecommon.getdistance.DialogEnableGpsNegativeBtnOnClickListener;
import com.solretia.fieldmobile.modulecommon.getdistance.DialogEnableGpsPositiveBtnOnClickListener;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISpinnerCustomView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Agenda list of work orders tab
 */
@EFragment
public class OrderlistListAgendaFragment extends BaseOrderlistFragment implements
		CalculatePoiDistancesRunnable.CalculatePoiDistancesRunnableCallback, ISpinnerCustomView
{
	private AmazingListView mListView;

	/**
	 * Both event handlers ignore events that carry any other tab id, and every request to the data
	 * provider is tagged with this value.
	 */
	public static final int TAB_ID = 2;

	@Bean
	SharedPreferencesOperations mSharedPreferences;

	private PaginationListAgendaAdapter mAdapter;

	private static final String TAG = "ListAgendaFragment";

	/**
	 * Bound to the background HandlerThread started in onCreate, and handed to the location
	 * listeners. Its looper is quit in onDestroy.
	 */
	private Handler mLocationUpdatesHandler;

	/**
	 * The sections currently shown. Each replaceList call replaces it, it is saved in the bundle,
	 * and setupList builds the adapter over it.
	 */
	private ArrayList<WorkOrderSection> mList;

	/**
	 * The location from the latest distance calculation, sent with every list request. It stays
	 * null until a calculation has finished.
	 */
	private Location mLocation;

	/**
	 * A restored scroll position that scrollTheList uses once and then nulls. While it is set, it
	 * takes priority over scrolling to today.
	 */
	private Integer mScrollPosition;

	/**
	 * Once true, scrollTheList no longer jumps to today's section. replaceList clears it when a
	 * first set arrives that was not caused by a distance recalculation.
	 */
	private boolean mScrolledToToday;

	/**
	 * Sent as the filter with every list request, and replaced by each subtype event.
	 */
	private ArrayList<String> mSelectedSubtypes;
	private ArrayList<String> mAllSubtypes;

	private CustomSingleSelectionSpinner mSortingModeSpinner;
	private CustomMultiSelectionSpinner mSubtypesSpinner;

	/**
	 * Restored from state so the first layout pass can reopen the drop-downs that were open before
	 * recreation.
	 */
	private boolean mShouldDisplaySortingSpinner = false;
	private boolean mShouldDisplaySubtypesSpinner = false;
	/**
	 * Sorting flags set by the sort spinner and passed to provideAsync. Only the distance flag is
	 * written to the saved state.
	 */
	private boolean enableSortByDistance = false;
	private boolean enableSortByPriority = false;
	/**
	 * Lets updateSubtypes trigger one extra refresh, the first time the subtypes are known while
	 * the all-subtypes checkbox is set.
	 */
	private boolean firstLoad = true;

	private View mView;

	/**
	 * Gates replaceList and the list-data event, so results that arrive before onActivityCreated
	 * only update mList.
	 */
	private boolean mIsActivityCreated;

	private LocationChangeListener gpsLocationListener;
	private LocationChangeListener gpsDistanceLocationListener;

	/**
	 * Wall-clock time in milliseconds of the last distance calculation made while GPS was on. It
	 * starts at 0.
	 */
	private long mLastCalculationOfDistancesTime;

	/**
	 * Set by the distance callback so that the next first set keeps the current scroll-to-today
	 * state. replaceList then clears it.
	 */
	private boolean loadDataAfterDistanceCalculated;

	private AlertDialog mEnableGpsAlertDialog;

	private int mColorForDistancesTextView;

	/**
	 * Once the GPS dialog has been cancelled or GPS turned on, showEnableGpsDialog no longer opens
	 * it.
	 */
	private boolean mEnableGpsAlertDialogDismissed;
	private boolean mVisibleToUser;
	private boolean mGpsDialogDisplayed;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registration makes the onEventMainThread methods receive provider results. onDestroy
		// undoes it.
		EventBus.getDefault().register(this);

		// A dedicated background looper, so location listener callbacks do not run on the main
		// thread.
		HandlerThread handlerThread = new HandlerThread("SyncServiceLocationUpdates",
				THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		mLocationUpdatesHandler = new Handler(handlerThread.getLooper());

		mScrolledToToday = false;

		// Loads the persisted checked subtypes when the preferences bean is available.
		if(mSharedPreferences!=null)
			mSelectedSubtypes = mSharedPreferences.getAgendaCheckedGroups();

		if (savedInstanceState != null)
		{
			mList = (ArrayList<WorkOrderSection>) savedInstanceState.getSerializable("WorkOrder_OrdersListTabs_Agenda_ListItems");
			// Whenever saved state exists, a scroll position is restored (0 by default), so the
			// restored fragment's first scroll goes there instead of to today.
			mScrollPosition = savedInstanceState.getInt("WorkOrder_OrdersListTabs_Agenda_ListPosition", 0);
			mScrolledToToday = savedInstanceState.getBoolean("WorkOrder_OrdersListTabs_Agenda_ScrolledToToday", false);
		}
		else
			mList = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		logDebugMessage("onCreateView");

		inflateView(inflater, container);

		// The persisted sort position is restored before the listener is attached.
		mSortingModeSpinner.setSelection(mSharedPreferences.getSortingModeSelectedPositionAgenda());
		// On each selection, the listener persists the position, sets the two sort flags, starts
		// or stops GPS updates and then refreshes the data.
		mSortingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mSharedPreferences.saveSortingModeSelectedPositionAgenda(position);

				// The mode is chosen by comparing the selected item's text with the localized mode
				// strings.
				if (mSortingModeSpinner.getSelectedItem().equals(getResources().getString(R.string.workorder_txt_sorting_mode_distance))) {
					mAdapter.enableSortByDistance(true);
					enableSortByDistance = true;
					enableSortByPriority = false;

					// The dialog is reopened only if it was showing before the state was saved and
					// this tab is visible.
					if (mGpsDialogDisplayed && mVisibleToUser)
					{
						showEnableGpsDialog();
					}

					// Re-registration replaces any listeners that already exist.
					registerForLocationUpdatesFromLocationManager();
				}
				else if (mSortingModeSpinner.getSelectedItem().equals(getResources().getString(R.string.workorder_txt_sorting_mode_priority))) {
					enableSortByPriority = true;

					mAdapter.enableSortByDistance(false);
					enableSortByDistance = false;

					unregisterForLocationUpdatesFromLocationManager();
				} else {
					mAdapter.enableSortByDistance(false);
					enableSortByDistance = false;
					enableSortByPriority = false;

					unregisterForLocationUpdatesFromLocationManager();
				}

				refreshData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		// Needs mView, so it must run after inflateView.
		setupList();

		updateSubtypes();
		refreshData();

		// onCreateView runs before onActivityCreated, so list results are ignored until
		// onActivityCreated sets this flag.
		mIsActivityCreated = false;

		return mView;
	}

	private void inflateView(LayoutInflater inflater, ViewGroup container)
	{
		mView = inflater.inflate(R.layout.workorder_fragment_orderlist_list_agenda, container, false);

		mSubtypesSpinner = (CustomMultiSelectionSpinner) mView.findViewById(R.id.agendaSubtypesSpinner);
		mSortingModeSpinner = (CustomSingleSelectionSpinner) mView.findViewById(R.id.agendaSortingSpinner);

		//create global layout listener
		mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				//reopen the spinner drop downs that were shown before the state was saved
				if (mShouldDisplaySubtypesSpinner)
				{
					mSubtypesSpinner.performClick();
				}

				if (mShouldDisplaySortingSpinner)
				{
					mSortingModeSpinner.performClick();
				}

				// Removing itself makes the listener act only on the first layout pass.
				mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		logDebugMessage("onActivityCreated");

		super.onActivityCreated(savedInstanceState);

		mIsActivityCreated = true;

		// Restores the filter, spinner and GPS dialog state, then re-applies the subtypes to the
		// spinner and requests fresh data with them.
		if (savedInstanceState != null)
		{
			mAllSubtypes = savedInstanceState.getStringArrayList("workorder_list_agenda_filter_all_subtypes");
			mSelectedSubtypes = savedInstanceState.getStringArrayList("workorder_list_agenda_filter_checked_subtypes");
			mShouldDisplaySubtypesSpinner = savedInstanceState.getBoolean("workorder_list_agenda_filter_spyner_displayed");
			mShouldDisplaySortingSpinner = savedInstanceState.getBoolean("workorder_list_agenda_order_spyner_displayed");
			enableSortByDistance = savedInstanceState.getBoolean("workorder_list_agenda_order_distance_should_be_dispalyed");
			mEnableGpsAlertDialogDismissed = savedInstanceState.getBoolean("Workorder_Main_GpsDialogDismissed");
			mGpsDialogDisplayed = savedInstanceState.getBoolean("Workorder_Main_GpsDialogDisplayed", false);

			updateSubtypes();
			refreshData();

			// Marks each spinner as open or closed to match the restored state.
			mSortingModeSpinner.setSpinnerShown(mShouldDisplaySortingSpinner);
			mSubtypesSpinner.setSpinnerShown(mShouldDisplaySubtypesSpinner);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("WorkOrder_OrdersListTabs_Agenda_ListItems", mList);
		// Saves the first visible row of the live list. Without a list, it saves the pending
		// restore position or 0.
		outState.putInt("WorkOrder_OrdersListTabs_Agenda_ListPosition", mListView != null ? mListView.getFirstVisiblePosition()
				: (mScrollPosition != null ? mScrollPosition : 0));
		outState.putBoolean("WorkOrder_OrdersListTabs_Agenda_ScrolledToToday", mScrolledToToday);

		outState.putStringArrayList("workorder_list_agenda_filter_all_subtypes", mAllSubtypes);
		outState.putStringArrayList("workorder_list_agenda_filter_checked_subtypes", mSelectedSubtypes);
		outState.putBoolean("workorder_list_agenda_filter_spyner_displayed", (mSubtypesSpinner != null ? mSubtypesSpinner.isSpinnerShown() : false));
		outState.putBoolean("workorder_list_agenda_order_spyner_displayed", (mSortingModeSpinner != null ? mSortingModeSpinner.isSpinnerShown() : false));
		outState.putBoolean("workorder_list_agenda_order_distance_should_be_dispalyed", enableSortByDistance);
		// The dialog counts as displayed whenever its object exists, which the cancel listener
		// clears.
		outState.putBoolean("Workorder_Main_GpsDialogDisplayed", mEnableGpsAlertDialog!=null);
		outState.putBoolean("Workorder_Main_GpsDialogDismissed", mEnableGpsAlertDialogDismissed);
	}

	/**
	 * Has an empty body, so the debug calls in this class produce no output.
	 */
	public static void logDebugMessage(String message)
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Requests fresh data on every resume, in addition to the requests made while the view is
		// created.
		refreshData();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		unregisterForLocationUpdatesFromLocationManager();

		// Stops the background thread that served the location listeners.
		mLocationUpdatesHandler.getLooper().quit();

		if (mEnableGpsAlertDialog != null)
			mEnableGpsAlertDialog.dismiss();
	}

	private void setupList()
	{
		mListView = (AmazingListView) mView.findViewById(R.id.orderlistListAgendaFragmentWorkorderList);

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Shown by the list while more items are being loaded.
		mListView.setLoadingView(inflater.inflate(R.layout.workorder_loading_view, null));

		mListView.setPinnedHeaderView(LayoutInflater.from(getActivity())
				.inflate(R.layout.workorder_orderlist_agenda_row_item_header, mListView, false));

		//set empty view
		final View emptyView = inflater.inflate(R.layout.workorder_empty_view, null);
		TextView listEmpty = (TextView) emptyView.findViewById(R.id.listEmptyView);
		// Modules whose id contains "police" show a different empty-list text.
		listEmpty.setText((mModuleId.contains("police")) ? R.string.workorder_secondary_txt_orderlist_list_empty
				: R.string.workorder_txt_orderlist_list_empty);

		((ViewGroup) mListView.getParent()).addView(emptyView);

		mListView.setEmptyView(emptyView);

		// in case the Fragment was restored from saved state
		mAdapter = new PaginationListAgendaAdapter(mModuleId, this, mList);
		mListView.setAdapter(mAdapter);
		// Applies a restored position or scrolls to today, if mList already has sections.
		scrollTheList();
	}

	/**
	 * Annotated to run on the UI thread, directly when the caller is already on it. shouldReplace
	 * is true for a data set that starts a new list.
	 */
	@MainThread
	@UiThread(propagation = UiThread.Propagation.REUSE)
	void replaceList(ArrayList<WorkOrderSection> list, boolean shouldReplace, int totalNrWorkorders)
	{
		mList = list;

		if (mIsActivityCreated)
		{
			// Creates the adapter here only if it does not exist yet.
			if (mAdapter != null)
			{
				mAdapter.replaceWorkorders(list, shouldReplace, totalNrWorkorders);
			}
			else
			{
				mAdapter = new PaginationListAgendaAdapter(mModuleId, this, list);
				mListView.setAdapter(mAdapter);
			}

			// A new list not caused by a distance recalculation re-arms the scroll to today, so a
			// distance reload keeps the user's position.
			if(!loadDataAfterDistanceCalculated & shouldReplace)
				mScrolledToToday = false;
			// The distance-triggered state lasts for a single first set.
			if (shouldReplace)
				loadDataAfterDistanceCalculated = false;

			scrollTheList();
		}
	}

	private void scrollTheList()
	{
		// With no list or no sections, there is nothing to scroll.
		if (mListView == null || mList == null || mList.isEmpty())
		{
			return;
		}
		else if (mScrollPosition != null)
		{
			mListView.setSelection(mScrollPosition);
			mScrollPosition = null;
		}
		else if (!mScrolledToToday)
		{
			// Today's position is the sum of the work-order counts of the sections before it. For
			// example, with sections of 3 and 4 orders before today, the list selects row 6 and
			// then smoothly scrolls row 7 to 1 px from the top over 100 ms. If today is the first
			// section, or no section is for today, nothing scrolls and the flag stays false.
			int positionToScrollTo = 0;
			for (WorkOrderSection section : mList)
			{
				if (section.isForToday())
				{
					//if it's not the position 0, scroll selection to one position above today's position
					// (to show the sticky header), then scrollToSelection to the today's position
					if(positionToScrollTo!=0) {
						final int pos = positionToScrollTo;
						mListView.setSelection(positionToScrollTo - 1);
						mListView.post(new Runnable() {
							@Override
							public void run()
							{
								mListView.smoothScrollToPositionFromTop(pos, 1, 100);
								// The flag is set only after the posted scroll has actually run.
								mScrolledToToday = true;
							}
						});
					}
					return;
				}
				else
					positionToScrollTo += section.getNrOfWorkOrders();
			}
		}
	}

	/**
	 * The provider's first-set flag becomes replaceList's shouldReplace.
	 */
	public void onEventMainThread(OrdelistTabDataRetrievedEvent event)
	{
		if (event.getTabId() == TAB_ID && mIsActivityCreated && isAdded())
		{
			OrdelistTabData data = event.getData();
			replaceList(data.getSections(), data.isFirstSet(), data.getTotalNrRecords());
		}
	}

	/**
	 * After the subtypes are stored and pushed to the spinner, the list is requested from 0 using
	 * the new filter.
	 */
	public void onEventMainThread(SubtypeDataRetrivedEvent event)
	{
		if (event.getTabId() == TAB_ID)
		{
			mAllSubtypes = event.getAllSubtypes();
			mSelectedSubtypes = event.getSelectedSubtypes();

			updateSubtypes();

			askForNextListItems(0);
		}
	}


	/**
	 * Forwards the current filter, sort flags and last known location to the async provider.
	 */
	public void askForNextListItems(int nrOfElements)
	{
		mDataProvider.provideAsync(
				TAB_ID,
				nrOfElements,
				DatabaseOperationType.RETRIEVE_LIST_AGENDA_ITEMS,
				mSelectedSubtypes,
				enableSortByDistance,
				enableSortByPriority,
                mLocation);
	}

	public void askForSubtypes()
	{
		mDataProvider.provideAsyncSubtype(
				TAB_ID,
				DatabaseOperationType.RETRIEVE_LIST_AGENDA_ITEMS);
	}

	/**
	 * Every refresh takes two async round trips: first the subtypes, then the list.
	 */
	@Override
	protected void refreshData()
	{
		askForSubtypes();
	}

	public void updateSubtypes()
	{
		//when all subtypes are marked as checked, select all of them
		if (mSharedPreferences.getThreeStateCheckBoxValues("Workorder_three_state_check_box_agenda_workorder"))
		{
			// While the all-subtypes checkbox is set, the selection becomes the full subtype list.
			mSelectedSubtypes = mAllSubtypes;
			if (firstLoad && mAllSubtypes != null)
			{
				//detect the first load of the list
				refreshData();
				firstLoad = false;
			}
		}
		if (mSubtypesSpinner != null)
			mSubtypesSpinner.setItems(this, mAllSubtypes, mSelectedSubtypes);

		//refresh the values in the shared preferences
		if (mSelectedSubtypes != null && mAllSubtypes != null && mSelectedSubtypes.size() == mAllSubtypes.size())
		{
			mSharedPreferences.saveThreeStateCheckBoxValues(true, "Workorder_three_state_check_box_agenda_workorder");
		}
	}

	/**
	 * Persists the spinner's checked groups as a set, then stores whether every subtype is
	 * checked, comparing counts only, before refreshing.
	 */
	@Override
	public void onCheckedGroupsChanged(ArrayList<String> checkedGroups)
	{
		mSelectedSubtypes = checkedGroups;

		if (mSubtypesSpinner != null)
		{
			ArrayList<String> checkedGroupsToSave = mSubtypesSpinner.getCheckedGroups();
			mSharedPreferences.saveAgendaCheckedGroupsPreferences(checkedGroupsToSave == null ? null : new HashSet<>(checkedGroupsToSave));
		}

		if (mSelectedSubtypes.size() == mAllSubtypes.size())
			mSharedPreferences.saveThreeStateCheckBoxValues(true, "Workorder_three_state_check_box_agenda_workorder");
		else
			mSharedPreferences.saveThreeStateCheckBoxValues(false, "Workorder_three_state_check_box_agenda_workorder");

		refreshData();
	}

	/********************************************************
	 ***************** Distance calculations ******************
	 ********************************************************/

	@Override
	public void onStartedCalculatingDistances()
	{

	}

	@Override
	public void onFinishedCalculatingDistances(float locationAccuracy, Location location)
	{
		// Stops here once the fragment is detached, because the rest needs a context and the
		// adapter.
		if (!isAdded())
		{
			return;
		}
		LocationManager locationManager = (LocationManager) getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

		// The colour from the accuracy and the calculation time are recorded only when GPS is
		// enabled. Otherwise the GPS-disabled colour is stored but not pushed to the adapter here.
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			mLastCalculationOfDistancesTime = System.currentTimeMillis();

			mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForLocationAccuracy(locationAccuracy);

			mAdapter.notifyDistancesColorChanged(mColorForDistancesTextView);
		}
		else
		{
			mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForGpsDisabled();
		}

		// Marks the next first set as distance-triggered and uses this location in the refresh
		// that follows.
		loadDataAfterDistanceCalculated = true;
		mLocation = location;
		refreshData();
	}

	/********************************************************
	 ***************** LOCATION UPDATES ******************
	 ********************************************************/

	private void registerForLocationUpdatesFromLocationManager()
	{
		//unregister first, if previous listener is already registed..
		if (gpsLocationListener != null)
		{
			unregisterForLocationUpdatesFromLocationManager();
		}

		LocationManager locationManager = (LocationManager) getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// Each listener gets the background handler, the data provider and this fragment as the
		// callback for distance results.
		gpsLocationListener = new LocationChangeListener(mLocationUpdatesHandler, mDataProvider, this);
		//request events at most every 60 secs
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, WorkOrderConstants.TIME_BETWEEN_LOCATION_UPDATES_IN_MILLISECONDS, 0, gpsLocationListener);
		//also request updates when the location changes by 100m
		gpsDistanceLocationListener = new LocationChangeListener(mLocationUpdatesHandler, mDataProvider, this);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, WorkOrderConstants.SMALLEST_DISPLASEMENT_FOR_LOCATION_UPDATES_IN_METERS, gpsDistanceLocationListener);

	}

	private void unregisterForLocationUpdatesFromLocationManager()
	{
		// Both listeners are removed only when the time-based one exists.
		if (gpsLocationListener != null)
		{
			LocationManager locationManager = (LocationManager) getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
			locationManager.removeUpdates(gpsLocationListener);
			if (gpsDistanceLocationListener != null)
				locationManager.removeUpdates(gpsDistanceLocationListener);
		}
	}

	@Override
	public void onGpsProviderEnabled()
	{
		// Once GPS is on, the dialog will not open again. cancel() runs the dialog's cancel
		// listener, which clears the dialog field.
		mEnableGpsAlertDialogDismissed = true;

		notifyClientThatGpsWasTurnedOn();

		if (mEnableGpsAlertDialog != null)
			mEnableGpsAlertDialog.cancel();
	}

	@Override
	public void onGpsProviderDisabled()
	{
		if (isAdded())
		{
			// The GPS-disabled colour is pushed to the adapter right away, even when the tab is
			// hidden.
			mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForGpsDisabled();

			mAdapter.notifyDistancesColorChanged(mColorForDistancesTextView);

			//show the dialog only if the tab is visible
			if (mVisibleToUser) {

				showEnableGpsDialog();
			}
		}
	}

	private void showEnableGpsDialog()
	{
		// At most one dialog exists at a time, and none opens after a dismissal.
		if (mEnableGpsAlertDialog == null && !mEnableGpsAlertDialogDismissed)
		{
			mEnableGpsAlertDialogDismissed = false;

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			// Setting Dialog Title
			builder.setTitle(getResources().getString(R.string.workorder_txt_dialog_enable_gps_title));

			// Setting Dialog Message
			builder.setMessage(getResources().getString(R.string.workorder_txt_dialog_enable_gps_message));

			// Not cancelable by back or outside touch, so it closes through its buttons or
			// cancel().
			builder.setCancelable(false);

			// The real positive listener is set on the button after show(). getButton returns the
			// button only once the dialog is shown, and a listener on the button itself replaces
			// the builder's close-on-click handling.
			builder.setPositiveButton(getResources().getString(R.string.workorder_txt_dialog_enable_gps_positive_button_text), null);

			builder.setNegativeButton(getResources().getString(R.string.workorder_txt_dialog_enable_gps_negative_button_text), new DialogEnableGpsNegativeBtnOnClickListener());

			mEnableGpsAlertDialog = builder.create();

			mEnableGpsAlertDialog.show();

			//overrides onClick listener
			mEnableGpsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogEnableGpsPositiveBtnOnClickListener(getActivity()));

			// Cancelling stops the dialog from reappearing and clears the field, so the saved
			// state records it as not displayed.
			mEnableGpsAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					//the dialog was cancelled
					mEnableGpsAlertDialogDismissed = true;
					mEnableGpsAlertDialog = null;
				}
			});

			// Done after show() because the dialog's views exist only then.
			OverrideFonts.overrideFonts(getActivity(), mEnableGpsAlertDialog
					.findViewById(R.id.parentPanel));
		}
	}

	private void notifyClientThatGpsWasTurnedOn()
	{
		// For example, a calculation 90000 ms ago is older than 60000, so the list gets the
		// not-calculated colour, while one 30000 ms ago keeps its colour. With the initial time of
		// 0, the calculation always counts as old.
		boolean isDistanceCalculationOld = System.currentTimeMillis() - mLastCalculationOfDistancesTime > 60000 ? true : false;//one minute

		//no calculation of distances yet, or none in the last minute
		if (mLastCalculationOfDistancesTime == -1 || isDistanceCalculationOld)
		{
			mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForDistancesNotCalculated();
		}

		mAdapter.notifyDistancesColorChanged(mColorForDistancesTextView);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// showEnableGpsDialog is called from GPS-disabled events and from sort changes only when
		// this flag is true.
		this.mVisibleToUser = isVisibleToUser;
	}

}
