package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * This is the event that will be delivered to this module contexts via the EventBus.
 */
public class PerformedActionsChangedEvent {

    private String mNewValue;

    /**
     * Stores the new value as given, with no null check.
     */
    public PerformedActionsChangedEvent(String newValue) {
        mNewValue = newValue;
    }

    public String getNewValue() {
        return mNewValue;
    }
}
