/*
 * Holds one point of interest in two forms at once: ORMLite annotations map fields to table
 * columns named by the nested Properties constants, and Simple XML annotations fill it from POI
 * elements, skipping unknown elements because strict is false. Only PoiId is required in the XML.
 * The database generates id, and distanceFromCurrentPosition is stored but never read from XML.
 * Two display addresses are built by plain concatenation, and equality and hashing use the row id
 * alone.
 */
package com.solretia.fieldmobile.childapppoi.data_access.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@SuppressWarnings("unused")
@Root(name = "POI", strict = false)
public class PoiDataObject implements Serializable {

    /**
     * Row key assigned by the database on insert; it stays 0 on objects parsed from XML until set,
     * and it is the only field equals and hashCode look at.
     */
    @DatabaseField(columnName = PoiDataObject.Properties.Id, generatedId = true)
    private int id;

    /**
     * Identifier from the XML feed and the only required element, so parsing fails when PoiId is
     * missing.
     */
    @DatabaseField(columnName = PoiDataObject.Properties.PoiId)
    @Element(name = "PoiId")
    private int poiId;

    @DatabaseField(columnName = PoiDataObject.Properties.Name)
    @Element(name = "PoiName", required = false)
    private String name;

    @DatabaseField(columnName = PoiDataObject.Properties.GroupName)
    @Element(name = "GroupName", required = false)
    private String groupName;

    @DatabaseField(columnName = PoiDataObject.Properties.Country)
    @Element(name = "Country", required = false)
    private String country;

    @DatabaseField(columnName = PoiDataObject.Properties.City)
    @Element(name = "City", required = false)
    private String city;

    @DatabaseField(columnName = PoiDataObject.Properties.Street)
    @Element(name = "Street", required = false)
    private String street;

    @DatabaseField(columnName = PoiDataObject.Properties.Street2)
    @Element(name = "Street2", required = false)
    private String street2;

    @DatabaseField(columnName = PoiDataObject.Properties.Number)
    @Element(name = "Number", required = false)
    private String number;

    @DatabaseField(columnName = PoiDataObject.Properties.ZipCode)
    @Element(name = "ZipCode", required = false)
    private String zipCode;

    /**
     * Primitive floats, so an absent Latitude or Longitude element leaves 0.0 rather than null.
     */
    @DatabaseField(columnName = PoiDataObject.Properties.Latitude)
    @Element(name = "Latitude", required = false)
    private float latitude;

    @DatabaseField(columnName = PoiDataObject.Properties.Longitude)
    @Element(name = "Longitude", required = false)
    private float longitude;

    @DatabaseField(columnName = PoiDataObject.Properties.DistanceFromCurrentPosition)
    private float distanceFromCurrentPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The Addr accessors read and write street, street2, number and zipCode, whose names differ
     * from these methods.
     */
    public String getAddrStreet() {
        return street;
    }

    public void setAddrStreet(String addrStreet) {
        this.street = addrStreet;
    }

    public String getAddrStreet2() {
        return street2;
    }

    public void setAddrStreet2(String addrStreet2) {
        this.street2 = addrStreet2;
    }

    public String getAddrNumber() {
        return number;
    }

    public void setAddrNumber(String addrNumber) {
        this.number = addrNumber;
    }

    public String getAddrZipcode() {
        return zipCode;
    }

    public void setAddrZipcode(String addrZipcode) {
        this.zipCode = addrZipcode;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getDistanceFromCurrentPosition() {
        return distanceFromCurrentPosition;
    }

    public void setDistanceFromCurrentPosition(float distanceFromCurrentPosition) {
        this.distanceFromCurrentPosition = distanceFromCurrentPosition;
    }

    /**
     * Joins with fixed separators and no null checks, so a missing part prints as null; street Elm
     * St, number 5, zip 1000 and city Riverton give Elm St 5, 1000, Riverton.
     */
    public String getFullFormattedAddress() {
        return street + " " + number + ", " + zipCode + ", " + city;
    }

    /**
     * Same as getFullFormattedAddress without the zip code, e.g. Elm St 5, Riverton.
     */
    public String getAddressForMapInfoWindow() {
        return street + " " + number + ", " + city;
    }

    /**
     * Equal only for the same runtime class and the same id; names, coordinates and poiId are
     * ignored, so two unsaved objects with id 0 compare equal.
     */
    @Override
    public boolean equals(Object o) {
        // Starts true, so the last branch only has to clear it when the ids differ.
        boolean result = true;

        if (this == o) {
            result = true;
        } else if (o == null) {
            result = false;
        } else if (getClass() != o.getClass()) {
            result = false;
        } else {
            PoiDataObject other = (PoiDataObject)o;
            if (id != other.id) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Matches equals, since both depend only on id.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public static class Properties {
        public final static String Id = "id";
        public final static String PoiId = "poi_id";
        public final static String Name = "name";
        public final static String GroupName = "group_name";
        public final static String Country = "country";
        public final static String City = "city";
        public final static String Street = "street";
        public final static String Street2 = "street2";
        public final static String Number = "number";
        public final static String ZipCode = "zip_code";
        public final static String Latitude = "latitude";
        public final static String Longitude = "longitude";
        public final static String DistanceFromCurrentPosition = "distance_from_current_position";
    }
}
