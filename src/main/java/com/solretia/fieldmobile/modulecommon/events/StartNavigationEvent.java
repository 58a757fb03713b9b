package com.solretia.fieldmobile.modulecommon.events;

/**
 * Asks the main application to start navigation to a place.
 */
public class StartNavigationEvent {

    private final float mLatitude;
    private final float mLongitude;

    public StartNavigationEvent(float latitude, float longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }
}
