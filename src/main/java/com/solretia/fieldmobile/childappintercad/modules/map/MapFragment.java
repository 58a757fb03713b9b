/*
 * Shows the current CAD event as a marker on the map provided by BaseMapFragment, together with a
 * slide-in details panel and footer buttons. The event is read from the data handler at injection
 * time and again whenever a CadDataChangedEvent arrives on the EventBus. On that event, onEvent
 * first asks the navigation handler whether this fragment should stay, and only then reloads and
 * redraws. onActivityCreated, onMapReady and update all route through updateDetailsViewWithData or
 * updateDetailsLayoutAndButtonsVisibility. Those fill the panel and set its visibility from the
 * static shouldDisplayDetailsView flag, which the details button listener writes and onCreate
 * restores from the saved bundle.
 */
package com.solretia.fieldmobile.childappintercad.modules.map;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solretia.fieldmobile.childappintercad.R;
import com.solretia.fieldmobile.childappintercad.data_access.model.Event;
import com.solretia.fieldmobile.childappintercad.data_access.model.EventDetails;
import com.solretia.fieldmobile.childappintercad.data_access.model.EventDetailsComment;
import com.solretia.fieldmobile.childappintercad.modules.CadNavigationHandler;
import com.solretia.fieldmobile.childappintercad.modules.common_events.CadDataChangedEvent;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IDataHandler;
import com.solretia.fieldmobile.modulecommon.modules.map.BaseMapFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/** Displays a map fragment with POI + Details View + buttons by default.
 */
@EFragment
public class MapFragment extends BaseMapFragment {

    /**
     * Injected as MapFragmentDataHandler; the result of its provide() becomes mEvent.
     */
    @Bean(MapFragmentDataHandler.class)
    IDataHandler<Event> mDataHandler;

    /**
     * Event being shown; when null, the marker, info window, navigation and centring actions are
     * all skipped.
     */
    private Event mEvent;

    /**
     * Whether the details panel should be open. It is static, so its value outlives one fragment
     * instance and is shared by all of them.
     */
    private static boolean shouldDisplayDetailsView;

    /**
     * Decides, when data changes, whether this fragment stays or is replaced by the empty-messages
     * fragment.
     */
    @Bean
    CadNavigationHandler mNavigationHandler;

    Bundle mSavedStateInstance;

    /**
     * Builds a MapFragment_, so the fields filled in by MapFragment_.init_ are set on it.
     */
    public static MapFragment newInstance(int resourceID) {
        MapFragment fragment = new MapFragment_();
        Bundle args = new Bundle();
        args.putInt("LAYOUT_RESOURCE_ID", resourceID);
        fragment.setArguments(args);
        return fragment;
    }

    @AfterInject
    void retrieveData() {
        // Called by the injection code once fields are set, and again from onEvent, so mEvent
        // holds whatever the data handler returned at the latest of these calls.
        mEvent = mDataHandler.provide();
    }

    // --------------------------------------------------------------------------------------------
    // Layout initialisation
    // --------------------------------------------------------------------------------------------

    @Override
    protected int getMapId() {
        return R.id.map;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.cadincidentpush_fagment_map;
    }

    @Override
    protected int getZoomControlsId() {
        return R.id.mapZoomControls;
    }

