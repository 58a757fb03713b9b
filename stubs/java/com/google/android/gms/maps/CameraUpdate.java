// STAND-IN for com.google.android.gms.maps.CameraUpdate of the Google Maps Android API
// (see BUILD.md "Decisions"). Written for this project: a camera move, built by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /** New centre, or null to keep the current one. */
    private final LatLng mTarget;
    /** New zoom level, or NaN to keep the current one. */
    private final float mZoom;
    /** Added to the zoom level (after mZoom). */
    private final float mZoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        mTarget = target;
        mZoom = zoom;
        mZoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition current) {
        LatLng target = mTarget != null ? mTarget : current.target;
        float zoom = (Float.isNaN(mZoom) ? current.zoom : mZoom) + mZoomBy;
        return new CameraPosition(target, zoom);
    }
}
