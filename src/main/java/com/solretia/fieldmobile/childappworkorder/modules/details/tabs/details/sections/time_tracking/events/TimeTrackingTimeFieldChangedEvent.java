/*
 * Time-picked event tagged with which time-tracking time field changed, start or end, so one
 * handler can serve both fields; the tag is set at construction.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.events;

import com.solretia.fieldmobile.childappworkorder.modules.details.events.TimePickedEvent;

public class TimeTrackingTimeFieldChangedEvent extends TimePickedEvent {

    private FieldType mEventType;

    public TimeTrackingTimeFieldChangedEvent (FieldType eventType) {
        mEventType = eventType;
    }

    public FieldType getEventType() {
        return mEventType;
    }

    public static enum FieldType {START_TIME, END_TIME}

}
