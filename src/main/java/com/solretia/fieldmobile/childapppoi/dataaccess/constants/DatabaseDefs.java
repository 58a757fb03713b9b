package com.solretia.fieldmobile.childapppoi.dataaccess.constants;

/**
 * Basic database definitions.
 */
public class DatabaseDefs {

    /**
     * Database name.
     */
    public static final String DATABASE_NAME = "fieldmobile_childapp_poi.db";

    /**
     * Current version of the database.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * SQL statement for <code>pois</code> table creation.
     */
    public static final String CREATE_POIS_TABLE = "CREATE TABLE " + PoisTableDefs.TABLE_NAME + " (" +
            PoisTableDefs.Columns.id.getName() + " " + PoisTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            PoisTableDefs.Columns.poiId.getName() + " " + PoisTableDefs.Columns.poiId.getType() + " UNIQUE," +
            PoisTableDefs.Columns.name.getName() + " " + PoisTableDefs.Columns.name.getType() + " ," +
            PoisTableDefs.Columns.groupName.getName() + " " + PoisTableDefs.Columns.groupName.getType() + " ," +
            PoisTableDefs.Columns.country.getName() + " " + PoisTableDefs.Columns.country.getType() + " ," +
            PoisTableDefs.Columns.city.getName() + " " + PoisTableDefs.Columns.city.getType() + " ," +
            PoisTableDefs.Columns.addrStreet.getName() + " " + PoisTableDefs.Columns.addrStreet.getType() + " ," +
            PoisTableDefs.Columns.addrStreet2.getName() + " " + PoisTableDefs.Columns.addrStreet2.getType() + " ," +
            PoisTableDefs.Columns.addrNumber.getName() + " " + PoisTableDefs.Columns.addrNumber.getType() + " ," +
            PoisTableDefs.Columns.addrZipcode.getName() + " " + PoisTableDefs.Columns.addrZipcode.getType() + " ," +
            PoisTableDefs.Columns.latitude.getName() + " " + PoisTableDefs.Columns.latitude.getType() + " ," +
            PoisTableDefs.Columns.longitude.getName() + " " + PoisTableDefs.Columns.longitude.getType() + " ," +
            PoisTableDefs.Columns.distanceFromCurrentPosition.getName() + " " + PoisTableDefs.Columns.distanceFromCurrentPosition.getType() +
            "); ";

    /**
     * SQL statement for <code>pois</code> table drop.
     */
    public static final String DROP_POIS_TABLE = "DROP TABLE IF EXISTS " + PoisTableDefs.TABLE_NAME + "; ";

}
