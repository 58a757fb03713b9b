/*
 * Names the pois table and pairs each column's SQL name with its SQLite type through the Columns
 * enum. DatabaseDefs joins these pairs into the CREATE TABLE statement, and allColumns lists the
 * same names in enum declaration order.
 */
package com.solretia.fieldmobile.childapppoi.dataaccess.constants;

/**
 * <code>pois</code> table definitions.
 */
public class PoisTableDefs {

    public enum Columns {
        id("id", "INTEGER"),
        poiId("poi_id", "INTEGER"),
        name("name", "TEXT"),
        groupName("group_name", "TEXT"),
        country("country", "TEXT"),
        city("city", "TEXT"),
        addrStreet("addr_street", "TEXT"),
        addrStreet2("addr_street_2", "TEXT"),
        addrNumber("addr_number", "TEXT"),
        addrZipcode("addr_zipcode", "TEXT"),
        latitude("latitude", "REAL"),
        longitude("longitude", "REAL"),
        /**
         * The Java constant and the SQL column differ here: distanceFromCurrentPosition maps to
         * the column "distance", so queries must use the getName() value rather than the
         * constant's name.
         */
        distanceFromCurrentPosition("distance", "REAL");

        private String mName;
        private String mType;

        /**
         * Both values are fixed when each constant is created and are only reachable through the
         * final getters, so the schema text built from them can't change at runtime.
         */
        Columns(String colName, String colType) {
            mName = colName;
            mType = colType;
        }

        public final String getName() {
            return mName;
        }

        public final String getType() {
            return mType;
        }

    }

    /**
     * Name of the <code>pois</code> table.
     */
    public static final String TABLE_NAME = "pois";

    /**
     * All columns in the table.
     */
    public static final String[] allColumns = {
            Columns.id.getName(),
            Columns.poiId.getName(),
            Columns.name.getName(),
            Columns.groupName.getName(),
            Columns.country.getName(),
            Columns.city.getName(),
            Columns.addrStreet.getName(),
            Columns.addrStreet2.getName(),
            Columns.addrNumber.getName(),
            Columns.addrZipcode.getName(),
            Columns.latitude.getName(),
            Columns.longitude.getName(),
            Columns.distanceFromCurrentPosition.getName()
    };

}
