package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * This event is bringing the information that user has changed the hour type.
 */
public class HourTypeChangedEvent {
    private Boolean mHourTypeChanged;

    public HourTypeChangedEvent(Boolean hourTypeChanged) {
        mHourTypeChanged = hourTypeChanged;
    }

    /**
     * Unboxes the stored Boolean, so a null passed to the constructor throws NullPointerException
     * here.
     */
    public boolean isHourTypeChanged() {
        return mHourTypeChanged;
    }
}
