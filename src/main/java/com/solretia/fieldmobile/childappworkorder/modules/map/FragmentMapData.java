package com.solretia.fieldmobile.childappworkorder.modules.map;

/**
 * Data class for work order map fragment.
 */
public class FragmentMapData {
    /**
     * Coordinates are floats with about 7 significant digits, so a latitude like 48.85837 keeps
     * five decimals. No field changes after construction.
     */
    private float mLatitude;
    private float mLongitude;
    private String mName;
    private String mReference;
    private String mFullFormattedAddress;

    /**
     * Constructor.
     *
     * @param latitude              latitude coordinate
     * @param longitude             longitude coordinate
     * @param name                  point of interest name
     * @param reference             work order reference
     * @param fullFormattedAddress  address associated with POI
     */
    public FragmentMapData(float latitude, float longitude, String name, String reference, String fullFormattedAddress) {
        mLatitude = latitude;
        mLongitude = longitude;
        mName = name;
        mReference = reference;
        mFullFormattedAddress = fullFormattedAddress;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public String getReference() {
        return mReference;
    }

    public String getFullFormattedAddress() {
        return mFullFormattedAddress;
    }
}
