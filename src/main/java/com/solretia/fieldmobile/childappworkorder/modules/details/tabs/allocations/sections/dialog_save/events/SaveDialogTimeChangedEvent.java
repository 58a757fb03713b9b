package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.events;

import com.solretia.fieldmobile.childappworkorder.modules.details.events.TimePickedEvent;

/**
 * A time pick event tagged with the allocation dialog field that was edited.
 */
public class SaveDialogTimeChangedEvent extends TimePickedEvent {

    private FieldType mEventType;

    public SaveDialogTimeChangedEvent(FieldType eventType) {
        mEventType = eventType;
    }

    public FieldType getEventType() {
        return mEventType;
    }

    public static enum FieldType {START_TIME, END_TIME, DURATION}

}
