/*
 * Holds the extra information attached to an event: number, type and subtype, caller, creation
 * time, the multi flag and a list of comments. Gson fills it from the "AdditionalDetails" object
 * of the event message, and ORMLite keeps it in its own table with the comments in an eagerly
 * loaded foreign collection. Most getters substitute "-" for missing text, and the creation time
 * is reformatted through DateTimeHelper on every call.
 */
package com.solretia.fieldmobile.childappintercad.data_access.model;

import com.google.gson.annotations.SerializedName;
import com.solretia.fieldmobile.childappintercad.helpers.DateTimeHelper;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EventDetails implements Serializable{

    @DatabaseField(generatedId = true, columnName = Properties.Id)
    private int mId;

    /**
     * Eager foreign collection, so ORMLite loads every comment row whose parent column points at
     * this row whenever the details are read. After Gson parsing, it holds the list built from the
     * JSON array instead.
     */
    @ForeignCollectionField(columnName = Properties.Comments, eager = true)
    @SerializedName("Comments")
    private Collection<EventDetailsComment> mComments;

    @SerializedName("SubtypeDesc")
    @DatabaseField(columnName = Properties.SubtypeDesc)
    private String mSubtypeDesc;

    /**
     * The message has no key for this back-reference, so Gson leaves it null; it is public so it
     * can be assigned directly.
     */
    @DatabaseField(columnName = Properties.EventId, foreign = true, foreignAutoRefresh = true)
    public Event mEvent;

    @SerializedName("TypeDesc")
    @DatabaseField(columnName = Properties.TypeDesc)
    private String mTypeDesc;

    @SerializedName("Multi")
    @DatabaseField(columnName = Properties.Multi)
    private Boolean mMulti;

    @SerializedName("EventNumber")
    @DatabaseField(columnName = Properties.Number)
    private String mEventNumber;

    @SerializedName("TxAdded")
    @DatabaseField(columnName = Properties.TxAdded)
    private String mTxAdded;

    @SerializedName("CallerName")
    @DatabaseField(columnName = Properties.CallerName)
    private String mCallerName;

    @SerializedName("CallerPhone")
    @DatabaseField(columnName = Properties.CallerPhone)
    private String mCallerPhone;

    public String getEventNumber() {
        return StringHelper.exactOrDefaultIfNullOrEmpty(mEventNumber, "-");
    }

    public String getTxAdded() {
        // Only null maps to "-" here. An empty string, or text not matching yyyyMMddHHmmss,
        // reaches DateTimeHelper and comes back as "00/00/00, 00:00:00".
        return (mTxAdded == null) ? "-" : DateTimeHelper.getFormattedEventCreationDate(mTxAdded);
    }

    public String getCallerName() {
        return StringHelper.exactOrDefaultIfNullOrEmpty(mCallerName, "-");
    }

    public String getCallerPhone() {
        // Returned as received, so it can be null or empty, unlike the other text getters.
        return mCallerPhone;
    }

    public String getTypeDesc() {
        return StringHelper.exactOrDefaultIfNullOrEmpty(mTypeDesc, "-");
    }

    public String getSubtypeDesc() {
        return StringHelper.exactOrDefaultIfNullOrEmpty(mSubtypeDesc, "-");
    }

    /**
     * Null when the message had no "Multi" key.
     */
    public Boolean getMulti() {
        return mMulti;
    }

    public List<EventDetailsComment> getComments() {
        // Returns a copy, so callers can index or change the list without touching the ORM
        // collection; null when the message had no "Comments".
        return (mComments == null) ? null : new ArrayList<>(mComments);
    }

    /**
     * Column names used by the annotations above, including event_id for the link back to the
     * owning event.
     */
    public static class Properties {
        public static final String Id = "id";
        public static final String EventId = "event_id";
        public static final String Number = "number";
        public static final String Multi = "multi";
        public static final String TxAdded = "tx_added";
        public static final String CallerName = "caller_name";
        public static final String CallerPhone = "caller_phone";
        public static final String TypeDesc = "type_desc";
        public static final String SubtypeDesc = "subtype_desc";
        public static final String Comments = "comments";
    }
}
