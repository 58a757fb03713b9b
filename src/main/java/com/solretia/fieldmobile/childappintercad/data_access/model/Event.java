/*
 * Holds one dispatched incident, parsed by Gson from a pushed JSON message using the
 * @SerializedName keys and stored by ORMLite as a row using the Properties column names. Its
 * optional nested EventDetails lives in its own table and is created and reloaded together with
 * the event. The getters replace missing text with "-" and narrow the coordinates to float for the
 * map and notification code. The dispatch time is reformatted once and then cached.
 */
package com.solretia.fieldmobile.childappintercad.data_access.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.solretia.fieldmobile.childappintercad.CadLogger;
import com.solretia.fieldmobile.childappintercad.helpers.DateTimeHelper;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.text.ParseException;

public class Event implements Serializable {

    /**
     * Row key assigned by the database on insert; the message has no key for it, so a freshly
     * parsed event holds 0 here.
     */
    @DatabaseField(generatedId = true, columnName = Properties.Id)
    private int mId;

    @SerializedName("Name")
    @DatabaseField(columnName = Properties.Name)
    private String mName;

    /**
     * The JSON key "Address" is stored in the column named location.
     */
    @SerializedName("Address")
    @DatabaseField(columnName = Properties.Location)
    private String mLocation;

    @SerializedName("Latitude")
    @DatabaseField(columnName = Properties.Latitude)
    private double mLatitude;

    @SerializedName("Longitude")
    @DatabaseField(columnName = Properties.Longitude)
    private double mLongitude;

    @SerializedName("IncidentColor")
    @DatabaseField(columnName = Properties.Color)
    private String mIncidentColor;

    @SerializedName("Priority")
    @DatabaseField(columnName = Properties.Priority)
    private Integer mPriority;

    @SerializedName("TxDispatched")
    @DatabaseField(columnName = Properties.TimeDispatched)
    private String mTimeDispatched;

    /**
     * With foreignAutoCreate, the details row is inserted when the event is added. With
     * foreignAutoRefresh, it is loaded back when the event is read, so a queried event comes with
     * filled details.
     */
    @SerializedName("AdditionalDetails")
    @DatabaseField(columnName = Properties.Details, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private EventDetails mDetails;
    
    private String mFormattedDispatchDate;

    public String getName() {
        return mName;
    }

    public String getLocation() {
        return StringHelper.exactOrDefaultIfNullOrEmpty(mLocation, "-");
    }

    /**
     * Stored as double but returned as float, so digits beyond float precision are lost.
     */
    public float getLatitude() {
        return (float) mLatitude;
    }

    public float getLongitude() {
        return (float) mLongitude;
    }

    public String getIncidentColor() {
        return mIncidentColor;
    }

    public String getPriority() {
        // A null priority gives "-", otherwise its decimal text, e.g. 2 gives "2".
        return StringHelper.exactOrDefaultIfNullOrEmpty((mPriority == null) ? null : Integer.toString(mPriority), "-");
    }

    public String getTimeDispatched() {
        // Computed on the first call only. Empty or missing input gives "-", a parsable timestamp
        // gives the dd/MM/yy, HH:mm:ss form, and text that fails to parse is logged and kept as
        // received.
        if (mFormattedDispatchDate == null) {
            if (StringHelper.isNullOrEmpty(mTimeDispatched)) {
                mFormattedDispatchDate = "-";
            } else {
                try {
                    mFormattedDispatchDate = DateTimeHelper.getFormattedDispatchedDate(mTimeDispatched);
                } catch (ParseException e) {
                    CadLogger.logException("ProcessData", "Could not parse " + mTimeDispatched + ". " + Log.getStackTraceString(e));
                    // Keeping the raw text still fills the cache, so a bad value is parsed and
                    // logged only once per instance.
                    mFormattedDispatchDate = mTimeDispatched;
                }
            }
        }
        return mFormattedDispatchDate;
    }

    public EventDetails getDetails() {
        return mDetails;
    }

    public boolean hasDetails() {
        return mDetails != null;
    }

    /**
     * Column names shared by the annotations above; queries on this table must use the same
     * strings.
     */
    public static class Properties {
        public static final String Id = "id";
        public static final String Name = "name";
        public static final String Location = "location";
        public static final String Latitude = "latitude";
        public static final String Longitude = "longitude";
        public static final String Color = "color";
        public static final String Priority = "priority";
        public static final String TimeDispatched = "time_dispatched";
        public static final String Details = "details";
    }
}
