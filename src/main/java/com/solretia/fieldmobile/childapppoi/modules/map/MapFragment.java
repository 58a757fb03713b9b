/*
 * Shows one point of interest on a map. The POI arrives as a serializable argument in onCreate,
 * and every other override reads it from mPoiDataObject to supply the layout and view ids, the
 * marker position and options, the info window adapter and the button actions. onActivityCreated
 * then calls update, which passes the POI's coordinates to updateMapWithData. The navigate button
 * does not navigate here; it hands the coordinates to other components over the default EventBus.
 */
package com.solretia.fieldmobile.childapppoi.modules.map;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solretia.fieldmobile.childapppoi.R;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;
import com.solretia.fieldmobile.modulecommon.modules.map.BaseMapFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MapFragment extends BaseMapFragment {

    /**
     * Argument key under which the caller must store the PoiDataObject before the fragment is
     * created.
     */
    public static final String MAP_POI = "Map_Poi";

    /**
     * Set once in onCreate and dereferenced by every later callback, so none of them may run
     * before onCreate.
     */
    private PoiDataObject mPoiDataObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, or getArguments() returns null and this line throws. If
        // the key is absent or holds null, the field stays null and later callbacks that read it
        // throw.
        mPoiDataObject = (PoiDataObject) getArguments().getSerializable(MAP_POI);
    }

    @Override
    protected int getMapId() {
        return R.id.map;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.poi_map_fragment;
    }

    @Override
    protected int getZoomControlsId() {
        return R.id.mapZoomControls;
    }

    @Override
    @Nullable
    protected MarkerOptions getMarkerOptions(LatLng markerLatLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(markerLatLng);
        markerOptions.title(mPoiDataObject.getName());
        // Snippet joins street and zip code with a comma. For example, street Main 5 and zip 1234
        // give Main 5, 1234. A null part is printed as the text null.
        markerOptions.snippet(mPoiDataObject.getAddrStreet() + ", " + mPoiDataObject.getAddrZipcode());
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.common_map_marker64));
        return markerOptions;
    }

    @Override
    protected void setupMapButtons() {
        View btnNavigateTo = this.mView.findViewById(R.id.mapBtnNavigate);
        View btnCenterMap = this.mView.findViewById(R.id.mapBtnCenterOnPoi);
        View btnLayer = this.mView.findViewById(R.id.mapBtnChooseMapLayer);

        View.OnClickListener btnNavigateToListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the coordinates instead of acting on them; any EventBus subscriber for
                // StartNavigationEvent decides what happens next.
                EventBus.getDefault().post(new StartNavigationEvent(
                        MapFragment.this.mPoiDataObject.getLatitude(),
                        MapFragment.this.mPoiDataObject.getLongitude()));
            }
        };

        View.OnClickListener btnCenterMapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng markerLatLng = new LatLng(
                        MapFragment.this.mPoiDataObject.getLatitude(),
                        MapFragment.this.mPoiDataObject.getLongitude());
                MapFragment.this.centerMapOnPOI(markerLatLng);
            }
        };

        View.OnClickListener btnLayerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapFragment.this.showLayersDialog();
            }
        };

        btnNavigateTo.setOnClickListener(btnNavigateToListener);
        btnCenterMap.setOnClickListener(btnCenterMapListener);
        btnLayer.setOnClickListener(btnLayerListener);
    }

    @Override
    @Nullable
    protected LatLng getMapMarker() {
        return new LatLng(mPoiDataObject.getLatitude(), mPoiDataObject.getLongitude());
    }

    @NonNull
    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        // Built with the activity, which is used for inflating, and with this same POI, so the
        // info window always shows this fragment's POI.
        return new MapInfoWindowAdapter(getActivity(), mPoiDataObject);
    }

    @Override
    @MainThread
    public void update() {
        LatLng markerLatLng = new LatLng(mPoiDataObject.getLatitude(), mPoiDataObject.getLongitude());
        updateMapWithData(markerLatLng);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super.onActivityCreated, so the first map update follows the superclass's own
        // handling of this callback.
        update();
    }
}
