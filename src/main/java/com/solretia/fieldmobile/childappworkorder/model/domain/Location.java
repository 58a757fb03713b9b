/*
 * Maps a Location XML element that holds a place's name, address parts, country and coordinates.
 * An instance is made empty for the XML reader, copied field by field from a stored
 * point-of-interest data object, or built from explicit values. Every field also has a setter.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderPoiDataObject;
import com.solretia.fieldmobile.childappworkorder.model.WorkOrderConstants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Location", strict = false)
public class Location {
    @Element(name = "name", required = false)
    private String mName;
    @Element(name = "city", required = false)
    private String mCity;
    @Element(name = "street", required = false)
    private String mStreet;
    @Element(name = "number", required = false)
    private String mNumber;
    @Element(name = "street2", required = false)
    private String mStreet2;
    @Element(name = "zipcode", required = false)
    private String mZipcode;
    /**
     * Initialised to the shared invalid-coordinate default. Every constructor chains to the full
     * one, which assigns latitude and longitude afterwards and so replaces this value.
     */
    @Element(name = "latitude", required = false)
    private float mLatitude = WorkOrderConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE;
    @Element(name = "longitude", required = false)
    private float mLongitude = WorkOrderConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE;
    @Element(name = "country_name", required = false)
    private String mCountryName;

    /**
     * Field initializers run before this constructor body, so an instance made here holds 0 for
     * both coordinates. It keeps 0 when the XML omits latitude or longitude, and its text fields
     * stay null.
     */
    public Location(){
        this(null, null, null, null, null, null, 0, 0, null);
    }

    /**
     * Copies each value from the data object in parameter order, so a null poi throws
     * NullPointerException at the first getter call. The number, street2 and zipcode come from the
     * poi's address getters, and the country name comes from getCountry.
     */
    public Location(WorkOrderPoiDataObject poi){
        this(poi.getName(), poi.getCity(), poi.getAddrStreet(), poi.getAddrNumber(), poi.getAddrStreet2(),
                poi.getAddrZipcode(), poi.getLatitude(), poi.getLongitude(), poi.getCountry());
    }

    public Location(String name, String city, String street, String number, String street2, String zipcode, float latitude, float longitude, String country_name) {
        mName = name;
        mCity = city;
        mStreet = street;
        mNumber = number;
        mStreet2 = street2;
        mZipcode = zipcode;
        mLatitude = latitude;
        mLongitude = longitude;
        mCountryName = country_name;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getStreet2() {
        return mStreet2;
    }

    public void setStreet2(String street2) {
        mStreet2 = street2;
    }

    public String getZipcode() {
        return mZipcode;
    }

    public void setZipcode(String zipcode) {
        mZipcode = zipcode;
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

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String country_name) {
        this.mCountryName = country_name;
    }
}
