/*
 * Date-picked event tagged with which time-tracking date field changed, start or end, so one
 * handler can serve both fields; the tag is set at construction.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.events;

import com.solretia.fieldmobile.childappworkorder.modules.details.events.DatePickedEvent;

public class TimeTrackingDateFieldChangedEvent extends DatePickedEvent {

    private FieldType mEventType;

    public TimeTrackingDateFieldChangedEvent(FieldType eventType) {
        mEventType = eventType;
    }

    public FieldType getEventType() {
        return mEventType;
    }

    public static enum FieldType {START_DATE, END_DATE}

}
