/*
 * Maps the recorded work period of one work order as four millisecond longs (start and end dates,
 * start and end times), keyed by the work order's external id. The unique constraint on that id
 * allows at most one row per work order. getCopy returns a detached duplicate, so edits made on
 * the copy leave the original unchanged.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "timetrackingdataobject")
public class TimeTrackingDataObject implements SimpleDataObject, Serializable {

    private static final long serialVersionUID = 1497022281257559758L;

    public static class Properties {
        public static final String Id = "id";
        public static final String WorkOrderExternalId = "work_order_external_id";
        public static final String StartDateInMillis = "start_date_millis";
        public static final String EndDateInMillis = "end_date_millis";
        public static final String StartTimeInMillis = "start_time_millis";
        public static final String EndTimeInMillis = "end_time_millis";
    }

    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;

    /**
     * unique = true makes the database reject a second row with the same external id. An update
     * must therefore reuse the existing row rather than create a new one.
     */
    @DatabaseField(columnName = Properties.WorkOrderExternalId, unique = true)
    private String workOrderExternalId;

    /**
     * Dates and times are four separate columns. The class never combines them or checks that the
     * end follows the start.
     */
    @DatabaseField(columnName = Properties.StartDateInMillis)
    private long startDateInMillis;

    @DatabaseField(columnName = Properties.EndDateInMillis)
    private long endDateInMillis;

    @DatabaseField(columnName = Properties.StartTimeInMillis)
    private long startTimeInMillis;

    @DatabaseField(columnName = Properties.EndTimeInMillis)
    private long endTimeInMillis;

    public TimeTrackingDataObject() {

    }

    /**
     * Leaves the id at 0, so the database generates it when the row is created.
     */
    public TimeTrackingDataObject(String workOrderExternalId, long startDateInMillis, long endDateInMillis, long startTimeInMillis, long endTimeInMillis) {
        this.workOrderExternalId = workOrderExternalId;
        this.startDateInMillis = startDateInMillis;
        this.endDateInMillis = endDateInMillis;
        this.startTimeInMillis = startTimeInMillis;
        this.endTimeInMillis = endTimeInMillis;
    }


    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public long getStartDateInMillis() {
        return startDateInMillis;
    }

    public void setStartDateInMillis(long startDateInMillis) {
        this.startDateInMillis = startDateInMillis;
    }

    public long getEndDateInMillis() {
        return endDateInMillis;
    }

    public void setEndDateInMillis(long endDateInMillis) {
        this.endDateInMillis = endDateInMillis;
    }

    public long getStartTimeInMillis() {
        return startTimeInMillis;
    }

    public void setStartTimeInMillis(long startTimeInMillis) {
        this.startTimeInMillis = startTimeInMillis;
    }

    public long getEndTimeInMillis() {
        return endTimeInMillis;
    }

    public void setEndTimeInMillis(long endTimeInMillis) {
        this.endTimeInMillis = endTimeInMillis;
    }

    public String getWorkOrderExternalId() {
        return workOrderExternalId;
    }

    public void setWorkOrderExternalId(String workOrderExternalId) {
        this.workOrderExternalId = workOrderExternalId;
    }

    /**
     * Copies field by field through the setters, including the id, so the copy stands for the same
     * row. Every field is a primitive or an immutable String, so later edits on either object
     * never reach the other. Any field added to this class must also be copied here, or the copy
     * will carry that field's default value.
     */
    public TimeTrackingDataObject getCopy() {
        TimeTrackingDataObject copy = new TimeTrackingDataObject();

        copy.setId(this.id);
        copy.setWorkOrderExternalId(this.workOrderExternalId);
        copy.setStartDateInMillis(this.startDateInMillis);
        copy.setEndDateInMillis(this.endDateInMillis);
        copy.setStartTimeInMillis(this.startTimeInMillis);
        copy.setEndTimeInMillis(this.endTimeInMillis);

        return copy;
    }
}
