/*
 * Maps one row of the incidentdetails table and is built from a MessageIncidentDetails together
 * with the Incident that owns it. The constructor copies the message fields, keeps the owner in
 * mIncident and turns each message comment into an IncidentDetailsComment pointing back at this
 * object. When a row is read back, its comments are loaded eagerly from the comment table through
 * their parent column.
 */
package com.solretia.fieldmobile.childappgpspush.data_access.model;

import com.solretia.fieldmobile.childappgpspush.domain_model.MessageIncidentDetails;
import com.solretia.fieldmobile.childappgpspush.domain_model.MessageIncidentDetailsComment;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Class representing data for incident details view.
 */
@DatabaseTable(tableName = "incidentdetails")
public class IncidentDetails implements Serializable {

    private static final long serialVersionUID = 8255769199230606133L;

    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;

    /**
     * Starts at -1; the message constructor always replaces it with getMulti().
     */
    @DatabaseField(columnName = Properties.Multi)
    private int mMulti = -1;

    @DatabaseField(columnName = Properties.EventId)
    private String mEventId;

    @DatabaseField(columnName = Properties.Address)
    private String mAddress;

    @DatabaseField(columnName = Properties.EventCreationTimestamp)
    private String mEventCreationTimestamp;

    @DatabaseField(columnName = Properties.Type)
    private String mEventType;

    @DatabaseField(columnName = Properties.Subtype)
    private String mEventSubtype;

    @DatabaseField(columnName = Properties.Priority)
    private String mEventPriority;

    @DatabaseField(columnName = Properties.CallerName)
    private String mCallerName;

    @DatabaseField(columnName = Properties.CallerPhone)
    private String mCallerPhone;

    /**
     * Holds the owning incident's id in the parent column. When the constructor runs the incident
     * has no id yet, which is why IncidentDatabaseManager.add updates this row after the incident
     * is created.
     */
    @DatabaseField(columnName = Properties.Parent, foreign = true, foreignAutoRefresh = true)
    public Incident mIncident;

    /**
     * eager = true fills the collection with the matching comments whenever a details row is read;
     * creating the details does not insert these comments, so add creates them one by one.
     */
    @ForeignCollectionField(columnName = Properties.Comments, eager = true)
    private Collection<IncidentDetailsComment> mComments;

    public IncidentDetails() {
        //ORMLite needs a no-arg constructor
    }

    public IncidentDetails(MessageIncidentDetails incidentDetails, Incident incident) {
        mEventId = incidentDetails.getEventId();
        mAddress = incidentDetails.getLocationAddress();
        mEventCreationTimestamp = incidentDetails.getFormattedEventCreationTimestamp();
        mEventType = incidentDetails.getEventType();
        mEventSubtype = incidentDetails.getEventSubtype();
        mEventPriority = incidentDetails.getEventPriority();
        mCallerName = incidentDetails.getCallerName();
        mCallerPhone = incidentDetails.getCallerPhone();
        mMulti = incidentDetails.getMulti();
        mIncident = incident;
        // Runs last and passes this, so each comment's parent is this object before anything is
        // stored.
        mComments = toDataObjects(incidentDetails.getListOfComments());
    }

    /**
     * Returns null rather than an empty list for a null or empty input, so getComments can return
     * null. For three message comments it gives a list of three comments in the same order, each
     * with this as parent.
     */
    private List<IncidentDetailsComment> toDataObjects(List<MessageIncidentDetailsComment> listOfComments) {
        List<IncidentDetailsComment> list = null;

        if (listOfComments != null && !listOfComments.isEmpty()) {
            list = new ArrayList<>(listOfComments.size());
            for (MessageIncidentDetailsComment detailsCommentViewModel : listOfComments) {
                list.add(new IncidentDetailsComment(detailsCommentViewModel, this));
            }
        }
        return list;
    }

    public int getId(){
        return id;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getEventCreationTimestamp() {
        return mEventCreationTimestamp;
    }

    public String getEventType() {
        return mEventType;
    }

    public String getEventSubtype() {
        return mEventSubtype;
    }

    public String getEventPriority() {
        return mEventPriority;
    }

    public String getCallerName() {
        return mCallerName;
    }

    public String getCallerPhone() {
        return mCallerPhone;
    }

    public int getMulti() {
        return mMulti;
    }

    public Incident getIncident() {
        return mIncident;
    }

    public Collection<IncidentDetailsComment> getComments() {
        return mComments;
    }

    /**
     * Column names for the field annotations above; changing a value changes the table layout the
     * entity expects.
     */
    public static class Properties {
        public static final String Id = "id";
        public static final String EventId = "event_id";
        public static final String Address = "address";
        public static final String EventCreationTimestamp = "event_creation_timestamp";
        public static final String Type = "type";
        public static final String Subtype = "subtype";
        public static final String Priority = "priority";
        public static final String CallerName = "caller_name";
        public static final String CallerPhone = "caller_phone";
        public static final String Parent = "parent";
        public static final String Multi = "multi";
        public static final String Comments = "comments";
    }
}