    /** Returns a suitable @link MarkerOptions marker for a POI.
      * @param markerLatLng Position of the marker in Google Maps LatLng coordinates
      * @return MarkerOptions Marker with configuration
      */
    @Nullable
    @Override
    protected MarkerOptions getMarkerOptions(LatLng markerLatLng) {
        // Stays null without an event, so no marker options are produced.
        MarkerOptions markerOptions = null;

        if(mEvent != null) {
            markerOptions = new MarkerOptions();
            markerOptions.position(markerLatLng);
            markerOptions.title(mEvent.getName());
            markerOptions.snippet(mEvent.getLocation());
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.common_map_marker64));
        }

        return markerOptions;
    }

    /**
     * Each action has one button in the simple footer and one in the details footer, and only one
     * footer is visible (see updateFooterButtonsVisibility). Both buttons of a pair share one
     * listener so they behave the same.
     */
    @Override
    protected void setupMapButtons() {
        // cache views
        View btnNavigateTo          = mView.findViewById(R.id.mapBtnNavigate);
        View btnNavigateToDetails   = mView.findViewById(R.id.mapBtnNavigateDetails);

        View btnCenterMap           = mView.findViewById(R.id.mapBtnCenterOnPoi);
        View btnCenterMapDetails    = mView.findViewById(R.id.mapBtnCenterOnPoiDetails);

        View btnLayer               = mView.findViewById(R.id.mapBtnChooseMapLayer);
        View btnLayerDetails        = mView.findViewById(R.id.mapBtnChooseMapLayerDetails);

        View btnDetails             = mView.findViewById(R.id.mapBtnShowDetails);

        // define onClickListeners
        final View.OnClickListener btnNavigateToListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is requested by posting a StartNavigationEvent with the event's
                // coordinates; nothing is posted without an event.
                if (mEvent != null) {
                    EventBus.getDefault().post(new StartNavigationEvent(mEvent.getLatitude(), mEvent.getLongitude()));
                }
            }
        };

        final View.OnClickListener btnCenterMapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    LatLng markerLatLng = new LatLng(mEvent.getLatitude(), mEvent.getLongitude());
                    centerMapOnPOI(markerLatLng);
                }
            }
        };

        final View.OnClickListener btnLayerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLayersDialog();
            }
        };

        final View.OnClickListener btnDetailsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDetails returns true when it opened the panel and false when it started
                // closing it. The result becomes the shared flag, and while the panel is open the
                // centring and layer buttons are disabled.
                shouldDisplayDetailsView = showDetails();

                setupButtonsStatus(!shouldDisplayDetailsView);
            }
        };

        // set onClickListeners
        btnNavigateTo.setOnClickListener(btnNavigateToListener);
        btnNavigateToDetails.setOnClickListener(btnNavigateToListener);
        btnCenterMap.setOnClickListener(btnCenterMapListener);
        btnCenterMapDetails.setOnClickListener(btnCenterMapListener);
        btnLayer.setOnClickListener(btnLayerListener);
        btnLayerDetails.setOnClickListener(btnLayerListener);
        btnDetails.setOnClickListener(btnDetailsListener);
        // The overlay is clickable only while the panel is open (see showDetails), so a tap on it
        // runs the toggle and closes the panel.
        mView.findViewById(R.id.detailsEmptyView).setOnClickListener(btnDetailsListener);
    }

    // --------------------------------------------------------------------------------------------
    // Layout Data eploit
    // --------------------------------------------------------------------------------------------

    @Nullable
    @Override
    protected LatLng getMapMarker() {
        // Null without an event; otherwise the position is built from the event's latitude and
        // longitude.
        return mEvent != null ? new LatLng(mEvent.getLatitude(), mEvent.getLongitude()) : null;
    }

    @NonNull
    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter(){
        // Each call builds a new adapter holding the mEvent of that moment.
        return new MapInfoWindowAdapter(getActivity(), mEvent);
    }

    // --------------------------------------------------------------------------------------------
    // Lifecycle Control
    // --------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Registering lets onEvent(CadDataChangedEvent) receive posts; onDestroy unregisters,
		// matching the two lifecycle ends.
		EventBus.getDefault().register(this);

        // Without a bundle, on first creation, the static flag keeps whatever value it already
        // had.
        if(savedInstanceState != null) {
            shouldDisplayDetailsView = savedInstanceState.getBoolean("CadIncidentPush_Map_IsDetailsViewVisible", false);
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the panel's actual visibility under the key onCreate reads. During a close
        // animation the panel counts as closed.
        super.onSaveInstanceState(outState);

        // state backup
        outState.putBoolean("CadIncidentPush_Map_IsDetailsViewVisible",
                (mView.findViewById(R.id.detailsRootContainer).getVisibility() == View.VISIBLE)
                        && shouldDisplayDetailsView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The saved state is passed on so populateDetailsView can use it to get the inflater for
        // comment rows.
        updateDetailsViewWithData(savedInstanceState);
    }

    /**
     * Fills the panel when the event has details. Otherwise, if the flag says open, it simulates a
     * tap on the details button, which runs the same toggle as a user tap, and then forces the
     * flag to false. Panel visibility is applied only once the map is ready; until then onMapReady
     * applies it.
     */
    private void updateDetailsViewWithData(Bundle savedStateInstance) {
        if(mEvent != null) {
            if(mEvent.hasDetails()) {
                populateDetailsView(savedStateInstance);
            } else {
                if (shouldDisplayDetailsView) {
                    mView.findViewById(R.id.mapBtnShowDetails).performClick();
                }

                shouldDisplayDetailsView = false;
            }

            updateFooterButtonsVisibility(mEvent.hasDetails());

            if (isMapReady()) {
                updateDetailsLayoutAndButtonsVisibility();
            }
        }
    }

    private void updateFooterButtonsVisibility(boolean hasDetails) {
        // Exactly one footer shows: the details footer when there are details, the simple one when
        // there are none.
        mView.findViewById(R.id.mapButtonsContainerSimple).setVisibility(hasDetails ? View.GONE : View.VISIBLE);
        mView.findViewById(R.id.mapButtonsContainerDetails).setVisibility(hasDetails ? View.VISIBLE : View.GONE);
    }

    /** Populates the details view from the current event.
      * The layout will not be initialised if there is no details object inside the @Event since
      * it makes little sense displaying an empty view.
      * */
    private void populateDetailsView(Bundle savedStateInstance) {
        // Silently does nothing if the event, its details or the details container is missing.
        if(mEvent != null && mEvent.hasDetails() && mView.findViewById(R.id.detailsRootContainer) != null) {
            EventDetails details = mEvent.getDetails();

            if(details != null) {
                ((TextView) mView.findViewById(R.id.detailsEventId)).setText(details.getEventNumber());
                ((TextView) mView.findViewById(R.id.detailsEventLocation)).setText(mEvent.getLocation());
                ((TextView) mView.findViewById(R.id.detailsEventCreated)).setText(details.getTxAdded());

                ((TextView) mView.findViewById(R.id.detailsEventSubtype)).setText(details.getSubtypeDesc());
                ((TextView) mView.findViewById(R.id.detailsEventPriority)).setText(mEvent.getPriority());
                ((TextView) mView.findViewById(R.id.detailsEventType)).setText(details.getTypeDesc());

                ((TextView) mView.findViewById(R.id.detailsEventCallerName)).setText(details.getCallerName());
                ((TextView) mView.findViewById(R.id.detailsEventCallerPhone)).setText(details.getCallerPhone());

                ((TextView) mView.findViewById(R.id.detailsEventDispatched)).setText(mEvent.getTimeDispatched());

                String multi;
                // Three cases: null shows "-", true shows the yes string and false shows the no
                // string.
                if (details.getMulti() == null) {
                    multi = "-";
                } else if (details.getMulti()) {
                    multi = getResources().getString(R.string.cadincidentpush_txt_yes);
                } else {
                    multi = getResources().getString(R.string.cadincidentpush_txt_no);
                }

                ((TextView) mView.findViewById(R.id.detailsEventMulti)).setText(multi);

                LinearLayout commentsLayout = (LinearLayout) mView.findViewById(R.id.detailsCommentsContainer);
                // Cleared first so repeated updates don't stack duplicate comment rows.
                commentsLayout.removeAllViews();

                if(details.getComments() != null && !details.getComments().isEmpty()) {
                    for (EventDetailsComment comment : details.getComments())
                    {
                        // Set inside the loop, so the container becomes visible only when there is
                        // at least one comment; with none it is hidden in the else branch.
                        commentsLayout.setVisibility(View.VISIBLE);

                        // Inflated without a parent and added afterwards; savedStateInstance is
                        // null when this is reached from update().
                        View commentView = getLayoutInflater(savedStateInstance).inflate(R.layout.cadincidentpush_fragment_map_details_comment_layout, null);
                        ((TextView) commentView.findViewById(R.id.detailsCommentTime)).setText(comment.getTime());
                        ((TextView) commentView.findViewById(R.id.detailsCommentText)).setText(comment.getMessage());

                        commentsLayout.addView(commentView);
                    }
                }
                else
                {
                    commentsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies the flag without animation. Open shows the panel and the clickable overlay and
     * disables the centring and layer buttons; closed hides both views and enables those buttons.
     */
    private void updateDetailsLayoutAndButtonsVisibility() {
        View emptyDetailsView = mView.findViewById(R.id.detailsEmptyView);
        View detailsRootLayout = mView.findViewById(R.id.detailsRootContainer);

        if (shouldDisplayDetailsView) {
            emptyDetailsView.setVisibility(View.VISIBLE);
            emptyDetailsView.setClickable(true);

            detailsRootLayout.setVisibility(View.VISIBLE);

            setupButtonsStatus(false);
        } else {
            emptyDetailsView.setVisibility(View.GONE);
            emptyDetailsView.setClickable(false);

            detailsRootLayout.setVisibility(View.GONE);

            setupButtonsStatus(true);
        }
    }

    /**
     * Only the centring and layer buttons follow areEnabled. The navigate and details buttons are
     * enabled on every call, so the user can still toggle the panel and start navigation.
     */
    private void setupButtonsStatus(boolean areEnabled) {
        View btnNavigateTo          = mView.findViewById(R.id.mapBtnNavigate);
        View btnNavigateToDetails   = mView.findViewById(R.id.mapBtnNavigateDetails);
        View btnCenterMap           = mView.findViewById(R.id.mapBtnCenterOnPoi);
        View btnCenterMapDetails    = mView.findViewById(R.id.mapBtnCenterOnPoiDetails);
        View btnLayer               = mView.findViewById(R.id.mapBtnChooseMapLayer);
        View btnLayerDetails        = mView.findViewById(R.id.mapBtnChooseMapLayerDetails);
        View btnDetails             = mView.findViewById(R.id.mapBtnShowDetails);

        if(areEnabled) {
            btnCenterMap.setEnabled(true);
            btnCenterMapDetails.setEnabled(true);
            btnLayer.setEnabled(true);
            btnLayerDetails.setEnabled(true);
        } else {
            btnCenterMap.setEnabled(false);
            btnCenterMapDetails.setEnabled(false);
            btnLayer.setEnabled(false);
            btnLayerDetails.setEnabled(false);
        }
        btnNavigateTo.setEnabled(true);
        btnNavigateToDetails.setEnabled(true);
        btnDetails.setEnabled(true);
    }

    /** Opens/closes the details section of the Map view. */
    private boolean showDetails() {
        // Decides by the panel's current visibility. Example: panel GONE, so it is made VISIBLE,
        // the overlay becomes visible and clickable, the open animation starts and true is
        // returned; panel VISIBLE starts the close and returns false.
        boolean opened = false;

        View detailsRootLayout = mView.findViewById(R.id.detailsRootContainer);
        View emptyDetailsView = mView.findViewById(R.id.detailsEmptyView);

        if(detailsRootLayout.getVisibility() == View.VISIBLE)
        {
            // we need to make sure the UI is not actionable during animation
            emptyDetailsView.setClickable(false);

            // Visibility changes to GONE only when the close animation ends, so during the
            // animation the panel still reads as VISIBLE.
            animateClose(detailsRootLayout, emptyDetailsView);
        }
        else
        {
            detailsRootLayout.setVisibility(View.VISIBLE);

            // we need to make sure the UI is not actionable during animation
            emptyDetailsView.setVisibility(View.VISIBLE);
            emptyDetailsView.setClickable(true);

            animateOpen(detailsRootLayout);

            opened = true;
        }

        return opened;
    }

    private void animateOpen(View detailsRootLayout) {
        Animation anim2;
        // Only portrait and landscape get an animation; any other orientation value leaves the
        // panel visible without one.
        int deviceOrientation = getResources().getConfiguration().orientation;

        if(deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
            anim2 = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.cadincidentpush_expand_from_bottom);
            // Fill-after keeps the panel at the animation's end state.
            anim2.setFillAfter(true);
            detailsRootLayout.startAnimation(anim2);
        } else if(deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            anim2 = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.cadincidentpush_expand_from_right);
            anim2.setFillAfter(true);
            detailsRootLayout.startAnimation(anim2);
        }
    }

    private void animateClose(final View detailsRootLayout, final View emptyDetailsView) {
        int animId;
        // Any orientation other than portrait uses the collapse to the right.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            animId = R.anim.cadincidentpush_collapse_to_bottom;
        } else {
            animId = R.anim.cadincidentpush_collapse_to_right;
        }

        final Animation anim1 = AnimationUtils.loadAnimation(getActivity(), animId);
        // No fill-after, since the listener hides the view once the animation ends.
        anim1.setFillAfter(false);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits for the end so the collapse plays on a visible view; the overlay is
                // hidden at the same point.
                emptyDetailsView.setVisibility(View.GONE);

                detailsRootLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        detailsRootLayout.startAnimation(anim1);

    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);

        // Applies the panel state that updateDetailsViewWithData skipped while the map was not
        // ready.
        if(mEvent != null) {
            updateDetailsLayoutAndButtonsVisibility();
        }
    }

    /**
     * Redraws the marker and panel from the current mEvent, passing a null bundle to the details
     * fill. The generated subclass makes sure this runs on the UI thread, inline when already
     * there.
     */
    @Override
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void update() {
        if(mEvent != null) {
            LatLng markerLatLng = new LatLng(mEvent.getLatitude(), mEvent.getLongitude());

            updateMapWithData(markerLatLng);

            updateDetailsViewWithData(null);
        }

    }

    // --------------------------------------------------------------------------------------------
    // Event Handlers
    // --------------------------------------------------------------------------------------------

    public void onEvent(CadDataChangedEvent event) {
        // Ignored while the fragment is not attached.
        if(isAdded()) {
            // The string equals the navigation handler's map fragment tag. onDataChanged therefore
            // returns true while data still exists, and this fragment stays. When the data is gone
            // it swaps in the empty fragment and returns false.
            if (mNavigationHandler.onDataChanged("FM_Module_CadIncidentPush_MapFragment")) {
                // we only replace fragment if the data type was different
                //      ergo, we only want to update us if the data type matches
                retrieveData();
                update();
            }
        }
    }
}
