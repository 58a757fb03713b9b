/*
 * Maps one row of the incident table through ORMLite and copies its values from a MessageIncident.
 * An incident owns at most one IncidentDetails through a foreign column, and those details own
 * their comments, so creating or reading an incident brings its details along. The Properties
 * names are the column names used by the field annotations.
 */
package com.solretia.fieldmobile.childappgpspush.data_access.model;

import com.solretia.fieldmobile.childappgpspush.domain_model.MessageIncident;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Class representing incident on the map.
 */
@DatabaseTable(tableName = "incident")
public class Incident implements Serializable {

    /**
     * Changing this value makes previously serialized Incident objects fail to deserialize.
     */
    private static final long serialVersionUID = 1712199113196346706L;
    /**
     * Stays 0 until the row is created, when ORMLite writes the generated key back into this
     * field.
     */
    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;

    @DatabaseField(columnName = Properties.Name)
    private String mName;

    @DatabaseField(columnName = Properties.Address)
    private String mAddress;

    @DatabaseField(columnName = Properties.SnippetAddress)
    private String mSnippetAddress;

    @DatabaseField(columnName = Properties.ZipCode)
    private String mZipCode;

    /**
     * A float keeps about seven significant digits, so a longitude of 123.4567891 is held as
     * roughly 123.45679.
     */
    @DatabaseField(columnName = Properties.Latitude)
    private float mLatitude;

    @DatabaseField(columnName = Properties.Longitude)
    private float mLongitude;

    @DatabaseField(columnName = Properties.IncidentId)
    private String mIncidentId;

    @DatabaseField(columnName = Properties.Color)
    private int mIncidentColor;

    @DatabaseField(columnName = Properties.Priority)
    private int mPriority;

    @DatabaseField(columnName = Properties.DispatchTimestamp)
    private String mDispatchTimestamp;

    /**
     * foreignAutoCreate inserts the details when this incident is created, and foreignAutoRefresh
     * loads them on every read. The details point back to their incident with auto refresh too, so
     * the level cap of 3 bounds how deep that chain reloads.
     */
    @DatabaseField(columnName = Properties.Details, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true,
            maxForeignAutoRefreshLevel = 3)
    private IncidentDetails mDetails;

    public Incident() {
        //ORMLite needs a no-arg constructor
    }

    public Incident(MessageIncident incidentData) {
        mName = incidentData.getName();
        mAddress = incidentData.getFormattedAddress();
        mSnippetAddress = incidentData.getFormattedSnippetAddress();
        mZipCode = incidentData.getFormattedZipcode();
        mLatitude = incidentData.getLatitude();
        mLongitude = incidentData.getLongitude();
        mIncidentId = incidentData.getIncidentId();
        mIncidentColor = incidentData.getIncidentColor();
        mPriority = incidentData.getIncidentPriority();
        mDispatchTimestamp = incidentData.getFormattedTimeDispatched();
        // Details are kept only when the message has details and they carry an event id; otherwise
        // mDetails stays null and hasDetails returns false.
        mDetails = incidentData.getDetails() == null || !incidentData.getDetails().hasEventId() ?
                null : new IncidentDetails(incidentData.getDetails(), this);
    }

    public int getId(){
        return id;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getSnippetAddress() {
        return mSnippetAddress;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public String getIncidentId() {
        return mIncidentId;
    }

    public int getIncidentColor() {
        return mIncidentColor;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getDispatchTimestamp() {
        return mDispatchTimestamp;
    }

    public IncidentDetails getDetails() {
        return mDetails;
    }

    public boolean hasDetails() {
        return mDetails != null;
    }

    /**
     * Renaming a value changes the column that the table expects.
     */
    public static class Properties {
        public static final String Id = "id";
        public static final String Name = "name";
        public static final String Address = "address";
        public static final String SnippetAddress = "snippet_address";
        public static final String ZipCode = "zip_code";
        public static final String Latitude = "latitude";
        public static final String Longitude = "longitude";
        public static final String IncidentId = "incident_id";
        public static final String Details = "details";
        public static final String DispatchTimestamp = "dispatch_timestamp";
        public static final String Color = "color";
        public static final String Priority = "priority";
    }
}
