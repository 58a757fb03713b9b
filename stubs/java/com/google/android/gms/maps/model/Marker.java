// STAND-IN for com.google.android.gms.maps.model.Marker of the Google Maps Android API
// (see BUILD.md "Decisions"). Written for this project; only the members the app calls.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker placed on a {@link GoogleMap}.
 */
public final class Marker {

    private final GoogleMap mMap;
    private final MarkerOptions mOptions;

    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public String getSnippet() {
        return mOptions.getSnippet();
    }

    /**
     * Takes the marker off its map.
     */
    public void remove() {
        mMap.removeMarker(this);
    }
}
