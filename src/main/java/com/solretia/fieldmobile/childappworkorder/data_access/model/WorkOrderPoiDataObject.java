/*
 * Holds the location of a work order as an OrmLite row in "workorderpoidataobject": its name,
 * postal address parts and latitude/longitude as floats. The column `work_order_external_id` is
 * unique, so the table holds at most one such row per work order external id. Every constructor
 * funnels into the full eleven-argument one, and outside of OrmLite only the name and id can be
 * changed afterwards. `getFullFormattedAddress` assembles a single display line from some of the
 * address parts.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "workorderpoidataobject")
public class WorkOrderPoiDataObject implements SimpleDataObject, Serializable {
    private static final long serialVersionUID = -1409836239530388709L;
    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;
    @DatabaseField(columnName = Properties.WorkOrderExternalId, unique = true)
    private String workOrderExternalId;
    @DatabaseField(columnName = Properties.Name)
    private String name;
    @DatabaseField(columnName = Properties.Country)
    private String country;
    @DatabaseField(columnName = Properties.City)
    private String city;
    @DatabaseField(columnName = Properties.Street)
    private String addrStreet;
    @DatabaseField(columnName = Properties.Street2)
    private String addrStreet2;
    @DatabaseField(columnName = Properties.Number)
    private String addrNumber;
    @DatabaseField(columnName = Properties.ZipCode)
    private String addrZipcode;
    @DatabaseField(columnName = Properties.Latitude)
    private float latitude;
    @DatabaseField(columnName = Properties.Longitude)
    private float longitude;

    // No-arg constructor needed by OrmLite
    public WorkOrderPoiDataObject() {
        // Starts with id -1, null text fields and 0.0 coordinates; OrmLite then sets the stored
        // column values on the instance.
        this(-1, null, null, null, null, null, null, null, null, .0f, .0f);
    }

    /**
     * Takes name before the external id, the reverse of the full constructor, and swaps them when
     * delegating. Callers must follow this order, because both are Strings and a mix-up compiles
     * silently. The id is set to -1.
     */
    public WorkOrderPoiDataObject(String name, String workOrderExternalId, String country, String city, String addrStreet, String addrStreet2, String addrNumber, String addrZipcode, float latitude, float longitude) {
        this(-1, workOrderExternalId, name, country, city, addrStreet, addrStreet2, addrNumber, addrZipcode, latitude, longitude);
    }

    /**
     * Assigns every field as given, with no checks, so nulls and any id pass straight through.
     */
    public WorkOrderPoiDataObject(int id, String workOrderExternalId, String name, String country, String city, String addrStreet, String addrStreet2, String addrNumber, String addrZipcode, float latitude, float longitude) {
        this.id = id;
        this.workOrderExternalId = workOrderExternalId;
        this.name = name;
        this.country = country;
        this.city = city;
        this.addrStreet = addrStreet;
        this.addrStreet2 = addrStreet2;
        this.addrNumber = addrNumber;
        this.addrZipcode = addrZipcode;
        this.latitude = latitude;
        this.longitude = longitude;
    }


    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStreet() {
        return addrStreet;
    }

    public String getAddrStreet2() {
        return addrStreet2;
    }

    public String getAddrNumber() {
        return addrNumber;
    }

    public String getAddrZipcode() {
        return addrZipcode;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    /**
     * Joins street, number, zip code and city, for example "Main", "12", "1000", "Town" gives
     * "Main 12, 1000, Town". `addrStreet2` and `country` are left out. A null part is appended by
     * `StringBuilder` as the text "null", and the separators are always written even when a part
     * is empty.
     */
    public String getFullFormattedAddress() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(addrStreet).append(" ").append(addrNumber).append(", ").append(addrZipcode).append(", ").append(city);

        return stringBuilder.toString();
    }

    public String getWorkOrderExternalId() {
        return workOrderExternalId;
    }

    /**
     * Column names used by the annotations; `WorkOrderExternalId` is the same column name used by
     * the allocation and signature tables.
     */
    public static class Properties {
        public static final String Id = "id";
        public static final String Name = "name";
        public static final String Country = "country";
        public static final String City = "city";
        public static final String Street = "street";
        public static final String Street2 = "street2";
        public static final String Number = "number";
        public static final String ZipCode = "zip_code";
        public static final String Latitude = "latitude";
        public static final String Longitude = "longitude";
        public static final String WorkOrderExternalId = "work_order_external_id";
    }
}
