// STAND-IN for com.google.android.gms.maps.model.BitmapDescriptorFactory of the Google Maps Android
// API (see BUILD.md "Decisions"). Written for this project; only the members the app calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
