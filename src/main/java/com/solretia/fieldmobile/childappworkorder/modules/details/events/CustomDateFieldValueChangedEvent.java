package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * This is the EventBus event, to be fired when user selects some date in the custom "date" fields
 */
public class CustomDateFieldValueChangedEvent extends DatePickedEvent {

    private int mId;

    /**
     * The id tells which custom date field changed; the date itself comes from setCalendar.
     */
    public CustomDateFieldValueChangedEvent(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
