/*
 * Bridges Android location updates to the POI distance work. Each new fix is wrapped in a
 * CalculatePoiDistancesRunnable and posted to the supplied Handler, so the calculation runs on
 * that Handler's thread rather than inside this callback. Provider enable and disable events go
 * straight to the same callback object.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

public class LocationChangeListener implements LocationListener {
    private Handler mLocationUpdatesHandler;
    private final MainFragmentDataProvider mDataHandler;
    private CalculatePoiDistancesRunnable.CalculatePoiDistancesRunnableCallback mCallback;

    public LocationChangeListener(Handler locationUpdatesHandler, MainFragmentDataProvider dataHandler, CalculatePoiDistancesRunnable.CalculatePoiDistancesRunnableCallback callback) {
        mLocationUpdatesHandler = locationUpdatesHandler;
        mDataHandler = dataHandler;
        mCallback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        // With a null Handler, fixes are silently dropped.
        if (mLocationUpdatesHandler != null) {
            mLocationUpdatesHandler.post(new CalculatePoiDistancesRunnable(mDataHandler, mCallback, location));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        mCallback.onGpsProviderEnabled();
    }

    @Override
    public void onProviderDisabled(String provider) {
        mCallback.onGpsProviderDisabled();
    }
}
