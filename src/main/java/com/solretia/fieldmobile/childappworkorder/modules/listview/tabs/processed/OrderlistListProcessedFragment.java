/*
 * Shows the processed work orders tab as a sectioned, paginated list that a multi-select subtype
 * spinner filters. refreshData asks the data provider for subtypes. The matching
 * SubtypeDataRetrivedEvent stores the subtypes, fills the spinner and requests page 0. The
 * OrdelistTabDataRetrievedEvent that follows passes the sections to replaceList, which feeds the
 * adapter and scrolls. The subtype selection is kept in shared preferences and the instance state,
 * and the list either returns to a saved position or scrolls once to the first section for today.
 * The fragment is registered with the default EventBus from onCreate until onDestroy.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.processed;

import android.app.Activity;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Process;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.foound.widget.AmazingListView;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.enums.DatabaseOperationType;
import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;
import com.solretia.fieldmobile.childappworkorder.modules.listview.data.OrdelistTabData;
import com.solretia.fieldmobile.childappworkorder.modules.listview.events.OrdelistTabDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.listview.events.SubtypeDataRetrivedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.BaseOrderlistFragment;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.customviews.CustomMultiSelectionSpinner;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISpinnerCustomView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class OrderlistListProcessedFragment extends BaseOrderlistFragment implements
        ISpinnerCustomView {
    private static final String TAG = "ListProcessedFragment";
    /**
     * Events carry a tab id, and both event handlers drop any event whose id differs from this
     * value.
     */
    public static final int TAB_ID = 4;
    /**
     * Makes updateSubtypes trigger its extra refreshData only once, the first time the full
     * subtype list is known while the all-selected flag is set.
     */
    private boolean firstLoad = true;
    @Bean
    SharedPreferencesOperations mSharedPreferences;
    private ArrayList<String> mSelectedSubtypes;
    private PaginationListProcessedAdapter mAdapter;
    private ArrayList<WorkOrderSection> mList;
    private boolean mVisibleToUser;
    /**
     * Pending position to restore; null means none is pending, and scrollTheList clears it after
     * one use.
     */
    private Integer mScrollPosition;
    /**
     * Results are ignored until onActivityCreated sets this; onCreateView resets it to false, so
     * data that arrives during view creation is dropped.
     */
    private boolean mIsActivityCreated;
    private View mView;
    /**
     * Becomes true only when the posted smooth scroll actually runs, and a new first page resets
     * it.
     */
    private boolean mScrolledToToday;
    private ArrayList<String> mAllSubtypes;
    private boolean mShouldDisplaySubtypesSpinner;
    private CustomMultiSelectionSpinner mSubtypesSpinner;
    private AmazingListView mListView;
    /**
     * Started in onCreate and quit in onDestroy, so it lives exactly as long as the fragment
     * instance.
     */
    private HandlerThread mThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mThread = new HandlerThread("SyncServiceLocationUpdates",
                Process.THREAD_PRIORITY_BACKGROUND);
        mThread.start();
        mScrolledToToday = false;
        // In the generated subclass init_ injects this bean before this method runs; the check
        // covers any path where it has not.
        if (mSharedPreferences != null) {
            mSelectedSubtypes = mSharedPreferences.getProcessedCheckedGroups();
        }
        // getInt defaults to 0, so after any restore mScrollPosition is set and the next scroll
        // uses it instead of scrolling to today.
        if (savedInstanceState != null) {
            // The restored sections let setupList show the previous list at once, before fresh
            // data arrives.
            mList = (ArrayList<WorkOrderSection>) savedInstanceState
                    .getSerializable("WorkOrder_OrdersListTabs_Processed_ListItems");
            mScrollPosition = savedInstanceState.getInt(
                    "WorkOrder_OrdersListTabs_Processed_ListPosition", 0);
            mScrolledToToday = savedInstanceState.getBoolean(
                    "WorkOrder_OrdersListTabs_Processed_ScrolledToToday", false);
        } else {
            mList = new ArrayList<WorkOrderSection>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logDebugMessage("onCreateView");
        inflateView(inflater, container);
        setupList();
        updateSubtypes();
        // Order matters: the view must exist for the spinner lookup and setupList, the spinner is
        // filled with whatever subtypes are known, and then the async fetch starts.
        refreshData();
        mIsActivityCreated = false;
        return mView;
    }

    private void inflateView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.workorder_fragment_orderlist_list_processed, container,
                false);
        mSubtypesSpinner = (CustomMultiSelectionSpinner) mView
                .findViewById(R.id.processedSubtypesSpinner);
        // Runs after the first layout and reopens the spinner popup if it was open before a
        // restore; it removes itself so later layouts never reopen it.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mShouldDisplaySubtypesSpinner) {
                            mSubtypesSpinner.performClick();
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
            mAllSubtypes = savedInstanceState
                    .getStringArrayList("workorder_list_Processed_filter_all_subtypes");
            mSelectedSubtypes = savedInstanceState
                    .getStringArrayList("workorder_list_Processed_filter_checked_subtypes");
            mShouldDisplaySubtypesSpinner = savedInstanceState.getBoolean("workorder_list_Processed_filter_spyner_displayed");
            updateSubtypes();
            refreshData();
            // mShouldDisplaySubtypesSpinner is set here before the first layout pass, so the
            // one-shot layout listener sees the restored value.
            mSubtypesSpinner.setSpinnerShown(mShouldDisplaySubtypesSpinner);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("WorkOrder_OrdersListTabs_Processed_ListItems", mList);
        // Prefers the live first visible row, then a position still waiting to be applied, then 0.
        outState.putInt("WorkOrder_OrdersListTabs_Processed_ListPosition",
                mListView != null ? mListView.getFirstVisiblePosition() : (mScrollPosition != null ? mScrollPosition : 0));
        outState.putBoolean("WorkOrder_OrdersListTabs_Processed_ScrolledToToday",
                mScrolledToToday);
        outState.putStringArrayList("workorder_list_Processed_filter_all_subtypes", mAllSubtypes);
        outState.putStringArrayList("workorder_list_Processed_filter_checked_subtypes", mSelectedSubtypes);
        outState.putBoolean("workorder_list_Processed_filter_spyner_displayed", (mSubtypesSpinner != null) && mSubtypesSpinner.isSpinnerShown());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-requests subtypes, and their arrival requests page 0 again.
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mThread.quit();
    }

    private void setupList() {
        mListView = (AmazingListView) mView
                .findViewById(R.id.orderlistListProcessedFragmentWorkorderList);
        mListView
                .setLoadingView(((LayoutInflater) getActivity().getSystemService(
                                Activity.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.workorder_loading_view, null));
        mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(
                R.layout.workorder_orderlist_processed_row_item_header, mListView, false));
        View emptyView = ((LayoutInflater) getActivity().getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.workorder_empty_view, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.listEmptyView);
        // A module id containing "police" selects the alternate empty-list text.
        emptyText.setText(mModuleId.contains("police") ?
                R.string.workorder_secondary_txt_orderlist_list_empty :
                R.string.workorder_txt_orderlist_list_empty);
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        // The empty view is added to the list's parent first, since setEmptyView only toggles
        // visibility and does not attach the view.
        mListView.setEmptyView(emptyView);
        // The adapter starts on mList, which is either the restored sections or an empty list.
        mAdapter = new PaginationListProcessedAdapter(mModuleId, this, mList);
        mListView.setAdapter(mAdapter);
        // For a restored list this applies the saved position straight away.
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
                mAdapter = new PaginationListProcessedAdapter(mModuleId, this, withList);
                mListView.setAdapter(mAdapter);
            }
            // A new first page means fresh data, so the list may scroll to today again.
            if (isFirstSet) {
                mScrolledToToday = false;
            }
            scrollTheList();
        }
    }

    private void scrollTheList() {
        //Do nothing if the list view is not created, if the list is null or the list is empty
        if ((mListView == null) || (mList == null) || (mList.isEmpty())) {
            return;
        }

        //Scroll the list if we already have a position stored
        if (mScrollPosition != null) {
            // Clearing the position makes the restore apply once; later pages fall through to the
            // scroll-to-today logic.
            mListView.setSelection(mScrollPosition);
            mScrollPosition = null;
            //Else if we have not scrolled to today's position before
        } else if (!mScrolledToToday) {
            //First check if we have sections for today
            int positionToScrollTo = 0;
            // Sums the work order counts of the sections before today's; for example, sections of
            // 3 and 2 orders before it give position 5, so the list jumps to 4 and then
            // smooth-scrolls to 5 with a 1 px offset over 100 ms.
            for (WorkOrderSection section : mList) {
                if (section.isForToday()) {
                    // If today's section is first, no scroll happens and mScrolledToToday stays
                    // false.
                    if (positionToScrollTo > 0) {
                        final int pos = positionToScrollTo;
                        mListView.setSelection(positionToScrollTo - 1);
                        // The smooth scroll is posted so that it runs after the jump from
                        // setSelection has been applied.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.smoothScrollToPositionFromTop(pos, 1, 100);
                                mScrolledToToday = true;
                            }
                        });
                    }
                    // Stops at the first section for today; if no section is for today, nothing
                    // scrolls.
                    return;
                }
                positionToScrollTo += section.getNrOfWorkOrders();
            }
        }
    }

    /**
     * Called when the results for retrieving the work orders have been fetched asynchronously
     */
    public void onEventMainThread(OrdelistTabDataRetrievedEvent event) {
        //Ignore all results if this is not for this tab
        if (event.getTabId() != TAB_ID) {
            return;
        }
        //Handle the work order list results only if the fragment was initialized
        if (mIsActivityCreated && isAdded()) {
            OrdelistTabData data = event.getData();
            replaceList(data.getSections(), data.isFirstSet(), data.getTotalNrRecords());
        }
    }

    public void onEventMainThread(SubtypeDataRetrivedEvent event) {
        if (event.getTabId() == TAB_ID) {
            mAllSubtypes = event.getAllSubtypes();
            // The spinner is filled before the list is requested, so page 0 uses the selection
            // from this event.
            mSelectedSubtypes = event.getSelectedSubtypes();
            updateSubtypes();
            askForNextListItems(0);
        }
    }


    public static void logDebugMessage(String message) {
    }

    /**
     * The current mSelectedSubtypes go to the provider as the filter; a null selection is passed
     * through unchanged.
     */
    public void askForNextListItems(int pageNr) {
        this.mDataProvider.provideAsync(TAB_ID, pageNr,
                DatabaseOperationType.RETRIEVE_LIST_PROCESSED_ITEMS, mSelectedSubtypes, false, false, null);
    }

    public void askForSubtypes() {
        this.mDataProvider.provideAsyncSubtype(TAB_ID,
                DatabaseOperationType.RETRIEVE_LIST_PROCESSED_ITEMS);
    }

    /**
     * A refresh starts with subtypes instead of list items; the list itself is requested only once
     * the subtypes arrive.
     */
    @Override
    protected void refreshData() {
        this.askForSubtypes();
    }

    /**
     * When the stored all-selected flag is true, the selection becomes the same list object as all
     * subtypes; this method only ever sets the flag to true, when the two lists have equal sizes.
     */
    public void updateSubtypes() {
        if (mSharedPreferences.getThreeStateCheckBoxValues("Workorder_three_state_check_box_Processed_workorder")) {
            mSelectedSubtypes = mAllSubtypes;
            if (firstLoad && mAllSubtypes != null) {
                refreshData();
                firstLoad = false;
            }
        }
        if (mSubtypesSpinner != null) {
            mSubtypesSpinner.setItems(this, mAllSubtypes, mSelectedSubtypes);
        }
        if (mSelectedSubtypes != null && mAllSubtypes != null)
            if (mSelectedSubtypes.size() == mAllSubtypes.size()) {
                mSharedPreferences.saveThreeStateCheckBoxValues(true, "Workorder_three_state_check_box_Processed_workorder");
            }
    }

    @Override
    public void onCheckedGroupsChanged(ArrayList<String> checkedGroups) {
        mSelectedSubtypes = checkedGroups;
        if (mSubtypesSpinner != null) {
            ArrayList<String> list = mSubtypesSpinner.getCheckedGroups();
            mSharedPreferences.saveProcessedCheckedGroupsPreferences(list == null ? null : new HashSet<String>(list));
        }
        if (mSelectedSubtypes.size() == mAllSubtypes.size()) {
            mSharedPreferences.saveThreeStateCheckBoxValues(true, "Workorder_three_state_check_box_Processed_workorder");
        } else {
            mSharedPreferences.saveThreeStateCheckBoxValues(false, "Workorder_three_state_check_box_Processed_workorder");
        }
        refreshData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the visibility that the pager reports for this tab.
        mVisibleToUser = isVisibleToUser;
    }
}
