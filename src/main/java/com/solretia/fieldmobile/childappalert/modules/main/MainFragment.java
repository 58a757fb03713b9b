/*
 * Shows the stored alerts in a list, loads them off the main thread and refreshes when alerts
 * change. onCreateView inflates the view and binds the list to the injected adapter, then
 * onViewCreated starts fetchAdapterList. That method's result goes to notifyAdapterListFetched on
 * the UI thread, which updates the adapter, the empty text and the scroll position. From
 * onCreateView to onDestroyView the fragment listens on EventBus: an AlertDataChangedEvent reloads
 * the list, and an AlertClosingEvent marks the loaded alerts read and posts a count change.
 */
package com.solretia.fieldmobile.childappalert.modules.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foound.widget.AmazingListView;
import com.solretia.fieldmobile.childappalert.R;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.childappalert.events.AlertClosingEvent;
import com.solretia.fieldmobile.childappalert.events.AlertDataChangedEvent;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class MainFragment extends Fragment {

    @Bean
    MainFragmentDataProvider mDataProvider;

    @Bean
    MainFragmentListAdapter mListViewAdapter;

    private AmazingListView mAlertsListView;

    private View mView;
    private View mProgressBar;
    private TextView mTxtNoAlerts;
    /**
     * Starts empty so the adapter holds a non-null list before the first load; each fetch replaces
     * the reference.
     */
    private List<Alert> mAdapterList = new ArrayList<>();

    /**
     * Static, so the saved scroll position is shared by every MainFragment instance and outlives
     * any single one.
     */
    private static int mFirstVisiblePos = 0;

    /**
     * Runs after injection but before any view exists, so only the adapter can be prepared here.
     */
    @AfterInject
    void onDependenciesInjected() {
        mListViewAdapter.setList(mAdapterList);
    }

    /**
     * Runs in the background because provide reads the database; the UI update is then posted to
     * the main thread.
     */
    @Background
    void fetchAdapterList() {
        mAdapterList = mDataProvider.provide();
        notifyAdapterListFetched();
    }

    @UiThread
    void notifyAdapterListFetched() {
        mListViewAdapter.setList(mAdapterList);

        if (mAdapterList.isEmpty()) {
            mAlertsListView.setEmptyView(mView.findViewById(R.id.alertsListEmptyTextView));
        }

        checkAdapterList();
    }

    private void inflateView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.alert_main_fragment, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundle) {
        // Registration is paired with the unregister in onDestroyView, so events arrive only while
        // this view exists.
        EventBus.getDefault().register(this);
        inflateView(inflater, container);

        mProgressBar = mView.findViewById(R.id.alertProgressBar);
        mTxtNoAlerts = (TextView) mView.findViewById(R.id.alertsListEmptyTextView);

        setupList();

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchAdapterList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveVisiblePositionInList();
    }

    private void setupList() {
        if (mAlertsListView == null) {
            mAlertsListView = (AmazingListView) mView.findViewById(R.id.mainFragmentAlertsList);
        }
        mAlertsListView.setAdapter(mListViewAdapter);

    }

    /**
     * Hides the progress bar after each load, shows the no-alerts text only for an empty list and
     * restores the saved scroll row.
     */
    public synchronized void checkAdapterList() {
        mProgressBar.setVisibility(View.GONE);
        if (mListViewAdapter != null) {
            if (mAdapterList.size() == 0) {
                mTxtNoAlerts.setVisibility(View.VISIBLE);
            } else {
                mTxtNoAlerts.setVisibility(View.GONE);
            }
        }
        if (mAlertsListView != null) {
            // For example, a saved position of 12 scrolls the reloaded list back to row 12.
            mAlertsListView.setSelection(mFirstVisiblePos);
        }
    }

    public void saveVisiblePositionInList() {
        if (mAlertsListView != null) {
            mFirstVisiblePos = mAlertsListView.getFirstVisiblePosition();
        }
    }

    public void resetVisiblePositionInList() {
        mFirstVisiblePos = 0;
    }

    public void onEventMainThread(AlertDataChangedEvent event) {
        if (isAdded()) { // only load when fragment is attached to activity
            // The position is saved before reloading so that the refreshed list returns to the
            // same row.
            saveVisiblePositionInList();
            fetchAdapterList();
        }
    }

    // don't subscribe to main thread, because we don't need it, and we don't want a slower execution of tasks
    // when this fragment would be still registered on eventBus
    public void onEvent(AlertClosingEvent event) {
        if (isAdded()) { // only update when fragment is attached to activity
            // Only the currently loaded list is marked, so alerts stored after the last fetch stay
            // unread. The scroll position is reset so the next opening starts at the top.
            mDataProvider.markAllRead(mAdapterList);
            resetVisiblePositionInList();

            EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
        }
    }
}
