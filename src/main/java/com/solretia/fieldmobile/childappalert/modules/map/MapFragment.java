/*
 * Shows a single alert's point of interest as a marker on a map, supplying BaseMapFragment with
 * layout ids, marker options, an info window and button handlers. On a fresh start the alert comes
 * from MapFragmentDataProvider, using the id in the MAP_ALERT argument. After recreation it comes
 * from the saved-state bundle, and update() then places the marker. The fragment is registered
 * with EventBus only while its view exists, and it reloads the alert on AlertDataChangedEvent.
 * Most methods dereference the static mAlert and its POI, so they rely on an alert being loaded.
 */
package com.solretia.fieldmobile.childappalert.modules.map;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solretia.fieldmobile.childappalert.R;
import com.solretia.fieldmobile.childappalert.data_access.db.AlertDatabaseManager_;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.childappalert.events.AlertDataChangedEvent;
import com.solretia.fieldmobile.childappalert.modules.AlertNavigationHandler_;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;
import com.solretia.fieldmobile.modulecommon.modules.map.BaseMapFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class MapFragment
        extends BaseMapFragment {
    /**
     * Static, so every instance of this fragment reads and overwrites the same alert.
     */
    private static Alert mAlert;

    @Bean
    MapFragmentDataProvider mDataProvider;

    @Override
    protected int getMapId() {
        return R.id.map;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.alert_map_fragment;
    }

    @Override
    protected int getZoomControlsId() {
        return R.id.mapZoomControls;
    }

    @Nullable
    @Override
    protected MarkerOptions getMarkerOptions(LatLng markerLatLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(markerLatLng);
        markerOptions.title(mAlert.getPoi().getName());
        // The snippet joins street and zipcode with a comma, e.g. "Main St 5" and "1234" give
        // "Main St 5, 1234".
        markerOptions.snippet(mAlert.getPoi().getAddrStreet() + ", " + mAlert.getPoi().getAddrZipcode());
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.common_map_marker64));
        return markerOptions;
    }

    @Override
    protected void setupMapButtons() {
        View btnNavigateTo = mView.findViewById(R.id.mapBtnNavigate);
        View btnCenterMap = mView.findViewById(R.id.mapBtnCenterOnPoi);
        View btnLayer = mView.findViewById(R.id.mapBtnChooseMapLayer);

        View.OnClickListener btnNavigateToListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts navigation to the POI's stored coordinates, then writes the read flag only
                // if the alert is still unread.
                EventBus.getDefault().post(new StartNavigationEvent(mAlert.getPoi().getLatitude (
                ), mAlert.getPoi().getLongitude()));

                // Set read
                if (mAlert.isRead()) return;

                AlertDatabaseManager_.getInstance_(getActivity()).updateSetRead(mAlert.getId (
                ));
            }
        };

        View.OnClickListener btnCenterMapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng markerLatLng = new LatLng(mAlert.getPoi().getLatitude(), mAlert.getPoi().getLongitude());
                centerMapOnPOI(markerLatLng);
            }
        };

        View.OnClickListener btnLayerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLayersDialog();
            }
        };

        btnNavigateTo.setOnClickListener(btnNavigateToListener);
        btnCenterMap.setOnClickListener(btnCenterMapListener);
        btnLayer.setOnClickListener(btnLayerListener);
    }

    @Nullable
    @Override
    protected LatLng getMapMarker() {
        // Gives null until an alert is loaded; otherwise it gives the POI's coordinates.
        return mAlert == null ? null : new LatLng(mAlert.getPoi().getLatitude(), mAlert.getPoi().getLongitude());
    }

    @NonNull
    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        // The adapter keeps the alert object current at this call, so a later reload that replaces
        // mAlert does not change this adapter's reference.
        return new MapInfoWindowAdapter(getActivity(), mAlert);
    }

    @MainThread
    @Override
    public void update() {
        // Requires a loaded mAlert with a POI; both callers in this class check mAlert for null
        // first.
        LatLng markerLatLng = new LatLng(mAlert.getPoi().getLatitude(), mAlert.getPoi().getLongitude());
        updateMapWithData(markerLatLng);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView limits event delivery to the time
        // the fragment has a view.
        EventBus.getDefault().register(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Argument key for the alert id; a missing value reads as 0, which the provider treats as no
     * alert.
     */
    public static final String MAP_ALERT = "MapAlert";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fresh state. No previously saved values in Bundle
        if (savedInstanceState == null) {

            // Retrieve data
            retrieveData();
        } else { // Resuming state. Data already loaded
            // The key must match the one written in onSaveInstanceState, and the stored value must
            // be an Alert.
            mAlert = (Alert) savedInstanceState.getSerializable("Alert_Map_Alert");
            if (mAlert != null) update();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("Alert_Map_Alert", mAlert);
    }

    private void retrieveData() {
        // getArguments() must be non-null here. Each successful load also marks the alert read
        // through the provider.
        Alert alert = mDataProvider.provide(getArguments().getInt(MAP_ALERT, 0));

        // With no alert, the main list screen is requested and mAlert becomes null, so callers
        // skip update().
        if (alert == null) {
            AlertNavigationHandler_.getInstance_(getActivity()).showMainFragment();
        }
        mAlert = alert;
    }

    public void onEventMainThread(AlertDataChangedEvent event) {
        if (!isAdded()) return;

        // Reloading goes through the provider again, which writes the read flag and posts
        // ModuleNrMessagesChangedEvent on every data change while an alert is found.
        retrieveData();
        if (mAlert != null) update();
    }

}
