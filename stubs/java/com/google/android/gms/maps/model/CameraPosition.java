// STAND-IN for com.google.android.gms.maps.model.CameraPosition of the Google Maps Android API
// (see BUILD.md "Decisions"). Written for this project; only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * Where the map camera looks: its centre and zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
