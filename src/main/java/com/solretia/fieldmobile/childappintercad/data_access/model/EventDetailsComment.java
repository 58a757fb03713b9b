/*
 * Holds one comment in an event's details: a timestamp in seconds and its text, read from the
 * "Comments" JSON array. It is stored in its own table and linked to its details row through the
 * parent column. The getters format the time through DateTimeHelper and replace missing text with
 * "-".
 */
package com.solretia.fieldmobile.childappintercad.data_access.model;

import com.google.gson.annotations.SerializedName;
import com.solretia.fieldmobile.childappintercad.helpers.DateTimeHelper;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class EventDetailsComment implements Serializable {

    @DatabaseField(generatedId = true, columnName = Properties.Id)
    private int mId;

    @SerializedName("Time")
    @DatabaseField(columnName = Properties.Time)
    private Long mTime;

    @SerializedName("Text")
    @DatabaseField(columnName = Properties.Message)
    private String mMessage;

    /**
     * This link is what the eager comment collection in EventDetails matches on. Automatic
     * reloading is capped at three levels because details refresh their event, which refreshes its
     * details again.
     */
    @DatabaseField(columnName = Properties.Parent, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
    private EventDetails mDetails;

    public String getTime() {
        // A missing time is passed as 0, which DateTimeHelper turns into the placeholder
        // "00/00/00, 00:00:00".
        return DateTimeHelper.getFormattedCommentDate(mTime == null ? 0L : mTime);
    }

    public String getMessage() {
        return StringHelper.exactOrDefaultIfNullOrEmpty(mMessage, "-");
    }

    /**
     * Needs to be set before the comment is saved, otherwise the parent column does not point at
     * its details row.
     */
    public void setDetails(EventDetails details) {
        mDetails = details;
    }

    public static class Properties {
        public static final String Id = "id";
        public static final String Time = "time";
        public static final String Message = "message";
        public static final String Parent = "parent";
    }
}
