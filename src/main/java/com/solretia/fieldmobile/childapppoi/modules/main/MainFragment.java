/*
 * Shows a searchable, sortable, group-filtered list of points of interest with distances, and
 * carries that screen's state across re-creation. Every reload goes through retrieveData, which
 * shows the progress bar and asks the data provider for items; the answer arrives as a
 * MainFragmentDataRetrievedEvent on the main thread, which stores groups, items and sorting mode
 * and pushes them to the spinner and adapter through updateView. GPS updates run on a background
 * HandlerThread created in onCreate; the location listener calls back when distances are
 * calculated or the GPS provider toggles, which changes the distance text color, may reload data
 * and may show an enable-GPS dialog. State goes into the bundle only once groups have arrived, and
 * onActivityCreated either restores it or starts a fresh load, then registers for location
 * updates.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.foound.widget.AmazingListView;
import com.solretia.fieldmobile.childapppoi.PoiConstants;
import com.solretia.fieldmobile.childapppoi.R;
import com.solretia.fieldmobile.childapppoi.data_access.PoiSharedPrefOps;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.childapppoi.modules.common_events.PoiDataChangedEvent;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.customviews.CustomMultiSelectionSpinner;
import com.solretia.fieldmobile.modulecommon.customviews.CustomSingleSelectionSpinner;
import com.solretia.fieldmobile.modulecommon.getdistance.ColorForDistancesTextViewHelper;
import com.solretia.fieldmobile.modulecommon.getdistance.DialogEnableGpsNegativeBtnOnClickListener;
import com.solretia.fieldmobile.modulecommon.getdistance.DialogEnableGpsPositiveBtnOnClickListener;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISpinnerCustomView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Implements the distance-calculation callback so the location listener can report back here, and
 * the spinner callback so the groups spinner can report checked groups.
 */
