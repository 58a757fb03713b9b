/*
 * Holds the place attached to an alert with two mappings on the same fields. simple-xml fills each
 * field from the element named in its Element annotation, and ORMLite stores it in the column
 * named in Properties. Because strict is false and every element is optional, unknown elements are
 * skipped and absent ones leave a field at its initial value. Alert reaches it through its poi_id
 * column.
 */
package com.solretia.fieldmobile.childappalert.data_access.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The place an alert points at, stored in its own table and referenced by the alert.
 */
@Root(name = "Poi", strict = false)
@DatabaseTable(tableName = "alert_poi")
public class AlertPoi implements Serializable {

    /**
     * Alert is Serializable and holds this object, so this class must serialize too; changing this
     * number makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = -2694721558830163395L;

    /**
     * ORMLite fills this in when the row is inserted. Alert's poi field is foreignAutoCreate, so
     * creating an alert inserts this row first and stores this id in the alert's poi_id column.
     */
    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;

    /**
     * The XML element is PoiName while the column is name.
     */
    @DatabaseField(columnName = Properties.Name)
    @Element(name = "PoiName", required = false)
    private String name;

    @DatabaseField(columnName = Properties.Street)
    @Element(name = "Street", required = false)
    private String street;

    @DatabaseField(columnName = Properties.Number)
    @Element(name = "Number", required = false)
    private String number;

    @DatabaseField(columnName = Properties.ZipCode)
    @Element(name = "ZipCode", required = false)
    private String zipCode;

    @DatabaseField(columnName = Properties.City)
    @Element(name = "City", required = false)
    private String city;

    @DatabaseField(columnName = Properties.Country)
    @Element(name = "Country", required = false)
    private String country;

    /**
     * 1000 marks a missing or out-of-range coordinate.
     */
    @DatabaseField(columnName = Properties.Latitude)
    @Element(name = "Latitude", required = false)
    private float latitude;

    /**
     * When the Longitude element is absent, the field keeps its float default of 0.
     */
    @DatabaseField(columnName = Properties.Longitude)
    @Element(name = "Longitude", required = false)
    private float longitude;

    public AlertPoi() {
        // ORMLite and simple-xml need a no-arg constructor
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddrStreet() {
        return street;
    }

    public void setAddrStreet(String addrStreet) {
        this.street = addrStreet;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    /**
     * For example "Main Street 5, 1000, Town, Country".
     */
    public String getFullFormattedAddress() {
        // Java string concatenation writes each null part as the text "null", so a place with no
        // number gives "Main Street null, 1000, Town, Country".
        return street + " " + number + ", " + zipCode + ", " + city + ", " + country;
    }

    public static class Properties {
        public final static String Id = "id";
        public final static String Name = "name";
        public final static String Street = "street";
        public final static String Number = "number";
        public final static String ZipCode = "zip_code";
        public final static String City = "city";
        public final static String Country = "country";
        public final static String Latitude = "latitude";
        public final static String Longitude = "longitude";
    }
}
