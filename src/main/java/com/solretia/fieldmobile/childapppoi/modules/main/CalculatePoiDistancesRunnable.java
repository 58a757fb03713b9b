/*
 * Recomputes each POI's distance from one location fix, on whatever thread runs it, and writes the
 * list back through MainFragmentDataProvider. Start and finish callbacks bracket the work.
 * LocationChangeListener creates one per fix.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.location.Location;

import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;

import java.util.ArrayList;

public class CalculatePoiDistancesRunnable implements Runnable {
    private final MainFragmentDataProvider mDataHandler;
    private CalculatePoiDistancesRunnableCallback mCallback;
    private Location mLocation;

    public CalculatePoiDistancesRunnable(MainFragmentDataProvider dataHandler, CalculatePoiDistancesRunnableCallback callback, Location newLocation) {
        mDataHandler = dataHandler;
        mCallback = callback;
        mLocation = newLocation;
    }

    @Override
    public void run() {
        // A null fix skips everything, including both callbacks.
        if (mLocation != null) {
            mCallback.onStartedCalculatingDistances();

            ArrayList<PoiDataObject> pois = mDataHandler.sort(null, null, null, 0, -1);
            // One Location is reused for every POI; its coordinates are overwritten each pass.
            Location poiLocation = new Location("");
            float distanceInMeters;

            for (int i = 0; i < pois.size(); i++) {
                poiLocation.setLatitude(pois.get(i).getLatitude());
                poiLocation.setLongitude(pois.get(i).getLongitude());
                distanceInMeters = mLocation.distanceTo(poiLocation);

                // Location.distanceTo returns meters, so this stores kilometers: 2500 m becomes
                // 2.5.
                pois.get(i).setDistanceFromCurrentPosition(distanceInMeters / 1000);
            }
            mDataHandler.update(pois);

            // The fix's accuracy in meters is passed along with the finish signal.
            mCallback.onFinishedCalculatingDistances(mLocation.getAccuracy());
        }
    }

    public interface CalculatePoiDistancesRunnableCallback {
        void onStartedCalculatingDistances();

        void onFinishedCalculatingDistances(float locationAccuracyInMeters);

        void onGpsProviderDisabled();

        void onGpsProviderEnabled();
    }
}
