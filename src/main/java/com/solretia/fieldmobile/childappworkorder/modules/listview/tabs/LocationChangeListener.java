/*
 * Location listener that forwards GPS events to a CalculatePoiDistancesRunnableCallback. Each new
 * location is wrapped in a CalculatePoiDistancesRunnable and posted to the handler, so the
 * distance callbacks run on that handler's thread. Provider on and off notices go straight to the
 * callback on the thread that delivers them.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

public class LocationChangeListener implements LocationListener{
	
	private final ListFragmentDataProvider mDataHandler;
	private CalculatePoiDistancesRunnable.CalculatePoiDistancesRunnableCallback mCallback;
	private Handler mLocationUpdatesHandler;
	
	/**
	 * The callback must not be null, because the provider methods call it directly.
	 */
	public LocationChangeListener(Handler locationUpdatesHandler, ListFragmentDataProvider dataHandler, CalculatePoiDistancesRunnable.CalculatePoiDistancesRunnableCallback callback) 
	{
		this.mLocationUpdatesHandler = locationUpdatesHandler;
		this.mDataHandler = dataHandler;
		this.mCallback = callback;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Nothing do to here but we need this method anyway since the
		// SDK requires us to implement it.
	}

	@Override
	public void onProviderEnabled(String provider) {
		mCallback.onGpsProviderEnabled();
	}

	@Override
	public void onProviderDisabled(String provider) {
		mCallback.onGpsProviderDisabled();
	}

	@Override
	public void onLocationChanged(Location location) {
		// If there is no handler, location updates are dropped without any callback.
		if (mLocationUpdatesHandler != null) {
			mLocationUpdatesHandler.post(new CalculatePoiDistancesRunnable(mDataHandler, mCallback, location));
		}
	}

}
