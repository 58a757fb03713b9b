/*
 * Hosts the work-order list tabs in a ViewPager with a sliding tab strip and a sync-status banner.
 * onCreateView inflates the layout and registers on the default EventBus, and onDestroyView
 * unregisters; onActivityCreated then builds the ListFragmentsAdapter, picks the starting tab,
 * draws the current sync status and wires pager and strip. The selected tab is kept in shared
 * preferences on every page change and in the saved instance state, with the module id, for
 * recreation. SyncStatusChangedEvent posts refresh the banner on the main thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview;

import android.os.Bundle;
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
import com.solretia.fieldmobile.childappworkorder.model.enums.SyncEntityType;
import com.solretia.fieldmobile.childappworkorder.model.enums.SyncStatus;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.modules.BaseModuleFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class FragmentWithListsPager
        extends BaseModuleFragment {

    public static final String TAG = "FRAGMENT_LISTS_PAGER";
    public static final String SAVE_STATE_MODULE_ID = "FRAGMENT_LISTS_TAB_MODULE_ID";
    public static final String SAVE_STATE_TAB_ITEM = "FRAGMENT_LISTS_TAB_ITEM";

    @ViewById(resName = "sync_status_container")
    protected LinearLayout mSyncStatusContainer;
    @ViewById(resName = "sync_status_message")
    protected TextView mSyncStatusMessage;
    @ViewById(resName = "sync_status_progress")
    protected ProgressBar mSyncStatusProgress;
    @Bean
    SharedPreferencesOperations mPreferences;
    /**
     * Set in setupViewPager, so it is null until onActivityCreated has run; onSaveInstanceState
     * reads it.
     */
    private ViewPager mViewPager;
    private ListFragmentsAdapter mFragmentsAdapter;
    /**
     * Handed to the adapter in setupViewPager, which passes it on to the tab fragments it creates;
     * restored from saved state on recreation.
     */
    private String mModuleId;
    private View mView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container);
        // Registered here and unregistered in onDestroyView, so events are delivered only while
        // this fragment's view exists.
        EventBus.getDefault().register(this);
        return mView;
    }

    private void inflateView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.workorder_fragment_with_lists_pager, container, false);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //create fragments list adapter
        mFragmentsAdapter = new ListFragmentsAdapter(getActivity(), getChildFragmentManager());

        // On first creation the tab last chosen by the user comes from preferences; on recreation
        // the saved index wins. Example: the user last selected tab 2, preferences hold 2, and the
        // pager opens on tab 2.
        int selectedPosition = 0;
        if (savedInstanceState == null) {
            selectedPosition = mPreferences.getWorkorderListSelectedFragmentPosition();
        } else {
            selectedPosition = savedInstanceState.getInt(SAVE_STATE_TAB_ITEM, 0);
            // The module id is restored because the instance field does not survive recreation.
            mModuleId = savedInstanceState.getString(SAVE_STATE_MODULE_ID);
        }

        // Draws the stored sync state at once, so the banner is right before any
        // SyncStatusChangedEvent arrives.
        updateSyncInProgressView(SyncStatus.locate(mPreferences.getSyncStatus()), mPreferences.getSyncToken());
        // The pager must be set up before the tab strip, because setupTabStrip binds the strip to
        // mViewPager.
        setupViewPager(selectedPosition);
        setupTabStrip();

        OverrideFonts.overrideFonts(getActivity(), mView);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_STATE_TAB_ITEM, mViewPager.getCurrentItem());
        outState.putString(SAVE_STATE_MODULE_ID, mModuleId);
    }

    private void setupViewPager(int currentItem) {
        mViewPager = (ViewPager) mView.findViewById(R.id.pagerList);
        // The module id reaches the adapter before setAdapter, so the first fragments created
        // already carry it.
        mFragmentsAdapter.setModuleId(mModuleId);
        mViewPager.setAdapter(mFragmentsAdapter);
        mViewPager.setCurrentItem(currentItem);
        // Keeps four pages on each side of the current one alive, so with at most seven tabs most
        // or all fragments stay in memory while swiping.
        mViewPager.setOffscreenPageLimit(4);
    }

    private void setupTabStrip() {
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) mView.findViewById(R.id.tabsList);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        pagerSlidingTabStrip.setTextColorResource(R.color.workorder_tabs_indicator_text_color);
        // The listener goes on the strip, which passes on the page changes of the pager it is
        // bound to.
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores each selected position so the next fresh start opens on the same tab.
                SharedPreferencesOperations_.getInstance_(getActivity())
                        .setWorkorderListSelectedFragmentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void update() {

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SyncStatusChangedEvent event) {
        // Events can arrive while the fragment is not attached; isAdded keeps the views from being
        // touched then.
        if (isAdded()) {
            updateSyncInProgressView(event.getSyncStatus(), event.getToken());
        }
    }

    private void updateSyncInProgressView(SyncStatus syncStatus, String token) {
        // Any status other than FINISHED shows the banner; inside it the progress bar shows only
        // for IN_PROGRESS, so other statuses show just the message.
        mSyncStatusContainer.setVisibility(syncStatus == SyncStatus.FINISHED ? View.GONE : View.VISIBLE);

        if (syncStatus != SyncStatus.FINISHED) {
            // The token selects the entity type, and the message resource depends on both that
            // type and the status.
            SyncEntityType type = SyncEntityType.locate(token);
            mSyncStatusMessage.setText(type.getMessageResourceId(syncStatus));
            mSyncStatusProgress.setVisibility(syncStatus == SyncStatus.IN_PROGRESS ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Must be called before onActivityCreated for the tabs to get the id, since setupViewPager
     * copies it into the adapter only once.
     */
    public void setModuleId(String moduleId) {
        this.mModuleId = moduleId;
    }
}
