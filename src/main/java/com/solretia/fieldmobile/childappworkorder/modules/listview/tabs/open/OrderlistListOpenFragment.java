/*
 * Open tab of the work-order list: it asks a data provider for subtypes and then for pages of open
 * orders, and flattens the sections it gets back into the pinned-header list. Refreshes go through
 * refreshData, which asks for subtypes; the SubtypeDataRetrivedEvent handler then stores the
 * filter and requests page zero, and the OrdelistTabDataRetrievedEvent handler feeds replaceList.
 * Distance sorting registers two GPS listeners on a background looper, and their distance results
 * update the adapter's colour and current location. A GPS dialog is tracked across visibility and
 * saved state, and the filters, spinners and scroll position survive recreation through the
 * Bundle.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.open;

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
import android.widget.Toast;

import com.foound.widget.AmazingListView;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ListWorkOrderDataObject;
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
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class OrderlistListOpenFragment extends BaseOrderlistFragment implements CalculatePoiDistancesRunnable.CalculatePoiDistancesRunnableCallback, ISpinnerCustomView {

    private static final String TAG = "OrderlistOpenFragment";
    /**
     * Events carry a tab id, and both handlers ignore any event whose id is not this value.
     */
    public static final int TAB_ID = 3;
    private View mView;
    /**
     * Holds the sections currently shown. It is saved in the Bundle and replaced whenever a page
     * of data arrives.
     */
    private ArrayList<WorkOrderSection> mList;
    private PaginationListOpenAdapter mAdapter;
    private AmazingListView mListView;
    /**
     * Lets updateSubtypes trigger one extra refresh, the first time all subtypes are known while
     * the select-all flag is set.
     */
    private boolean firstLoad = true;
    private ArrayList<String> mAllSubtypes;
    private ArrayList<String> mSelectedSubtypes;
    private boolean mShouldDisplaySubtypesSpinner;
    private boolean mShouldDisplaySortingSpinner;
    @Bean SharedPreferencesOperations mSharedPreferences;
    private boolean enableSortByDistance;
    private boolean enableSortByPriority;
    private CustomMultiSelectionSpinner mSubtypesSpinner;
    private CustomSingleSelectionSpinner mSortingModeSpinner;
    /**
     * Holds a scroll position waiting to be restored, or null when there is none. It is cleared
     * after its first use.
     */
    private Integer mScrollPosition;
    /**
     * This is the last coordinate from a distance calculation, and it is null until one finishes.
     * It is passed along with every list request.
     */
    private Location mLocation;
    /**
     * Once true, the GPS dialog is not shown again.
     */
    private boolean mEnableGpsAlertDialogDismissed;
    private AlertDialog mEnableGpsAlertDialog;
    private boolean mIsActivityCreated;
    private Handler mLocationUpdatesHandler;
    private LocationChangeListener gpsLocationListener;
    private LocationChangeListener gpsDistanceLocationListener;
    private boolean mShouldDisplayEnableGpsAlertDialog;
    private int mColorForDistancesTextView;
    private boolean mVisibleToUser;
    /**
     * Set each time distances finish while GPS is enabled. It starts at 0, so the first GPS-on
     * notice always counts as outdated.
     */
    private long mLastCalculationOfDistancesTime;
    private boolean mGpsDialogDisplayed;
    /**
     * Once a distance result has arrived, replaceList stops restoring the scroll position, so the
     * periodic reloads that follow GPS fixes don't move the list.
     */
    private boolean loadDataAfterDistanceCalculated;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events can arrive while the view doesn't exist
        // yet. The handlers guard against that with mIsActivityCreated and isAdded.
        EventBus.getDefault().register(this);
        // Location callbacks run on this background thread, not the UI thread. onDestroy quits its
        // looper.
        HandlerThread thread = new HandlerThread("SyncServiceLocationUpdates", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mLocationUpdatesHandler = new Handler(thread.getLooper());
        // The preferences field is injected by the annotations framework, so it is checked before
        // use. The stored groups are only a first value and are overwritten by the state restored
        // in onActivityCreated.
        if (mSharedPreferences != null) {
            mSelectedSubtypes = mSharedPreferences.getOpenCheckedGroups();
        }
        if (savedInstanceState != null) {
            mList = (ArrayList<WorkOrderSection>) savedInstanceState.getSerializable("WorkOrder_OrdersListTabs_Open_ListItems");
            // The position waits here until scrollTheList can apply it once the list has items.
            mScrollPosition = savedInstanceState.getInt("WorkOrder_OrdersListTabs_Open_ListPosition", 0);
        } else {
            mList = new ArrayList<WorkOrderSection>();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        logDebugMessage("onCreateView");
        inflateView(inflater, container);
        // The saved sorting position is restored before the listener is attached.
        mSortingModeSpinner.setSelection(mSharedPreferences.getSortingModeSelectedPositionOpen());
        mSortingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The new position is saved first, so the next onCreateView shows the same sorting
                // mode. The mode is then chosen by comparing the selected label with the localized
                // distance and priority strings.
                mSharedPreferences.saveSortingModeSelectedPositionOpen(position);
                if (mSortingModeSpinner.getSelectedItem().equals(getResources().getString(R.string.workorder_txt_sorting_mode_distance))) {
                    mAdapter.enableSortByDistance(true);
                    enableSortByDistance = true;
                    enableSortByPriority = false;
                    // mGpsDialogDisplayed is only true when a dialog was open before recreation.
                    // In that case the dialog is shown again, but only while this tab is visible.
                    if (mGpsDialogDisplayed && mVisibleToUser) {
                        showEnableGpsDialog();
                    }
                    registerForLocationUpdatesFromLocationManager();
                } else if (mSortingModeSpinner.getSelectedItem().equals(getResources().getString(R.string.workorder_txt_sorting_mode_priority))) {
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
                // Every sorting change starts a new subtypes-then-items request, which carries the
                // updated sort flags.
                refreshData();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
        setupList(savedInstanceState);
        updateSubtypes();
        refreshData();
        // Data events are ignored until onActivityCreated sets this flag to true again.
        mIsActivityCreated = false;
        return mView;
    }

    private void inflateView(final LayoutInflater inflater, final ViewGroup container) {
        mView = inflater.inflate(R.layout.workorder_fragment_orderlist_list_open, container, false);
        mSubtypesSpinner = (CustomMultiSelectionSpinner) mView.findViewById(R.id.othersSubtypesSpinner);
        mSortingModeSpinner = (CustomSingleSelectionSpinner) mView.findViewById(R.id.othersSortingSpinner);
        // This one-shot listener reopens any spinner that was open before recreation. The flags
        // are restored in onActivityCreated, which runs before the first layout pass. The listener
        // removes itself so later layouts don't reopen the spinners.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mShouldDisplaySubtypesSpinner) {
                    mSubtypesSpinner.performClick();
                }
                if (mShouldDisplaySortingSpinner) {
                    mSortingModeSpinner.performClick();
                }
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logDebugMessage("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        mIsActivityCreated = true;
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState exactly, including
            // their spelling.
            mAllSubtypes = savedInstanceState.getStringArrayList("workorder_list_openn_filter_all_subtypes");
            mSelectedSubtypes = savedInstanceState.getStringArrayList("workorder_list_open_filter_checked_subtypes");
            mShouldDisplaySubtypesSpinner = savedInstanceState.getBoolean("workorder_list_open_filter_spyner_displayed");
            mShouldDisplaySortingSpinner = savedInstanceState.getBoolean("workorder_list_open_order_spyner_displayed");
            enableSortByDistance = savedInstanceState.getBoolean("workorder_list_open_order_distance_should_be_dispalyed");
            enableSortByDistance = savedInstanceState.getBoolean("workorder_list_open_order_distance_should_be_dispalyed");
            mEnableGpsAlertDialogDismissed = savedInstanceState.getBoolean("Workorder_open_GpsDialogDismissed");
            mGpsDialogDisplayed = savedInstanceState.getBoolean("Workorder_open_GpsDialogDisplayed", false);
            // Runs the refresh again after restoring state, so the request uses the restored
            // subtype filter.
            updateSubtypes();
            refreshData();
            mSortingModeSpinner.setSpinnerShown(mShouldDisplaySortingSpinner);
            mSubtypesSpinner.setSpinnerShown(mShouldDisplaySubtypesSpinner);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("WorkOrder_OrdersListTabs_Open_ListItems", mList);
        // Prefers the live first visible row. If the list view is gone, it falls back to a
        // position still waiting to be restored, and otherwise to 0.
        outState.putInt("WorkOrder_OrdersListTabs_Open_ListPosition", mListView != null ? mListView.getFirstVisiblePosition()
                : (mScrollPosition != null ? mScrollPosition : 0));
        outState.putStringArrayList("workorder_list_openn_filter_all_subtypes", mAllSubtypes);
        outState.putStringArrayList("workorder_list_open_filter_checked_subtypes", mSelectedSubtypes);
        outState.putBoolean("workorder_list_open_filter_spyner_displayed", mSubtypesSpinner != null && mSubtypesSpinner.isSpinnerShown());
        outState.putBoolean("workorder_list_open_order_spyner_displayed", mSortingModeSpinner != null && mSortingModeSpinner.isSpinnerShown());
        outState.putBoolean("workorder_list_open_order_distance_should_be_dispalyed", enableSortByDistance);
        // Records whether a dialog object exists at save time, not whether it was dismissed.
        outState.putBoolean("Workorder_open_GpsDialogDisplayed", mEnableGpsAlertDialog != null);
        outState.putBoolean("Workorder_open_GpsDialogDismissed", mEnableGpsAlertDialogDismissed);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterForLocationUpdatesFromLocationManager();
        // Listeners are removed before the looper that delivers their callbacks is stopped.
        mLocationUpdatesHandler.getLooper().quit();
    }

    private void setupList(final Bundle savedInstanceState) {

        mListView = (AmazingListView) mView.findViewById(R.id.orderlistListOpenFragmentWorkorderList);
        // The loading view is shown by the list while more pages are expected.
        mListView.setLoadingView(((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.workorder_loading_view, null));
        mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.workorder_orderlist_open_row_item_header, mListView, false));
        final View emptyView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.workorder_empty_view, null);
        TextView txtEmptyView = (TextView) emptyView.findViewById(R.id.listEmptyView);
        // Modules whose id contains "police" get a different empty-list text.
        txtEmptyView.setText(mModuleId.contains("police") ? R.string.workorder_secondary_txt_orderlist_list_empty : R.string.workorder_txt_orderlist_list_empty);
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        mListView.setEmptyView(emptyView);
        mAdapter = new PaginationListOpenAdapter(mModuleId, this, mList);
        mListView.setAdapter(mAdapter);
        scrollTheList();
    }

    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void replaceList(ArrayList<WorkOrderSection> withList, boolean isFirstSet, int totalNrRecords) {
        mList = withList;
        if (mIsActivityCreated) {
            if (mAdapter != null) {
                mAdapter.replaceWorkorders(withList, isFirstSet, totalNrRecords);
            } else {
                mAdapter = new PaginationListOpenAdapter(mModuleId, this, withList);
                mListView.setAdapter(mAdapter);
            }
            if (!loadDataAfterDistanceCalculated) {
                scrollTheList();
            }
        }
    }

    private void scrollTheList() {
        // The position is applied only after items exist, since selecting in an empty list has
        // nothing to go to. It is cleared afterwards so later pages don't jump back.
        if (mListView != null && mList != null && !mList.isEmpty() && mScrollPosition != null) {
            mListView.setSelection(mScrollPosition);
            mScrollPosition = null;
        }
    }

    public void onEventMainThread(final OrdelistTabDataRetrievedEvent event) {
        if (event.getTabId() == TAB_ID && mIsActivityCreated && isAdded()) {
            OrdelistTabData data = event.getData();
            if (data != null) {
                // A null section list is handed on unchanged to the adapter.
                if (data.getSections() == null) {
                    replaceList(data.getSections(), data.isFirstSet(), data.getTotalNrRecords());
                } else {
                    // Flatten all sections into a single header-less section
                    ArrayList<WorkOrderSection> list = new ArrayList<>(1);
                    ArrayList<ListWorkOrderDataObject> items = new ArrayList<>();
                    // For example, sections holding 3 and 2 orders become one section with 5
                    // orders, created with null header arguments and false.
                    for (WorkOrderSection section : data.getSections()) {
                        items.addAll(section.getItems());
                    }
                    WorkOrderSection section = new WorkOrderSection(null, null, items, false);
                    list.add(section);
                    replaceList(list, data.isFirstSet(), data.getTotalNrRecords());
                }
            }
        }
    }

    public void onEventMainThread(final SubtypeDataRetrivedEvent event) {
        if (event.getTabId() == TAB_ID) {
            // The event's lists replace both the filter and the spinner contents. Loading then
            // restarts from offset 0.
            mAllSubtypes = event.getAllSubtypes();
            mSelectedSubtypes = event.getSelectedSubtypes();
            updateSubtypes();
            askForNextListItems(0);
        }
    }

    public static void logDebugMessage(String msg) {

    }

    /**
     * offset is the index of the first record to request. The request sends the current filter,
     * both sort flags and mLocation, which may be null.
     */
    public void askForNextListItems(int offset) {
        mDataProvider.provideAsync(TAB_ID, offset, DatabaseOperationType.RETRIEVE_LIST_OPEN_ITEMS, mSelectedSubtypes, enableSortByDistance, enableSortByPriority, mLocation);
    }

    public void askForSubtypes() {
        mDataProvider.provideAsyncSubtype(TAB_ID, DatabaseOperationType.RETRIEVE_LIST_AGENDA_ITEMS);
    }

    @Override
    protected void refreshData() {
        askForSubtypes();
    }

    public void updateSubtypes() {
        // When the stored three-state checkbox is set, every known subtype counts as selected,
        // even if a narrower list was restored.
        if (mSharedPreferences.getThreeStateCheckBoxValues("Workorder_three_state_check_box_open_workorder")) {
            mSelectedSubtypes = mAllSubtypes;
            // The first time the subtypes are known in this state, one more refresh is requested
            // so items are fetched with the full selection. firstLoad then prevents repeats.
            if (firstLoad && mAllSubtypes != null) {
                refreshData();
                firstLoad = false;
            }
        }
        if (mSubtypesSpinner != null) {
            mSubtypesSpinner.setItems(this, mAllSubtypes, mSelectedSubtypes);
        }
        // When the selection is as long as the full list, select-all is stored as true. A shorter
        // selection leaves the flag as it was here.
        if (mSelectedSubtypes != null && mAllSubtypes != null && mSelectedSubtypes.size() == mAllSubtypes.size()) {
            mSharedPreferences.saveThreeStateCheckBoxValues(true, "Workorder_three_state_check_box_open_workorder");
        }
    }

    @Override
    public void onCheckedGroupsChanged(final ArrayList<String> selectedItems) {
        mSelectedSubtypes = selectedItems;
        if (mSubtypesSpinner != null) {
            ArrayList<String> checkedGroupsList = mSubtypesSpinner.getCheckedGroups();
            // The spinner's checked groups are stored as a set, so duplicate names collapse to one
            // entry. A null list is stored as null.
            Set<String> checkedGroupsSet = checkedGroupsList == null ? null : new HashSet<>(checkedGroupsList);
            mSharedPreferences.saveOpenCheckedGroupsPreferences(checkedGroupsSet);
        }
        // The select-all flag follows the selection by size alone. For example, 4 of 4 stores true
        // and 3 of 4 stores false.
        if (mSelectedSubtypes.size() == mAllSubtypes.size()) {
            mSharedPreferences.saveThreeStateCheckBoxValues(true, "Workorder_three_state_check_box_open_workorder");
        } else {
            mSharedPreferences.saveThreeStateCheckBoxValues(false, "Workorder_three_state_check_box_open_workorder");
        }
        refreshData();
    }

    private void registerForLocationUpdatesFromLocationManager() {
        // Any earlier listeners are removed first, so choosing distance sorting twice doesn't
        // stack duplicate GPS registrations.
        if (gpsLocationListener != null) {
            unregisterForLocationUpdatesFromLocationManager();
        }
        LocationManager locationManager = (LocationManager) getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        gpsLocationListener = new LocationChangeListener(mLocationUpdatesHandler, mDataProvider, this);
        final long NOTIFY_LOCATION_CHANGED_MIN_INTERVAL = 60 * 1000;
        final int NOTIFY_LOCATION_CHANGED_MIN_DISTANCE = 100;
        // This listener fires at most every 60000 ms, whatever the distance moved.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, NOTIFY_LOCATION_CHANGED_MIN_INTERVAL, 0, gpsLocationListener);
        gpsDistanceLocationListener = new LocationChangeListener(mLocationUpdatesHandler, mDataProvider, this);
        // This second listener fires on every 100 m of movement, with no minimum time. Together
        // the two listeners refresh distances both over time and after movement.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, NOTIFY_LOCATION_CHANGED_MIN_DISTANCE, gpsDistanceLocationListener);
    }

    private void unregisterForLocationUpdatesFromLocationManager() {
        // The distance listener is only removed when the time listener exists, because the two are
        // always registered as a pair.
        if (gpsLocationListener != null) {
            LocationManager locationManager = (LocationManager) getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(gpsLocationListener);
            if (gpsDistanceLocationListener != null) {
                locationManager.removeUpdates(gpsDistanceLocationListener);
            }
        }
    }

    @Override
    public void onStartedCalculatingDistances() {

    }

    @Override
    public void onFinishedCalculatingDistances(float locationAccuracy, Location myCoordinate) {
        // Distance results can come after the fragment is detached. Returning early keeps
        // getContext and the adapter from being used while it isn't attached.
        if (!isAdded()) {
            return;
        }
        LocationManager locationManager = (LocationManager) getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            mLastCalculationOfDistancesTime = System.currentTimeMillis();
            // The accuracy of the fix sets the colour of the distance text. With GPS off, the
            // disabled colour is stored but not pushed to the adapter here.
            mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForLocationAccuracy(locationAccuracy);
            mAdapter.notifyDistancesColorChanged(mColorForDistancesTextView);
        } else {
            mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForGpsDisabled();
        }
        loadDataAfterDistanceCalculated = true;
        // The new coordinate is sent with the next item request, triggered by refreshData at the
        // end.
        mLocation = myCoordinate;
        // The saved location is read as a latitude string at index 0 and a longitude string at
        // index 1, which are parsed as doubles.
        List<String> latLong = mSharedPreferences.getLastSavedLocation();
        Location savedLocation = new Location("");
        savedLocation.setLatitude(Double.valueOf(latLong.get(0)));
        savedLocation.setLongitude(Double.valueOf(latLong.get(1)));
        if (myCoordinate == savedLocation) {
            Toast.makeText(getContext(), String.valueOf(latLong.get(0)), Toast.LENGTH_LONG).show();
            return;
        }
        refreshData();
    }

    @Override
    public void onGpsProviderEnabled() {
        // Turning GPS on marks the dialog as handled, so it is not shown again later.
        mEnableGpsAlertDialogDismissed = true;
        notifyClientThatGpsWasTurnedOn();
        if (mEnableGpsAlertDialog != null) {
            // cancel triggers the onCancel listener, which clears the dialog reference.
            mEnableGpsAlertDialog.cancel();
        }
    }

    @Override
    public void onGpsProviderDisabled() {
        if (isAdded()) {
            mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForGpsDisabled();
            mAdapter.notifyDistancesColorChanged(mColorForDistancesTextView);
            // The dialog request is remembered, so that setUserVisibleHint can show it once this
            // tab becomes visible.
            mShouldDisplayEnableGpsAlertDialog = true;
            if (mVisibleToUser) {
                showEnableGpsDialog();
            }
        }
    }

    private void showEnableGpsDialog() {
        // At most one dialog exists at a time, and none is created once the user or GPS has
        // dismissed it.
        if (mEnableGpsAlertDialog == null && !mEnableGpsAlertDialogDismissed) {
            mEnableGpsAlertDialogDismissed = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.workorder_txt_dialog_enable_gps_title));
            builder.setMessage(getResources().getString(R.string.workorder_txt_dialog_enable_gps_message));
            // The dialog can't be dismissed by back or an outside tap. It closes through its
            // buttons or through cancel in onGpsProviderEnabled.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.workorder_txt_dialog_enable_gps_positive_button_text), null);
            builder.setNegativeButton(getResources().getString(R.string.workorder_txt_dialog_enable_gps_negative_button_text), new DialogEnableGpsNegativeBtnOnClickListener());

            mEnableGpsAlertDialog = builder.create();
            mEnableGpsAlertDialog.show();
            // The button only exists after show(), so its listener is attached here. A listener
            // set directly on the button also replaces the default close-on-click.
            mEnableGpsAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogEnableGpsPositiveBtnOnClickListener(getActivity()));
            mEnableGpsAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialogInterface) {
                    // Cancelling clears the reference and blocks future dialogs.
                    mEnableGpsAlertDialogDismissed = true;
                    mEnableGpsAlertDialog = null;
                }
            });
            OverrideFonts.overrideFonts(getActivity(), mEnableGpsAlertDialog.findViewById(R.id.parentPanel));
        }
    }

    private void notifyClientThatGpsWasTurnedOn() {
        // For example, a last calculation 90000 ms ago exceeds 60000, so the colour switches to
        // "not calculated" until fresh distances arrive.
        boolean isOutdated = System.currentTimeMillis() - mLastCalculationOfDistancesTime > 60 * 1000;
        if (mLastCalculationOfDistancesTime == -1 || isOutdated) {
            mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForDistancesNotCalculated();
        }
        mAdapter.notifyDistancesColorChanged(mColorForDistancesTextView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        // This shows a GPS dialog that was postponed while the tab was hidden.
        if (mShouldDisplayEnableGpsAlertDialog && mVisibleToUser) {
            showEnableGpsDialog();
        }
    }
}
