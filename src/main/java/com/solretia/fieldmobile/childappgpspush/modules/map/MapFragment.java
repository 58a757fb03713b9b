/*
 * Shows the assigned incident as a map marker with an optional slide-in details panel. On a first
 * start it asks MapDataProvider to load in the background and waits for MapDataRetrievedEvent. On
 * recreation it restores the incident and the panel flag from the saved Bundle instead. update
 * pushes mIncident to the base map and then to the details views, footers and button states, all
 * driven by mIncident.hasDetails() and mShouldDisplayDetailsView. EventBus registration spans
 * onCreateView to onDestroyView, and IncidentDataChangedEvent triggers a reload.
 */
package com.solretia.fieldmobile.childappgpspush.modules.map;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solretia.fieldmobile.childappgpspush.R;
import com.solretia.fieldmobile.childappgpspush.data_access.model.Incident;
import com.solretia.fieldmobile.childappgpspush.data_access.model.IncidentDetails;
import com.solretia.fieldmobile.childappgpspush.data_access.model.IncidentDetailsComment;
import com.solretia.fieldmobile.childappgpspush.modules.IncidentNavigationHandler;
import com.solretia.fieldmobile.childappgpspush.modules.common_events.IncidentDataChangedEvent;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;
import com.solretia.fieldmobile.modulecommon.modules.map.BaseMapFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class MapFragment extends BaseMapFragment {
	
	@Bean
	MapDataProvider mDataProvider;

	@Bean
	IncidentNavigationHandler mNavigationHandler;
	
	private Incident mIncident;

	/**
	 * True while the details panel is meant to be open. It is saved across recreation and forced
	 * to false whenever the incident has no details.
	 */
	private boolean mShouldDisplayDetailsView;
	
	@Override
    protected int getMapId() {
        return R.id.map;
    }

	@Override
	protected int getLayoutResourceId() {
		return R.layout.incidentpush_fragment_map;
	}

	@Override
    protected int getZoomControlsId() {
        return R.id.mapZoomControls;
    }

	@Override
	@Nullable
	protected MarkerOptions getMarkerOptions(LatLng markerLatLng) {
		// This method dereferences mIncident without a null check, so it relies on being called
		// only after an incident is loaded.
		MarkerOptions options = new MarkerOptions();
		
        options.position(markerLatLng);
         
        options.title(mIncident.getName());
         
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.common_map_marker64));
         
        return options;
	}
	
	@Override
	protected void setupMapButtons() {
		// The simple footer and the details footer each carry their own navigate, center and layer
		// buttons. Each pair shares one listener so both layouts behave the same.
		View btnNavigateTo = mView.findViewById(R.id.mapBtnNavigate);
		View btnNavigateToDetails = mView.findViewById(R.id.mapBtnNavigateDetails);
		View btnCenterMap = mView.findViewById(R.id.mapBtnCenterOnPoi);
		View btnCenterMapDetails = mView.findViewById(R.id.mapBtnCenterOnPoiDetails);
		View btnLayer = mView.findViewById(R.id.mapBtnChooseMapLayer);
		View btnLayerDetails = mView.findViewById(R.id.mapBtnChooseMapLayerDetails);
		View btnDetails = mView.findViewById(R.id.mapBtnShowDetails);
		
		View.OnClickListener btnNavigateToListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click that arrives before any incident is loaded does nothing.
				if (mIncident != null) {
					EventBus.getDefault().post(new StartNavigationEvent(mIncident.getLatitude(), mIncident.getLongitude()));
				}
			}
			
		};
		
		View.OnClickListener btnCenterMapListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIncident != null) {
					LatLng markerLatLng = new LatLng(mIncident.getLatitude(), mIncident.getLongitude());
					centerMapOnPOI(markerLatLng);
				}
			}

		};
		
		View.OnClickListener btnLayerListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLayersDialog();
			}
		};
		
		View.OnClickListener btnDetailsListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// showDetails returns true only when it opened the panel. The flag therefore
				// follows the panel, and the centering and layer buttons are disabled while the
				// panel is open.
				mShouldDisplayDetailsView = showDetails();
				setupButtonsStatus(!mShouldDisplayDetailsView);
			}
		};
		
		btnNavigateTo.setOnClickListener(btnNavigateToListener); 
		btnNavigateToDetails.setOnClickListener(btnNavigateToListener);
		btnCenterMap.setOnClickListener(btnCenterMapListener);
		btnCenterMapDetails.setOnClickListener(btnCenterMapListener);
		btnLayer.setOnClickListener(btnLayerListener);
		btnLayerDetails.setOnClickListener(btnLayerListener);
		btnDetails.setOnClickListener(btnDetailsListener);

		// The backdrop view behind the panel uses the same toggle, so tapping it closes an open
		// panel.
		mView.findViewById(R.id.detailsEmptyView).setOnClickListener(btnDetailsListener);
	}

	@Override
	@Nullable
	protected LatLng getMapMarker() {
		// A null result means the map gets no marker.
		return mIncident == null ? null : new LatLng(mIncident.getLatitude(), mIncident.getLongitude());
	}

	@Override
	@NonNull
	protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
		// The adapter receives whatever incident is current at the time of this call.
		return new MapInfoWindowAdapter(getActivity(), mIncident);
	}

	@Override
	@MainThread
	public void update() {

		// Nothing happens until an incident exists. Restoring a saved null incident therefore
		// leaves the screen without data until a reload event arrives.
		if (mIncident != null) {

			LatLng markerLatLng = new LatLng(mIncident.getLatitude(), mIncident.getLongitude());

			updateMapWithData(markerLatLng);
			// No Bundle is passed here. The null only reaches getLayoutInflater when comment rows
			// are inflated.
			updateDetailsViewWithData(null);

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This registration is paired with the unregister in onDestroyView, so the event handlers
		// run only while this view hierarchy exists.
		EventBus.getDefault().register(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A null Bundle means a first start, so the data comes from the database. Otherwise the
		// saved incident and panel flag are reused and no load is started.
		if (savedInstanceState == null) {
			retrieveData();
		} else {

			mShouldDisplayDetailsView = savedInstanceState.getBoolean("IncidentPush_Map_IsDetailsViewVisible", false);
			mIncident = (Incident) savedInstanceState.getSerializable("IncidentPush_Map_Incident");
			update();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys must match the ones read in onActivityCreated. The Incident is stored as a
		// Serializable.
		outState.putBoolean("IncidentPush_Map_IsDetailsViewVisible", mShouldDisplayDetailsView);
		outState.putSerializable("IncidentPush_Map_Incident", mIncident);
	}

	@Override
	public void onMapReady(GoogleMap map) {
		super.onMapReady(map);

		// Reapplies the details panel and button states once the map exists. The guard covers a
		// map that becomes ready before any incident has loaded.
		if (mIncident != null) {
			updateDetailsViewWithData(null);
		}

	}
	
	/**
	 * Requires a non-null mIncident. With no details the panel flag is cleared, so a restored true
	 * value cannot reopen an empty panel. Footer and panel visibility are then recomputed.
	 */
	private void updateDetailsViewWithData(Bundle savedStateInstance) {
		
		if (mIncident.hasDetails()) {
			populateDetailsView(savedStateInstance);
		} else {			
			mShouldDisplayDetailsView = false;
		}
		
		updateFooterButtonsVisibility(mIncident.hasDetails());
		updateDetailsLayoutAndButtonsVisibility();
		
	}

	private void updateFooterButtonsVisibility(boolean hasDetails) {
		// Exactly one footer is visible: the details footer when details exist, and the simple
		// footer otherwise.
		mView.findViewById(R.id.mapButtonsContainerSimple).setVisibility(hasDetails ? View.GONE : View.VISIBLE);
		mView.findViewById(R.id.mapButtonsContainerDetails).setVisibility(hasDetails ? View.VISIBLE : View.GONE);

	}

	private void populateDetailsView(Bundle savedStateInstance) {
		IncidentDetails details = mIncident.getDetails();
		
		if (details != null) { // Just in case
			((TextView) mView.findViewById(R.id.detailsEventId)).setText(details.getEventId());
			((TextView) mView.findViewById(R.id.detailsEventLocation)).setText(details.getAddress());
			((TextView) mView.findViewById(R.id.detailsEventCreated)).setText(details.getEventCreationTimestamp());
			((TextView) mView.findViewById(R.id.detailsEventSubtype)).setText(details.getEventSubtype());
			((TextView) mView.findViewById(R.id.detailsEventPriority)).setText(details.getEventPriority());
			((TextView) mView.findViewById(R.id.detailsEventType)).setText(details.getEventType());
			((TextView) mView.findViewById(R.id.detailsEventCallerName)).setText(details.getCallerName());
			((TextView) mView.findViewById(R.id.detailsEventCallerPhone)).setText(details.getCallerPhone());
			((TextView) mView.findViewById(R.id.detailsEventDispatched)).setText(mIncident.getDispatchTimestamp());

			String multi;
			// Turns the multi value into text. -1 shows a dash, 0 shows the "no" string, and any
			// other value, for example 2, shows the "yes" string.
			if (details.getMulti() == -1) {
				multi = "-";
			} else if (details.getMulti() == 0) {
				multi = getResources().getString(R.string.incidentpush_txt_no);
			} else {
				multi = getResources().getString(R.string.incidentpush_txt_yes);
			}
			((TextView) mView.findViewById(R.id.detailsEventMulti)).setText(multi);

			LinearLayout commentsLayout = (LinearLayout) mView.findViewById(R.id.detailsCommentsContainer);
			// The container is cleared first so repeated updates rebuild the list instead of
			// appending duplicate rows.
			commentsLayout.removeAllViews();

			if (details.getComments() != null && !details.getComments().isEmpty()) {
				for (IncidentDetailsComment comment : details.getComments()) {

					commentsLayout.setVisibility(View.VISIBLE);

					// Each comment row is inflated without a parent and then added to the
					// container.
					View commentView = getLayoutInflater(savedStateInstance).inflate(R.layout.incidentpush_fragment_map_details_comment_layout, null);
					((TextView) commentView.findViewById(R.id.detailsCommentTime)).setText(comment.getTime());
					((TextView) commentView.findViewById(R.id.detailsCommentText)).setText(comment.getContent());

					commentsLayout.addView(commentView);

				}
			} else {
				commentsLayout.setVisibility(View.GONE);
			}
		}
	}

	private void updateDetailsLayoutAndButtonsVisibility() {
		View detailsRoot = mView.findViewById(R.id.detailsRoot);
		
		// With details, the panel root stays visible, but its container and backdrop follow
		// mShouldDisplayDetailsView. Without details the whole panel is hidden and every button is
		// enabled.
		if (mIncident.hasDetails()) {
			detailsRoot.setVisibility(View.VISIBLE);
			setupButtonsStatus(!mShouldDisplayDetailsView); // When details are shown, map layer and centering buttons are disabled
			mView.findViewById(R.id.detailsRootContainer).setVisibility(mShouldDisplayDetailsView ? View.VISIBLE : View.GONE);
			mView.findViewById(R.id.detailsEmptyView).setVisibility(mShouldDisplayDetailsView ? View.VISIBLE : View.GONE);
		} else {
			detailsRoot.setVisibility(View.GONE);
			setupButtonsStatus(true);
		}
	}

	/**
	 * Only the centering and layer buttons follow areEnabled. The navigate and details buttons are
	 * enabled in every case, so navigation still works with the panel open.
	 */
	private void setupButtonsStatus(boolean areEnabled) {	
		
		View btnNavigateTo = mView.findViewById(R.id.mapBtnNavigate);
		View btnNavigateToDetails = mView.findViewById(R.id.mapBtnNavigateDetails);
		View btnCenterMap = mView.findViewById(R.id.mapBtnCenterOnPoi);
		View btnCenterMapDetails = mView.findViewById(R.id.mapBtnCenterOnPoiDetails);
		View btnLayer = mView.findViewById(R.id.mapBtnChooseMapLayer);
		View btnLayerDetails = mView.findViewById(R.id.mapBtnChooseMapLayerDetails);
		View btnDetails = mView.findViewById(R.id.mapBtnShowDetails);
		
		if (areEnabled) {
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
	
	/**
	 * Toggles the panel based on its current visibility. If it is visible, this starts the closing
	 * animation and returns false. If it is hidden, this makes the panel and backdrop visible,
	 * starts the opening animation and returns true.
	 */
	private boolean showDetails() {
		boolean didShow = false;
 
		final View detailsRootLayout = mView.findViewById(R.id.detailsRootContainer);
		final View emptyDetailsView = mView.findViewById(R.id.detailsEmptyView);
		
		if (detailsRootLayout.getVisibility() == View.VISIBLE) {
			// The backdrop stops taking clicks while the panel closes, and it is hidden only when
			// the animation ends.
			emptyDetailsView.setClickable(false);
			animateClose(detailsRootLayout, emptyDetailsView);
		} else {
			detailsRootLayout.setVisibility(View.VISIBLE);
			emptyDetailsView.setVisibility(View.VISIBLE);
			emptyDetailsView.setClickable(true);

			animateOpen(detailsRootLayout);

			didShow = true;
		}
		
		return didShow;
 
	}

	private void animateOpen(View detailsRootLayout) {
		Configuration config = getResources().getConfiguration();
		
		int deviceOrientation = config.orientation;
		
		// Portrait expands from the bottom and landscape from the right; any other orientation
		// shows the panel without animation. setFillAfter keeps the animation's end state applied.
		if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.incidentpush_expand_from_bottom);
			anim.setFillAfter(true);
			detailsRootLayout.startAnimation(anim);
		} else if (deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.incidentpush_expand_from_right);
			anim.setFillAfter(true);
			detailsRootLayout.startAnimation(anim);
		}
	}
	
	private void animateClose(final View detailsRootLayout, final View emptyDetailsView) {
		final int animId;
		
		int deviceOrientation = getResources().getConfiguration().orientation;
		// Any non-portrait orientation collapses to the right. Fill-after is off because
		// onAnimationEnd sets both views to GONE.
		if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
			animId = R.anim.incidentpush_collapse_to_bottom;
		} else {
			animId = R.anim.incidentpush_collapse_to_right;
		}
		
		Animation anim = AnimationUtils.loadAnimation(getActivity(), animId);
		anim.setFillAfter(false);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) { }
			
			@Override
			public void onAnimationRepeat(Animation animation) { }
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding waits until the animation ends so the collapse stays visible while it
				// plays.
				emptyDetailsView.setVisibility(View.GONE);
				detailsRootLayout.setVisibility(View.GONE);
			}
		});
		
		detailsRootLayout.startAnimation(anim);
	
	}

	
	/**
	 * The result arrives later as a MapDataRetrievedEvent, not as a return value.
	 */
	private void retrieveData() {
		mDataProvider.loadAsync();
	}
	
	public void onEventMainThread(IncidentDataChangedEvent event) {
		// isAdded skips the reload once the fragment is no longer attached to its activity.
		if (this.isAdded()) {
			retrieveData();
		}
	}

	public void onEventMainThread(final MapDataRetrievedEvent event) {
		if (this.isAdded()) {

			// A null incident means nothing is assigned, so the host switches to the no-messages
			// screen instead of updating the map.
			if (event.getIncident() != null) {
				mIncident = event.getIncident();
				update();
			} else {
				mNavigationHandler.showEmptyFragment();
			}

		}
	}

}
