// STAND-IN for com.google.android.gms.maps.OnMapReadyCallback of the Google Maps Android API
// (see BUILD.md "Decisions"). Written for this project.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
