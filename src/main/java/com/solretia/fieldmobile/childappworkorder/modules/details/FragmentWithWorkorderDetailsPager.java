/*
 * Fragment that shows a workorder's detail tabs in a ViewPager with a tab strip, a static action
 * bar and a sync-status footer. Data moves over the EventBus. requestData asks the pager data
 * provider for the current module, the provider answers with
 * WorkorderDetailsPagerDataRetrievedEvent, and update rebroadcasts the workorder to the tab
 * fragments as SingleOrderDataRetrievedEvent. Status, signature and data-change events trigger a
 * new request, and sync events refresh the footer. A missing workorder, a delete or a list request
 * sends the user back to the orders list.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.SyncStatusChangedEvent;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.handlers.NavigationHandler;
import com.solretia.fieldmobile.childappworkorder.handlers.NavigationHandler_;
import com.solretia.fieldmobile.childappworkorder.model.enums.SyncEntityType;
import com.solretia.fieldmobile.childappworkorder.model.enums.SyncStatus;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDetailsPagerData;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDetailsPagerDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.BackPressedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.ShowWorkordersListEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.SignatureApprovedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.SingleOrderDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.SingleOrderSelectedFragmentChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.WorkOrderOnDeleteEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.WorkorderDetailsPagerDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.WorkorderSendingStatusChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.StaticActionbarController;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.UnregisterDialogEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.events.SectionTitleDataHasChanged;
import com.solretia.fieldmobile.childappworkorder.modules.events.DataChangedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.modules.BaseModuleFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class FragmentWithWorkorderDetailsPager extends BaseModuleFragment {

    /**
     * Bundle key under which the module id is saved and restored.
     */
    private static final String MODULE_ID = "FragmentWithWorkorderDetailsPager_ModuleId";
    @Bean(StaticActionbarController.class)
    protected StaticActionbarController mStaticActionBarController;
    @ViewById(resName = "pager")
    protected ViewPager mViewPager;
    @ViewById(resName = "sync_status_progress")
    protected ProgressBar mSyncStatusProgress;
    @ViewById(resName = "sync_status_message")
    protected TextView mSyncStatusMessage;
    @ViewById(resName = "sync_status_container")
    protected LinearLayout mSyncStatusContainer;
    @Bean
    protected WorkorderDetailsPagerDataProvider mDataProvider;
    @Bean
    SharedPreferencesOperations mSharedPreferences;

    private SingleFragmentsAdapter mFragmentsAdapter;
    private View mView;
    /**
     * True when the fragment is recreated from saved state; it goes out with the first update and
     * is then cleared.
     */
    private boolean mIsAfterConfigChanges;
    /**
     * Set when a change notice arrives before an activity exists, so that onActivityCreated can
     * replay it.
     */
    private boolean mNotifyOnActivityCreated;
    private WorkorderDetailsPagerData mData;
    private String mModuleId;

    /**
     * Without a module id no request is made; the data comes once setModuleId supplies one.
     */
    private void requestData() {
        if (null != mModuleId) {
            mDataProvider.provideAsync(mModuleId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while the
        // fragment is detached; the handlers therefore check isAdded.
        EventBus.getDefault().register(this);

        mIsAfterConfigChanges = savedInstanceState != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflateView(inflater, container);
        return mView;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The restored id must be in place before requestData, the adapter and the action bar read
        // it; without saved state, any id set through setModuleId is kept.
        if(savedInstanceState != null) {
            mModuleId = savedInstanceState.getString(MODULE_ID);
        }
        requestData();
        // The adapter is created before updateStaticActionBar, which asks it for the fragment
        // class at the current position.
        mFragmentsAdapter = new SingleFragmentsAdapter(getChildFragmentManager(), getActivity());
        setupViewPager();
        setupTabStrip();

        mStaticActionBarController.configure(this, mView, savedInstanceState);
        mStaticActionBarController.setModuleId(mModuleId);
        updateStaticActionBar(getSelectedFragmentPosition());

        // setup "footer" message for the view
        updateSyncInProgressView(SyncStatus.locate(mSharedPreferences.getSyncStatus()), mSharedPreferences.getSyncToken());

        // Replays a change notice that arrived while no activity existed.
        if (mNotifyOnActivityCreated) {
            notifySingleOrderFragmentsThatWorkorderChanged();
        }

        OverrideFonts.overrideFonts(getActivity(), mView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mStaticActionBarController != null) {
            // The controller stores its own state in the same bundle that configure receives on
            // recreation.
            mStaticActionBarController.addData(outState);
        }
        outState.putString(MODULE_ID, mModuleId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStaticActionBarController != null) {
            mStaticActionBarController.unregister();
        }
        EventBus.getDefault().unregister(this);
        // Posted after unregistering, so this fragment does not receive its own event.
        EventBus.getDefault().post(new UnregisterDialogEvent());
    }

    private void inflateView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.workorder_fragment_with_wo_details_pager, container, false);
    }

    private void setupViewPager() {
        mFragmentsAdapter.setModuleId(mModuleId);
        mViewPager.setAdapter(mFragmentsAdapter);
        // Restores the tab last chosen, which onPageSelected writes to preferences.
        mViewPager.setCurrentItem(mSharedPreferences.getSingleWorkorderSelectedFragmentPosition());
        // Keeps up to 10 pages on each side of the current one alive instead of destroying them.
        mViewPager.setOffscreenPageLimit(10);
    }

    private void setupTabStrip() {
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        pagerSlidingTabStrip.setTextColorResource(R.color.workorder_tabs_indicator_text_color);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change refreshes the action bar, tells the child fragments which
                // fragment class is now shown, and stores the position for the next creation.
                updateStaticActionBar(position);
                EventBus.getDefault().post(new SingleOrderSelectedFragmentChangedEvent(mFragmentsAdapter.getFragmentClass(position)));
                mSharedPreferences.setSingleWorkorderSelectedFragmentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * isAfterConfigChanges tells receivers whether the fragment was recreated; fragmentClass names
     * the tab currently selected.
     */
    private static void notifyWorkorderChanged(WorkOrderDataObject data, boolean isAfterConfigChanges, Class fragmentClass) {
        EventBus.getDefault().post(new SingleOrderDataRetrievedEvent(data, isAfterConfigChanges, fragmentClass));
    }

    private void updateStaticActionBar(int selectedFragmentPosition) {
        mStaticActionBarController.updateStaticActionBar(mFragmentsAdapter.getFragmentClass(selectedFragmentPosition));
    }

    /**
     * Runs on the UI thread, immediately when already there. With an activity it requests fresh
     * data; before that it only sets the flag, and onActivityCreated runs this again.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @MainThread
    public void notifySingleOrderFragmentsThatWorkorderChanged() {
        if (getActivity() != null) {
            requestData();
        } else {
            mNotifyOnActivityCreated = true;
        }
    }

    public void notifySingleOrderFragmentsThatBackButtonWasPressed() {
        EventBus.getDefault().post(new BackPressedEvent());
    }

    public int getSelectedFragmentPosition() {
        // Returns 0 before the pager view is bound.
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    public void onEventMainThread(WorkorderSendingStatusChangedEvent event) {
        if(isAdded()) {
            requestData();
        }
    }
    public void onEventMainThread(SignatureApprovedEvent event) {
        if(isAdded()) {
            requestData();
        }
    }
    public void onEventMainThread(WorkorderDetailsPagerDataRetrievedEvent event) {
        if(isAdded()) {
            // A null result means there is no workorder to show, so the list appears instead.
            if (event.getDetailsPagerData()!=null) {
                mData = event.getDetailsPagerData();
                update();
            } else {
                showList();
            }
        }
    }

    @MainThread
    public void onEventMainThread(WorkOrderOnDeleteEvent onDeleteEvent) {
        if(isAdded()) {
            showList();
        }
    }

    @MainThread
    public void onEventMainThread(ShowWorkordersListEvent event) {
        if(isAdded()) {
            // Resets the list to its first tab before navigating there.
            mSharedPreferences.setWorkorderListSelectedFragmentPosition(0);
            showList();
        }
    }

    private void showList() {
        if(mStaticActionBarController != null){
            mStaticActionBarController.closeVisibleDialog();
        }
        // Uses the activity as context, so this runs only while the fragment is attached, as the
        // callers' isAdded checks ensure.
        NavigationHandler navHandler = NavigationHandler_.getInstance_(getActivity());
        navHandler.setModuleId(mModuleId);
        navHandler.showOrdersListTabs();
    }

    /**
     * Delivered on the posting thread rather than the main thread. It requests data only if the
     * selected workorder is among the modified ids, and returns at the first match so a change
     * triggers one request.
     */
    public void onEvent(final DataChangedEvent event) {
        if(isAdded()) {
            final String selectedExternalId = mSharedPreferences.getSelectedWorkOrderExternalId();
            for (String id : event.getModifiedExternalIds()) {
                if (id.equals(selectedExternalId)) {
                    requestData();
                    return;
                }
            }
        }
    }

    public void onEventMainThread(final SyncStatusChangedEvent event) {
        if(isAdded()) {
            updateSyncInProgressView(event.getSyncStatus(), event.getToken());
        }
    }

    private void updateSyncInProgressView(SyncStatus syncStatus, String token) {
        // FINISHED hides the footer; IN_PROGRESS shows the message and spinner; any other status
        // shows the message with the spinner hidden.
        mSyncStatusContainer.setVisibility(syncStatus == SyncStatus.FINISHED ? View.GONE : View.VISIBLE);

        if (syncStatus != SyncStatus.FINISHED) {
            // The message resource depends on both the entity type looked up from the sync token
            // and the status.
            mSyncStatusMessage.setText(SyncEntityType.locate(token).getMessageResourceId(syncStatus));
            mSyncStatusProgress.setVisibility(syncStatus == SyncStatus.IN_PROGRESS ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void update() {
        // Does nothing until data has arrived, so events before the first result change nothing.
        if(mData != null) {
            updateStaticActionBar(getSelectedFragmentPosition());
            updateSyncInProgressView(SyncStatus.locate(mSharedPreferences.getSyncStatus()), mSharedPreferences.getSyncToken());
            notifyWorkorderChanged(mData.getWorkorder(), mIsAfterConfigChanges, mFragmentsAdapter.getFragmentClass(getSelectedFragmentPosition()));
            // Cleared after the first broadcast, so later updates report a normal refresh.
            if(mIsAfterConfigChanges) {
                mIsAfterConfigChanges = false;
            }
        }
    }

    /**
     * Rebroadcasts the data already held so the tabs pick up the changed section title; no new
     * request is made.
     */
    public void onEventMainThread(SectionTitleDataHasChanged event) {
        update();
    }

    public boolean isSignatureEditable() {
        return mData!= null && mData.isSignatureEditable();
    }

    public int getWorkorderSendingStatus() {
        // Reports READONLY's status id until data has arrived.
        return mData == null ? WorkorderSendingStatusEnum.READONLY.getStatusId() : mData.getSendingStatus();
    }

    /**
     * Stores the id and, once the provider bean is injected, requests data at once even without an
     * activity; the adapter and action bar receive the id only in onActivityCreated.
     */
    public void setModuleId(String moduleId){
        mModuleId = moduleId;
        if(mDataProvider != null){
            mDataProvider.provideAsync(mModuleId);
        }
    }

    public String getModuleId(){
        return mModuleId;
    }
}
