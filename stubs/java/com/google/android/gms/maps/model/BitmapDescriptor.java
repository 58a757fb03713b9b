// STAND-IN for com.google.android.gms.maps.model.BitmapDescriptor of the Google Maps Android API
// (see BUILD.md "Decisions"). Written for this project: it only remembers the drawable it names.
package com.google.android.gms.maps.model;

/**
 * The image of a marker: a drawable resource id.
 */
public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
