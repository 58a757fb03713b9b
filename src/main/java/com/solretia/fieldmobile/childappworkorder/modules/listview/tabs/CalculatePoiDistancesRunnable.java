/*
 * Runnable that passes a new location on to a callback. When the location is not null, it signals
 * the start and then the finish, handing over the location's accuracy and the location. No
 * distances are computed in this class. The callback interface also carries GPS-provider on and
 * off notices, which LocationChangeListener uses.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs;

import android.location.Location;

public class CalculatePoiDistancesRunnable implements Runnable {

	@SuppressWarnings("unused")
	private final ListFragmentDataProvider mDataHandler;
	private Location mLocation;
	private CalculatePoiDistancesRunnableCallback mCallback;

	public CalculatePoiDistancesRunnable(ListFragmentDataProvider dataHandler,
			CalculatePoiDistancesRunnableCallback callback, Location newLocation) {
		mDataHandler = dataHandler;
		mCallback = callback;
		mLocation = newLocation;
	}

	@Override
	public void run() {
		// A null location produces no callbacks at all, neither start nor finish.
		if (mLocation != null) {
			mCallback.onStartedCalculatingDistances();
			// Both callbacks run in turn on whatever thread runs this runnable.
			mCallback.onFinishedCalculatingDistances(mLocation.getAccuracy(), mLocation);
		}
	}

	public interface CalculatePoiDistancesRunnableCallback {
		void onStartedCalculatingDistances();

		void onFinishedCalculatingDistances(float accuracy,
											Location userLocation);

		void onGpsProviderEnabled();

		void onGpsProviderDisabled();
	}

}
