// STAND-IN for com.google.android.gms.maps.GoogleMap of the Google Maps Android API, which needs
// Google Play services and Google's servers (see BUILD.md "Decisions"). Written for this project:
// a map that draws no tiles; it records its markers, camera (centre and zoom) and map type and
// shows them as text in the view of its SupportMapFragment.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    /**
     * Supplies the view shown for a marker's info window.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final TextView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mMapType = MAP_TYPE_NORMAL;
    private InfoWindowAdapter mInfoWindowAdapter;

    GoogleMap(TextView view) {
        mView = view;
        render();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        render();
        return marker;
    }

    /**
     * Called by {@link Marker#remove()}.
     */
    public void removeMarker(Marker marker) {
        mMarkers.remove(marker);
        render();
    }

    public void clear() {
        mMarkers.clear();
        render();
    }

    /**
     * Stand-in only (the real map keeps its markers to itself): the markers on the map, oldest first.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public void setMapType(int type) {
        mMapType = type;
        render();
    }

    public int getMapType() {
        return mMapType;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.applyTo(mCameraPosition);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom));
        mCameraPosition = new CameraPosition(moved.target, zoom);
        render();
    }

    /**
     * No animation here: the camera moves at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void render() {
        StringBuilder text = new StringBuilder("[map type ").append(mMapType)
                .append(", centre ").append(mCameraPosition.target.latitude).append(',')
                .append(mCameraPosition.target.longitude).append(", zoom ").append(mCameraPosition.zoom).append(']');
        for (Marker marker : mMarkers) {
            text.append("\n[marker ").append(marker.getTitle()).append(" at ")
                    .append(marker.getPosition().latitude).append(',').append(marker.getPosition().longitude)
                    .append(']');
        }
        mView.setText(text);
    }
}
