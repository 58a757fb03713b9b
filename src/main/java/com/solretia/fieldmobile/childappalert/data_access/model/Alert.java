package com.solretia.fieldmobile.childappalert.data_access.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An alert pushed by the server: read from the message XML and stored as one row.
 */
@Root(name = "Alert", strict = false)
@DatabaseTable(tableName = "alert")
public class Alert implements Serializable {

    private static final long serialVersionUID = 4305117264812739851L;

    /**
     * Assigned by the database on insert; the oldest alerts have the lowest ids.
     */
    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;

    @DatabaseField(columnName = Properties.Subject)
    @Element(name = "Subject", required = false)
    private String subject;

    @DatabaseField(columnName = Properties.Message)
    @Element(name = "Message", required = false)
    private String message;

    /**
     * 0 means the alert carries no POI.
     */
    @DatabaseField(columnName = Properties.IncludePoi)
    @Element(name = "IncludePoi", required = false)
    private int includePoi;

    /**
     * Shown as given. When the message has none, the time this object was built (the time of
     * receipt) is kept.
     */
    @DatabaseField(columnName = Properties.ReceivedDateTime)
    @Element(name = "ReceivedDateTime", required = false)
    private String receivedDateTime =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());

    @DatabaseField(columnName = Properties.Read)
    private boolean read;

    /**
     * Inserted with the alert and loaded with it; null when the alert has no POI.
     */
    @DatabaseField(columnName = Properties.Poi, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    @Element(name = "Poi", required = false)
    private AlertPoi poi;

    public Alert() {
        // ORMLite and simple-xml need a no-arg constructor
    }

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIncludePoi() {
        return includePoi;
    }

    public String getReceivedDateTime() {
        return receivedDateTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public AlertPoi getPoi() {
        return poi;
    }

    public void setPoi(AlertPoi poi) {
        this.poi = poi;
    }

    /**
     * "id" and "read" are also used by name in AlertDatabaseManager.
     */
    public static class Properties {
        public final static String Id = "id";
        public final static String Subject = "subject";
        public final static String Message = "message";
        public final static String IncludePoi = "include_poi";
        public final static String ReceivedDateTime = "received_date_time";
        public final static String Read = "read";
        public final static String Poi = "poi_id";
    }
}