@EFragment
 public class MainFragment extends Fragment implements
         CalculatePoiDistancesRunnable.CalculatePoiDistancesRunnableCallback,
         ISpinnerCustomView {

     // region STATIC CONSTANTS
     static public final String TAG = "POI_MainFragment";
     // endregion

     // region PRIVATE MEMBER VARIABLES
     private View mView;
     /**
      * The fragment's own copy of the shown items; starts empty with capacity 0 and is replaced
      * wholesale by each data event or restored bundle, while the adapter only receives copies of
      * it.
      */
     private ArrayList<PoiDataObject> mAdapterList = new ArrayList<PoiDataObject>(0);
     /**
      * Null until the first data event or restore; onSaveInstanceState uses that null to decide
      * whether anything has been loaded.
      */
     private ArrayList<String> mAllGroups;
     /**
      * May be the very same list object as mAllGroups when updateGroups finds the all-selected
      * preference on.
      */
     private ArrayList<String> mSelectedGroups;
     private SearchView mSearchView;
     /**
      * Text typed in the search box, submitted or not; null means no search is open, and an empty
      * string means the box was just opened.
      */
     private String mUncommittedText;
     private SortingPreferenceEnum mSortingMode;

     /**
      * Zero means no color has been chosen yet, and notifyPoiAdapterFetched then falls back to the
      * not-calculated color.
      */
     private int mColorForDistancesTextView;
     /**
      * Guards the single extra reload that updateGroups triggers the first time all groups are
      * known while the all-selected preference is on.
      */
     private boolean firstLoad = true;
     /**
      * Both flags are set only from the restored bundle; the one-shot layout listener reopens the
      * matching spinner when a flag is true.
      */
     private boolean mShouldDisplaySortingSpinner;
     private boolean mShouldDisplayGroupsSpinner;

     /**
      * True once the enable-GPS dialog was cancelled or GPS was switched on; showEnableGpsDialog
      * does nothing while it is true.
      */
     private boolean mEnableGpsAlertDialogDismissed;
     /**
      * Wall-clock milliseconds of the last distance calculation done with GPS enabled; stays 0
      * until one happens.
      */
     private long mLastCalculationOfDistancesTime;
     // endregion

     // region ANDROID FRAMEWORK FOR SYNCHRONOUS OPERATIONS
     private Handler mLocationUpdatesHandler;
     // endregion

     // region AUXILIARY OBJECTS / HELPERS

     private AlertDialog mEnableGpsAlertDialog;
     /**
      * Row to scroll to on the next adapter refresh; set from the restored bundle and set to -1 by
      * resetVisiblePositionInList after use.
      */
     private int mFirstVisiblePos;

     // endregion

     // region BEANS / VIEWS
     @Bean PoiSharedPrefOps mSharedPrefs;
     @Bean PoiListViewAdapter mListViewAdapter;
     /**
      * Loads items asynchronously; its results come back as MainFragmentDataRetrievedEvent, and it
      * is also handed to the location listener.
      */
     @Bean MainFragmentDataProvider mDataProvider;
     /**
      * Replaced on each registration; the previous one is removed from the LocationManager first.
      */
     private LocationChangeListener gpsLocationListener;
     private AmazingListView mPoisListView;
     // endregion

     // region AUXILIAR VIEWS
     private CustomMultiSelectionSpinner mGroupsSpinner;
     private CustomSingleSelectionSpinner mSortingModeSpinner;
     private ProgressBar mSyncInProgressProgressBar;
     // endregion

     private int mPoiListViewSavedPosition;

     // region ANDROID FRAMEWORK METHODS

     @AfterInject void onDependenciesInjected() {
         // Gives the adapter an empty copy so it has a list before any data arrives, without
         // sharing the fragment's own list object.
         mListViewAdapter.setList(new ArrayList<PoiDataObject>(mAdapterList));
         mListViewAdapter.setFragmentContext(this);
     }

     @UiThread void notifyPoiAdapterFetched(final boolean mayHaveMorePages) {

         // For example, a bundle saved before any distance calculation restores a color of 0, so
         // the not-calculated color is used.
         final int distancesColor = mColorForDistancesTextView != 0 ? mColorForDistancesTextView :
                 ColorForDistancesTextViewHelper.getColorForDistancesNotCalculated();

         mListViewAdapter.replacePois(new ArrayList<PoiDataObject>(mAdapterList),
                 distancesColor, mayHaveMorePages);

         // The position is applied only when it does not pass the list end; for example 12 with 30
         // items scrolls to row 12, after which the field is set to -1.
         if (mFirstVisiblePos <= mAdapterList.size()) {
             mPoisListView.setSelection(mFirstVisiblePos);
             resetVisiblePositionInList();
         }
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any data request so data and change events reach this fragment; undone
        // in onDestroy.
        EventBus.getDefault().register(this);

        // Position saved by an earlier instance in onDestroy or onSaveInstanceState; retrieveData
        // uses it as the request size and the first data event scrolls to it.
        mPoiListViewSavedPosition = mSharedPrefs.getPoiListPosition();

        // Location updates need a host thread to run on.
        HandlerThread locationUpdatesHandlerThread = new HandlerThread("SyncServiceLocationUpdates",
                Process.THREAD_PRIORITY_BACKGROUND);
        
        // The thread must be started before getLooper returns a usable looper; the handler then
        // runs location work off the main thread at background priority until onDestroy quits the
        // looper.
        locationUpdatesHandlerThread.start();
        mLocationUpdatesHandler = new Handler(locationUpdatesHandlerThread.getLooper());
    }

     @Override
     public void onDestroy() {
         super.onDestroy();
         // Events stop first, then GPS updates, then the background looper ends so no location
         // work runs after destruction.
         EventBus.getDefault().unregister(this);
         unregisterForLocationUpdatesFromLocationManager();
         mLocationUpdatesHandler.getLooper().quit();

         if (mEnableGpsAlertDialog != null) {
             // Dismissed so the dialog does not outlive the fragment's window.
             mEnableGpsAlertDialog.dismiss();
         }

         // Stored so the next instance reads it back in onCreate.
         mSharedPrefs.savePoiListPosition(mPoisListView.getFirstVisiblePosition());
     }

     @Override
     public View onCreateView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {

         inflateView(inflater, container);

         mGroupsSpinner = (CustomMultiSelectionSpinner) mView.findViewById(R.id.mainFragmentGroupsSpinner);
         mSortingModeSpinner = (CustomSingleSelectionSpinner) mView.findViewById(R.id.mainFragmentSortingSpinner);
         // The saved sort position is applied before the listener below is attached.
         mSortingModeSpinner.setSelection(mSharedPrefs.getSortingModeSelectedPosition());

         mSortingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Persists the chosen sort position, then reloads the list.
                 mSharedPrefs.saveSortingModeSelectedPosition(position);
                 retrieveData();
             }

             @Override
             public void onNothingSelected(AdapterView<?> parent) {
             }
         });

         mSyncInProgressProgressBar = (ProgressBar) mView.findViewById(R.id.syncInProgressProgressBar);
         // setupList must follow inflateView because it looks up views inside mView.
         setupList(savedInstanceState);
         setupSearchButton();

         return mView;
     }

     public void retrieveData() {
         // The bar stays visible until updateView hides it after the provider's event, or a GPS
         // callback hides it.
         notifyOpInProgress(true);
         // While a saved position is pending it is the request size, otherwise the number of items
         // already shown; e.g. a saved 25 asks for 25 even on an empty list, and once consumed a
         // 40-item list asks for 40. A saved 0 also falls back to the list size.
         mDataProvider.provideAsync(mPoiListViewSavedPosition > 0
                 ? mPoiListViewSavedPosition
                 : mAdapterList.size());
     }

     @Override
     public void onSaveInstanceState(Bundle outState) {
         super.onSaveInstanceState(outState);

         // Before the first data event only this flag is saved, so onActivityCreated starts a
         // fresh load instead of restoring half-empty state.
         final boolean isDataRetrieved = (mAllGroups != null);
         outState.putBoolean("Poi_Main_IsDataRetrieved", isDataRetrieved);

         if (isDataRetrieved) {
             outState.putSerializable("Poi_Main_PoisList", mAdapterList);
             outState.putInt("Poi_Main_VisibleListPosition",
                     mPoisListView.getFirstVisiblePosition());
             // Also written to preferences so the position survives even when the bundle is not
             // used.
             mSharedPrefs.savePoiListPosition(mPoisListView.getFirstVisiblePosition());

             outState.putBoolean("Poi_Main_ListMayHaveMorePages", mListViewAdapter.isMayHaveMorePages());
             outState.putInt("Poi_Main_DistancesColor", mColorForDistancesTextView);

             outState.putSerializable("Poi_Main_AllGroups", mAllGroups);
             outState.putSerializable("Poi_Main_CheckedGroups", mSelectedGroups);
             outState.putSerializable("Poi_Main_SortingMode", mSortingMode);
             outState.putLong("Poi_Main_LastCalculationTime", mLastCalculationOfDistancesTime);
             outState.putString("Poi_Main_UncommittedSearchQuery", mUncommittedText);
             // Records whether a dialog object exists; onActivityCreated re-shows it when true.
             outState.putBoolean("Poi_Main_GpsDialogDisplayed", mEnableGpsAlertDialog != null);
             outState.putBoolean("Poi_Main_GpsDialogDismissed", mEnableGpsAlertDialogDismissed);
             // Saved from isActivated; when true the layout listener reopens that spinner after
             // re-creation.
             outState.putBoolean("Poi_Main_GroupsSpinnerDisplayed", mGroupsSpinner != null && mGroupsSpinner.isActivated());
             outState.putBoolean("Poi_Main_SortingSpinnerDisplayed", (mSortingModeSpinner != null) && mSortingModeSpinner.isActivated());
         }
     }

     // endregion

     // region SEARCH / SEARCH VIEW
     private void setupSearchButton() {
         // The button's icon doubles as state: the cancel icon while search is shown, the search
         // icon after hideSearchView.
         ImageButton toggle = (ImageButton) mView.findViewById(R.id.mainFragmentSearchButton);
         if (toggle != null) {
             toggle.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // A null search view means it was never opened or hideSearchView reset it, so
                     // the next click builds it afresh.
                     if (mSearchView == null || mSearchView.getVisibility() == View.GONE) {
                         manageShowSearchView(v);
                     } else {
                         manageHideSearchView(v);
                     }
                 }

                 private void manageHideSearchView(View v) {
                     hideSearchView();
                 }

                 private void manageShowSearchView(View v) {
                     showSearchView();
                     final ImageButton btn = (ImageButton) v;
                     // Icon swapped so the same button now closes the search.
                     btn.setImageResource(R.drawable.poi_ic_action_cancel);
                 }
             });
         }
    }

    /**
     * On first layout, reopens the search box when a query exists, preferring unsubmitted text
     * from the bundle over the query stored in preferences.
     */
    private void showSearchViewIfNecessary() {
        final ImageButton toggle = (ImageButton) mView.findViewById(R.id.mainFragmentSearchButton);
        final String persistedQueryText = mSharedPrefs.getSearchQuery();
        // Worked cases: uncommitted "caf" with stored "bar" gives "caf"; uncommitted null with
        // stored "bar" gives "bar"; both null gives null and the box stays closed.
        final String replicatedQueryText = mUncommittedText == null &&
                persistedQueryText == null ? null :
                mUncommittedText == null ? persistedQueryText
                        : mUncommittedText;

        if (replicatedQueryText != null && toggle != null) {
            // The click runs showSearchView, which resets mUncommittedText to an empty string,
            // hence the value is assigned back at the end.
            toggle.performClick();

            mSearchView.requestFocus();
            // First submits the stored query so the list reloads with it, then puts the
            // unsubmitted text back into the box without submitting it.
            mSearchView.setQuery(persistedQueryText, true);
            mSearchView.setQuery(replicatedQueryText, false);
            mUncommittedText = replicatedQueryText;
        }
    }

    private void inflateView(LayoutInflater inflater, ViewGroup container) {
        // Not attached to the container here; the fragment framework adds the returned view
        // itself.
        mView = inflater.inflate(R.layout.poi_main_fragment, container, false);

        // One-shot listener: it removes itself after the first layout pass, when views are
        // measured and can be clicked to open popups and the search box.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {

                showSearchViewIfNecessary();

                if (mShouldDisplayGroupsSpinner) {
                    mGroupsSpinner.performClick();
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
        super.onActivityCreated(savedInstanceState);

        // A missing bundle, or one saved before any data arrived, means a fresh load; otherwise
        // each value written by onSaveInstanceState is read back and the view refreshes without
        // asking the provider.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("Poi_Main_IsDataRetrieved")) {
            retrieveData();
        } else {
            mAdapterList = (ArrayList<PoiDataObject>) savedInstanceState.getSerializable("Poi_Main_PoisList");
            mFirstVisiblePos = savedInstanceState.getInt("Poi_Main_VisibleListPosition", 0);
            // Defaults to true so a bundle lacking the key still lets the list offer more pages.
            final boolean listMayHaveMorePages = savedInstanceState.getBoolean("Poi_Main_ListMayHaveMorePages", true);
            mColorForDistancesTextView = savedInstanceState.getInt("Poi_Main_DistancesColor");

            mAllGroups = (ArrayList<String>) savedInstanceState.getSerializable("Poi_Main_AllGroups");
            mSelectedGroups = (ArrayList<String>) savedInstanceState.getSerializable("Poi_Main_CheckedGroups");
            mSortingMode = (SortingPreferenceEnum) savedInstanceState.getSerializable("Poi_Main_SortingMode");
            mLastCalculationOfDistancesTime = savedInstanceState.getLong("Poi_Main_LastCalculationTime");
            mUncommittedText = savedInstanceState.getString("Poi_Main_UncommittedSearchQuery");
            mShouldDisplayGroupsSpinner = savedInstanceState.getBoolean("Poi_Main_GroupsSpinnerDisplayed");
            mShouldDisplaySortingSpinner = savedInstanceState.getBoolean("Poi_Main_SortingSpinnerDisplayed");

            mEnableGpsAlertDialogDismissed = savedInstanceState.getBoolean("Poi_Main_GpsDialogDismissed");
            if (savedInstanceState.getBoolean("Poi_Main_GpsDialogDisplayed", false)) {
                // The dismissed flag is read first, so a dialog that was open reappears only if it
                // had not been dismissed.
                showEnableGpsDialog();
            }
            // Pushes the restored groups and items into the spinner and adapter and hides the
            // progress bar.
            updateView(listMayHaveMorePages);
        }

        // Runs on both paths, so distance updates start whether data came from the bundle or is
        // still loading.
        registerForLocationUpdatesFromLocationManager();
    }

    private void setupList(Bundle savedStateInstance) {
        mPoisListView = (AmazingListView) mView.findViewById(R.id.mainFragmentPoiList);
        mPoisListView.setFooterDividersEnabled(false);

        // Set loading view.
        mPoisListView.setLoadingView(getLayoutInflater(savedStateInstance)
                .inflate(R.layout.poi_loading_view, null));

        // The empty text view shows while the adapter has no rows.
        mPoisListView
                .setEmptyView(mView.findViewById(R.id.poisListEmptyTextView));

        mPoisListView.setAdapter(mListViewAdapter);
        mListViewAdapter.notifyMayHaveMorePages();
    }

    /**
     * Builds and wires the search view only when none exists, then hides both spinners while the
     * box is shown.
     */
    private void showSearchView() {
        SearchManager searchManager = (SearchManager) (
              getActivity().getApplicationContext()).getApplicationContext()
              .getSystemService(Context.SEARCH_SERVICE);

        if (mSearchView == null) {
            // Reset so the box opens with no text; a caller wanting older text must set it
            // afterwards.
            mUncommittedText = "";
            mSearchView = (SearchView) mView.findViewById(R.id.searchView1);
            // Searchable info comes from the hosting activity's component, so that activity's
            // search configuration applies.
            mSearchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getActivity()
                            .getComponentName()));
            mSearchView.setQueryHint(getString(R.string.poi_txt_search_hint));
            // Both calls keep the text field expanded at once instead of showing only an icon.
            mSearchView.setIconifiedByDefault(false);
            mSearchView.setQuery(mUncommittedText, false /* do not submit */);
            mSearchView.setIconified(false);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override public boolean onClose() {
                    // Returning false lets SearchView carry out its normal close handling.
                    mUncommittedText = null;
                    return false;
                }
            });

            mSearchView
                    .setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String text) {

                            // Stored so showSearchViewIfNecessary can resubmit it after
                            // re-creation, then the list reloads.
                            mSharedPrefs.setSearchQuery(text);
                            retrieveData();

                            final InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getBaseContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                            mSearchView.clearFocus();

                            // Returning false leaves SearchView's default submit handling in
                            // place.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Store last typed string.
                            // We're using this to restore it when Main_Fragment is re-created.
                            mUncommittedText = newText;
                            return false;
                        }
                    });

            mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View v, boolean hasFocus) {
                    final InputMethodManager imm = (InputMethodManager) getActivity()
                            .getBaseContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (!hasFocus) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        // After hiding the keyboard, re-notify the search view if there is pending text.
                        if (mUncommittedText != null && !mUncommittedText.isEmpty()) {
                            mSearchView.onWindowFocusChanged(true);
                        }
                    }
                }
            });
        }

        // Spinners are hidden even when the search view already existed.
        if ((mView != null)) {
            final View sortingSpinner = mView.findViewById(R.id.mainFragmentSortingSpinner);
            sortingSpinner.setVisibility(View.GONE);

            final View groupsSpinner = mView.findViewById(R.id.mainFragmentGroupsSpinner);
            groupsSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when a visible search box was closed; then the spinners and search icon
     * return, typed and stored queries are cleared and the list reloads without a query.
     */
    public boolean hideSearchView() {
        boolean isSearchViewHidden = false;
        if (mSearchView != null && mSearchView.getVisibility() == View.VISIBLE) {
            mSearchView.setIconified(true);
            mSearchView.setVisibility(View.GONE);

            final View sortingSpinner = mView.findViewById(R.id.mainFragmentSortingSpinner);
            sortingSpinner.setVisibility(View.VISIBLE);
            final View groupsSpinner = mView.findViewById(R.id.mainFragmentGroupsSpinner);
            groupsSpinner.setVisibility(View.VISIBLE);

            final ImageButton btn = (ImageButton) mView.findViewById(R.id.mainFragmentSearchButton);
            btn.setImageResource(R.drawable.poi_search);

            // Cleared so the next toggle click goes through showSearchView's full setup again.
            mSearchView = null;
            mUncommittedText = null;
            mSharedPrefs.setSearchQuery(null);
            retrieveData();
            isSearchViewHidden = true;
        }
        return isSearchViewHidden;
    }

    // endregion

    // region GROUPS
    public void updateGroups() {

        // With the all-selected preference on, every group counts as checked.
        if (mSharedPrefs.getThreeStateCheckBoxValues()) {
            mSelectedGroups = mAllGroups;
            // Reloads once, the first time groups are known; firstLoad then stays false.
            if (firstLoad && mAllGroups != null) {
                retrieveData();
                firstLoad = false;
            }
        }

        if(mGroupsSpinner != null) {
            // The spinner is null before onCreateView has run.
            mGroupsSpinner.setItems(this, mAllGroups, mSelectedGroups);
        }

        // For example 5 of 5 checked stores true; 4 of 5 leaves the stored value unchanged.
        if ((mSelectedGroups != null && mAllGroups != null) &&
                (mSelectedGroups.size() == mAllGroups.size())) {
            mSharedPrefs.saveThreeStateCheckBoxValues(true);
        }
    }

     /**
      * REUSE runs the body at once when already on the main thread and posts it otherwise; the
      * isAdded check skips updates while detached.
      */
     @UiThread(propagation = UiThread.Propagation.REUSE) public void notifyOpInProgress(boolean isOpInProgress) {
         if (this.isAdded() && mSyncInProgressProgressBar != null) {

             mSyncInProgressProgressBar.setVisibility(isOpInProgress
                     ? View.VISIBLE : View.INVISIBLE);
         }
     }

     // endregion

     // region EVENTS
     public void resetVisiblePositionInList() {
         // -1 marks that no scroll position is pending.
         mFirstVisiblePos = -1;
     }

     /**
      * onEvent is delivered on the posting thread; retrieveData can run there because
      * notifyOpInProgress moves its view work to the main thread.
      */
     public void onEvent(PoiDataChangedEvent event) {
         if (this.isAdded()) {
            retrieveData();
         }
     }

     /**
      * onEventMainThread makes EventBus deliver on the main thread, so views are touched directly.
      */
     public void onEventMainThread(final MainFragmentDataRetrievedEvent event) {
         if (this.isAdded()) {
             mAllGroups = event.getAllGroups();
             // Sorted in place, e.g. ["beta", "Alpha", "gamma"] becomes ["Alpha", "beta",
             // "gamma"].
             Collections.sort(mAllGroups, String.CASE_INSENSITIVE_ORDER);
             mSelectedGroups = event.getSelectedGroups();
             mAdapterList = event.getPois();
             mSortingMode = event.getSortingMode();
             updateView(event.isMayHaveMore());

             // A pending saved position is consumed once: the field becomes -1, so later loads
             // request by list size in retrieveData and do not scroll.
             final int position = mPoiListViewSavedPosition;
             if (position != -1) {
                 mPoiListViewSavedPosition = -1;
                 // Delayed 100 ms so the selection is applied after the list has laid out the new
                 // rows.
                 mPoisListView.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         mPoisListView.setSelection(position);
                     }
                 }, 100);
             }
         }
     }

     private void updateView(final boolean mayHaveMore) {
         // Groups go first since updateGroups may change the selection and trigger a reload; then
         // the adapter refreshes and the progress bar hides.
         updateGroups();
         notifyPoiAdapterFetched(mayHaveMore);
         notifyOpInProgress(false);
     }

     // endregion

     // region LOCATION UPDATES
     private void registerForLocationUpdatesFromLocationManager() {

         // Removes any previous listener first so this fragment keeps just one registered.
         if (gpsLocationListener != null) {
             unregisterForLocationUpdatesFromLocationManager();
         }

         final LocationManager lm = (LocationManager)
                 getActivity().getBaseContext().getSystemService(Context.LOCATION_SERVICE);

         // The listener receives the background handler, the data provider and this fragment as
         // its callback target.
         gpsLocationListener = new LocationChangeListener(
                 mLocationUpdatesHandler, mDataProvider, this);

         // Minimum time of 60000 ms and minimum distance of 100 meters.
         lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, PoiConstants.TIME_BETWEEN_LOCATION_UPDATES_IN_MILLISECONDS,
                 PoiConstants.SMALLEST_DISPLASEMENT_FOR_LOCATION_UPDATES_IN_METERS,
               gpsLocationListener);
     }

     private void unregisterForLocationUpdatesFromLocationManager() {
         LocationManager lm = (LocationManager)getActivity()
                 .getBaseContext().getSystemService(Context.LOCATION_SERVICE);
         // Removes whatever listener is current.
         lm.removeUpdates(gpsLocationListener);
     }

     // endregion

     // region CALCULATE_DISTANCES_CALLBACK

     @Override
     public void onStartedCalculatingDistances() {
         // Shows the progress bar while distances are worked out.
         notifyOpInProgress(true);
     }

     @Override
     public void onFinishedCalculatingDistances(float accuracy) {
         // The callback may arrive after the fragment is detached, when getActivity would be null.
         if (!this.isAdded()) {
             return;
         }
         final LocationManager service = (LocationManager)
                 getActivity().getBaseContext().getSystemService(Context.LOCATION_SERVICE);

         final boolean enabled = service
                 .isProviderEnabled(LocationManager.GPS_PROVIDER);
         // Only a calculation with GPS on updates the timestamp; the color then reflects the fix
         // accuracy.
         if (enabled) {
             mLastCalculationOfDistancesTime  = System.currentTimeMillis();
             mColorForDistancesTextView = ColorForDistancesTextViewHelper
                     .getColorForLocationAccuracy(accuracy);

         } else {
             mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForGpsDisabled();
         }

         // Reloads so the list is refreshed with the new color.
         retrieveData();
     }

     // endregion

     // region GPS_PROVIDER_CALLBACKS

     @Override
     public void onGpsProviderEnabled() {
         // The gps was turned on; the enable-gps dialog is not shown again.
         mEnableGpsAlertDialogDismissed = true;
         // The color is adjusted before the dialog is cancelled; cancelling fires the cancel
         // listener, which clears the dialog reference.
         notifyClientThatGpsWasTurnedOn();
         if (mEnableGpsAlertDialog != null) {
             mEnableGpsAlertDialog.cancel();
         }
     }

     @Override
     public void onGpsProviderDisabled() {
         if (this.isAdded()) {
             mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForGpsDisabled();
             // Recolors the rows already shown without a reload.
             mListViewAdapter.notifyDistancesColorChanged(mColorForDistancesTextView);
             notifyOpInProgress(false);
             // Appears only if no dialog is open and it was not dismissed before.
             showEnableGpsDialog();
         }
     }

     /**
      * Builds a dialog asking to turn GPS on; once it is dismissed, mEnableGpsAlertDialogDismissed
      * blocks further showings.
      */
     private void showEnableGpsDialog() {

         final boolean isDialogOpen = mEnableGpsAlertDialog != null;
         if (!isDialogOpen && !mEnableGpsAlertDialogDismissed) {
             mEnableGpsAlertDialogDismissed = false;

             final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
             builder.setTitle(getResources().getString(
                          R.string.poi_txt_dialog_enable_gps_title));

                  builder.setMessage(getResources().getString(
                          R.string.poi_txt_dialog_enable_gps_message));

                  // Not cancelable, so back presses and outside touches do not close it.
                  builder.setCancelable(false);

                  builder.setPositiveButton(getResources().getString(
                          R.string.poi_txt_dialog_enable_gps_positive_button_text),
                          null /* set below with DialogEnableGpsPositiveBtnOnClickListener */);

                  builder.setNegativeButton(getResources().getString(
                         R.string.poi_txt_dialog_enable_gps_negative_button_text),
                          new DialogEnableGpsNegativeBtnOnClickListener());

             mEnableGpsAlertDialog = builder.create();
             mEnableGpsAlertDialog.show();

             // AlertDialog creates its buttons when shown, so the positive button is fetched after
             // show().
             final Button positiveButton = mEnableGpsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
             positiveButton.setOnClickListener(new DialogEnableGpsPositiveBtnOnClickListener(getActivity()));

             // Cancelling marks the dialog dismissed and drops the reference, so a later GPS loss
             // will not show it again.
             mEnableGpsAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                 @Override public void onCancel(DialogInterface dialogInterface) {
                     mEnableGpsAlertDialogDismissed = true;
                     mEnableGpsAlertDialog         = null;
                 }
             });

             // Fonts are applied to the dialog's panel after show, when its views exist.
             OverrideFonts.overrideFonts(getActivity(), mEnableGpsAlertDialog.findViewById(R.id.parentPanel));
         }
     }

     /**
      * Keeps the distance color only if a GPS-backed calculation happened within the last minute,
      * otherwise switches to the not-calculated color, then pushes the color to the adapter.
      */
     private void notifyClientThatGpsWasTurnedOn() {
         // Distances calculated more than a minute ago count as not calculated.
         final boolean coordinatesAreOutdated
                 = System.currentTimeMillis() - mLastCalculationOfDistancesTime  > 60000;
         // With the field still at 0 the difference equals the current epoch time, far above
         // 60000, so the not-calculated color is used; a calculation 30000 ms ago keeps the
         // accuracy color.
         if ((mLastCalculationOfDistancesTime  == -1) || coordinatesAreOutdated) {
             mColorForDistancesTextView = ColorForDistancesTextViewHelper.getColorForDistancesNotCalculated();
         }
         mListViewAdapter.notifyDistancesColorChanged(mColorForDistancesTextView);
     }

     // endregion

     // region ISPINNER_CUSTOM_VIEW_CALLBACKS

     @Override
     public void onCheckedGroupsChanged(ArrayList<String> checkedGroups) {
         // mAllGroups must be non-null here, since its size is compared below.
         mSelectedGroups = checkedGroups;
         if (mGroupsSpinner != null) {
             final ArrayList<String> selectedGroups = mGroupsSpinner.getCheckedGroups();
             // Stored as a set of names; a null list from the spinner stores null.
             mSharedPrefs.saveCheckedGroupsPreferences(selectedGroups == null ? null : new HashSet<String>(selectedGroups));
         }

         // For example 3 of 3 checked stores true and 2 of 3 stores false, whereas updateGroups
         // only ever writes true.
         if ((mSelectedGroups.size() == mAllGroups.size())) {
             mSharedPrefs.saveThreeStateCheckBoxValues(true);
         } else {
             mSharedPrefs.saveThreeStateCheckBoxValues(false);
         }

         // Reloads after every change of checked groups.
         retrieveData();
     }

     // endregion
 }
