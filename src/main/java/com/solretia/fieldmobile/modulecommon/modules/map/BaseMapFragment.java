package com.solretia.fieldmobile.modulecommon.modules.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solretia.fieldmobile.modulecommon.R;
import com.solretia.fieldmobile.modulecommon.constants.CommonConstants;
import com.solretia.fieldmobile.modulecommon.modules.BaseModuleFragment;

/**
 * Base of the module map screens: one marker on a map, its info window, zoom controls and a map
 * layer chooser. The subclass layout (getLayoutResourceId) holds a container for the map
 * (getMapId) and, optionally, a ZoomControls view (getZoomControlsId).
 * <p>
 * The map comes asynchronously. Data given to {@link #updateMapWithData(LatLng)} before the map
 * is ready is shown when it is; without such data the map shows {@link #getMapMarker()}.
 */
public abstract class BaseMapFragment extends BaseModuleFragment implements OnMapReadyCallback {

    /** The inflated layout; set before setupMapButtons() runs. */
    protected View mView;

    private GoogleMap mMap;
    private Marker mMarker;
    /** The position last given to updateMapWithData, or null. */
    private LatLng mMarkerLatLng;
    private AlertDialog mLayersDialog;

    /** The map types offered by the layers dialog, in the order of R.array.common_map_layers. */
    private static final int[] MAP_LAYERS = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE,
            GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID};

    /** @return the id of the container in the layout that hosts the map */
    protected abstract int getMapId();

    protected abstract int getLayoutResourceId();

    /** @return the id of the ZoomControls view in the layout */
    protected abstract int getZoomControlsId();

    /** @return the marker to show at the position, or null for none */
    protected abstract MarkerOptions getMarkerOptions(LatLng markerLatLng);

    /** Wires the subclass buttons; mView is set. */
    protected abstract void setupMapButtons();

    /** @return the position to show when the map gets ready before any data, or null */
    protected abstract LatLng getMapMarker();

    protected abstract GoogleMap.InfoWindowAdapter getInfoWindowAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutResourceId(), container, false);

        // A map fragment restored with this fragment is reused.
        FragmentManager fragmentManager = getChildFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager
                .findFragmentByTag(CommonConstants.FRAGMENT_TAG_GOOGLE_MAP_FRAGMENT);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(getMapId(), mapFragment, CommonConstants.FRAGMENT_TAG_GOOGLE_MAP_FRAGMENT)
                    .commit();
        }
        mapFragment.getMapAsync(this);

        setupZoomControls();
        setupMapButtons();

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null
                && savedInstanceState.getBoolean(CommonConstants.SAVE_STATE_TAG_IS_LAYERS_DIALOG_VISIBLE, false)) {
            showLayersDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CommonConstants.SAVE_STATE_TAG_IS_LAYERS_DIALOG_VISIBLE,
                mLayersDialog != null && mLayersDialog.isShowing());
    }

    @Override
    public void onDestroyView() {
        if (mLayersDialog != null) {
            mLayersDialog.dismiss();
            mLayersDialog = null;
        }
        mMap = null;
        mMarker = null;
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        map.setMapType(MapSharedPreferencesOperations.getMapLayer());

        LatLng markerLatLng = mMarkerLatLng != null ? mMarkerLatLng : getMapMarker();
        if (markerLatLng != null) {
            updateMapWithData(markerLatLng);
        }
    }

    protected boolean isMapReady() {
        return mMap != null;
    }

    /**
     * Shows the marker of the subclass at the position, with its info window. The map is centred
     * on it when the position is new. Before the map is ready the position is kept for onMapReady.
     */
    protected void updateMapWithData(LatLng markerLatLng) {
        boolean isNewPosition = mMarker == null || !markerLatLng.equals(mMarker.getPosition());
        mMarkerLatLng = markerLatLng;

        if (!isMapReady()) {
            return;
        }

        mMap.setInfoWindowAdapter(getInfoWindowAdapter());

        if (mMarker != null) {
            mMarker.remove();
        }
        MarkerOptions markerOptions = getMarkerOptions(markerLatLng);
        mMarker = markerOptions == null ? null : mMap.addMarker(markerOptions);

        if (isNewPosition) {
            centerMapOnPOI(markerLatLng);
        }
    }

    /**
     * Moves the camera to the position at the user's zoom level; does nothing before the map is ready.
     */
    protected void centerMapOnPOI(LatLng markerLatLng) {
        if (isMapReady() && markerLatLng != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerLatLng,
                    MapSharedPreferencesOperations.getMapZoomLevel()));
        }
    }

    /**
     * Lets the user choose the map layer; the choice is kept for the user.
     */
    protected void showLayersDialog() {
        if ((mLayersDialog != null && mLayersDialog.isShowing()) || getActivity() == null) {
            return;
        }

        int currentLayer = MapSharedPreferencesOperations.getMapLayer();
        int checkedItem = 0;
        for (int i = 0; i < MAP_LAYERS.length; i++) {
            if (MAP_LAYERS[i] == currentLayer) {
                checkedItem = i;
            }
        }

        mLayersDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.common_map_layers_title)
                .setSingleChoiceItems(R.array.common_map_layers, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MapSharedPreferencesOperations.setMapLayer(MAP_LAYERS[which]);
                        if (isMapReady()) {
                            mMap.setMapType(MAP_LAYERS[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        mLayersDialog.show();
    }

    private void setupZoomControls() {
        View zoomControlsView = mView.findViewById(getZoomControlsId());
        if (zoomControlsView instanceof ZoomControls) {
            ZoomControls zoomControls = (ZoomControls) zoomControlsView;
            zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoom(CameraUpdateFactory.zoomIn());
                }
            });
            zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoom(CameraUpdateFactory.zoomOut());
                }
            });
        }
    }

    private void zoom(CameraUpdate cameraUpdate) {
        if (isMapReady()) {
            mMap.moveCamera(cameraUpdate);
            MapSharedPreferencesOperations.setMapZoomLevel(mMap.getCameraPosition().zoom);
        }
    }
}
