/*
 * Holds one point of interest as plain mutable fields that mirror the pois table columns: a local
 * row id, a separate poi id, name and group, address parts, coordinates and a distance. The
 * constructors fill defaults for values the caller lacks, and getters and setters expose each
 * field. Two methods join address fields into display strings.
 */
package com.solretia.fieldmobile.childapppoi.dataaccess.model;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;

import java.io.Serializable;

/**
 * POI data object.
 */
public class PoiDataObject implements SimpleDataObject, Serializable {

    /**
     * Set explicitly so the serialization id doesn't depend on the class's computed shape;
     * changing it makes previously serialized objects unreadable.
     */
    private static final long serialVersionUID = 4693348806701583768L;

    /**
     * Local row id, kept separate from mPoiId; the constructors that take no id set it to -1.
     */
    private int mId;
    private int mPoiId;
    private String mName;
    private String mGroupName;
    private String mCountry;
    private String mCity;
    private String mAddrStreet;
    private String mAddrStreet2;
    private String mAddrNumber;
    private String mAddrZipcode;
    /**
     * Stored as float, so only about seven significant digits survive, although the table declares
     * these columns REAL.
     */
    private float mLatitude;
    private float mLongitude;
    private float mDistanceFromCurrentPosition;

    /**
     * Leaves everything unset: both ids are -1, all text fields are null, and coordinates and
     * distance are 0.
     */
    public PoiDataObject() {
        this(-1, -1, null, null, null, null, null, null, null, null, 0f, 0f, 0f);
    }

    /**
     * Used when the row id and distance aren't known yet: the id becomes -1 and the distance 0.
     */
    public PoiDataObject(int poiId, String name, String groupName,
                         String country, String city, String addrStreet, String addrStreet2,
                         String addrNumber, String addrZipcode, float latitude, float longitude) {

        this(-1, poiId, name, groupName, country, city, addrStreet, addrStreet2,
                addrNumber, addrZipcode, latitude, longitude, 0f);

    }

    public PoiDataObject(int id, int poiId, String name, String groupName,
                         String country, String city, String addrStreet, String addrStreet2,
                         String addrNumber, String addrZipcode, float latitude, float longitude,
                         float distanceFromCurrentPosition) {

        mId = id;
        mPoiId = poiId;
        mName = name;
        mGroupName = groupName;
        mCountry = country;
        mCity = city;
        mAddrStreet = addrStreet;
        mAddrStreet2 = addrStreet2;
        mAddrNumber = addrNumber;
        mAddrZipcode = addrZipcode;
        mLatitude = latitude;
        mLongitude = longitude;
        mDistanceFromCurrentPosition = distanceFromCurrentPosition;

    }

    /**
     * getId and setId come from SimpleDataObject and act on the row id, not on mPoiId.
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    public int getPoiId() {
        return mPoiId;
    }

    public void setPoiId(int poiId) {
        mPoiId = poiId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getAddrStreet() {
        return mAddrStreet;
    }

    public void setAddrStreet(String addrStreet) {
        mAddrStreet = addrStreet;
    }

    public String getAddrStreet2() {
        return mAddrStreet2;
    }

    public void setAddrStreet2(String addrStreet2) {
        mAddrStreet2 = addrStreet2;
    }

    public String getAddrNumber() {
        return mAddrNumber;
    }

    public void setAddrNumber(String addrNumber) {
        mAddrNumber = addrNumber;
    }

    public String getAddrZipcode() {
        return mAddrZipcode;
    }

    public void setAddrZipcode(String addrZipcode) {
        mAddrZipcode = addrZipcode;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public void setLatitude(float latitude) {
        mLatitude = latitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public void setLongitude(float longitude) {
        mLongitude = longitude;
    }

    public float getDistanceFromCurrentPosition() {
        return mDistanceFromCurrentPosition;
    }

    public void setDistanceFromCurrentPosition(float distanceFromCurrentPosition) {
        mDistanceFromCurrentPosition = distanceFromCurrentPosition;
    }

    /**
     * Leaves out addrStreet2 and country, and null fields print as "null". Example: street "Main",
     * number "5", zip "1000" and city "Town" give "Main 5, 1000, Town".
     */
    public String getFullFormattedAddress() {
        return mAddrStreet + " " + mAddrNumber + ", " + mAddrZipcode + ", " + mCity;
    }

    /**
     * Same as the full address but without the zipcode, so the example above gives "Main 5, Town".
     */
    public String getAddressForMapInfoWindow() {
        return mAddrStreet + " " + mAddrNumber + ", " + mCity;
    }

}
