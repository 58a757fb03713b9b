/*
 * Maps one row of the incidentdetailscomment table: a comment's formatted time and text copied
 * from a MessageIncidentDetailsComment, plus a foreign link to the IncidentDetails it belongs to.
 */
package com.solretia.fieldmobile.childappgpspush.data_access.model;

import com.solretia.fieldmobile.childappgpspush.domain_model.MessageIncidentDetailsComment;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "incidentdetailscomment")
public class IncidentDetailsComment implements Serializable {

    private static final long serialVersionUID = -7331395752746912531L;

    /**
     * Stays 0 until ORMLite inserts the row and writes back the generated key.
     */
    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int mId;

    @DatabaseField(columnName = Properties.Time)
    private String mTime;

    @DatabaseField(columnName = Properties.Content)
    private String mContent;

    /**
     * Stores the parent details' id, so the parent must already be created when this comment is;
     * the level cap of 3 bounds the reload chain through details and incident.
     */
    @DatabaseField(columnName = Properties.Parent, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
    private IncidentDetails mParent;

    public IncidentDetailsComment() {
        //ORMLite needs a no-arg constructor
    }

    public IncidentDetailsComment(MessageIncidentDetailsComment viewModelData, IncidentDetails parent) {
        this.mTime = viewModelData.getFormattedTime();
        this.mContent = viewModelData.getMessage();
        this.mParent = parent;
    }

    public int getId() {
        return mId;
    }

    public String getTime() {
        return mTime;
    }

    public String getContent() {
        return mContent;
    }

    public IncidentDetails getParent() {
        return mParent;
    }

    public static class Properties {
        public static final String Id = "id";
        public static final String Time = "time";
        public static final String Content = "content";
        public static final String Parent = "parent";
    }
}
