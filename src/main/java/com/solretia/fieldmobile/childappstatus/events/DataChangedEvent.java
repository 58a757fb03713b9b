package com.solretia.fieldmobile.childappstatus.events;

/**
 * Marker event with no data, posted after the stored statuses or status codes change.
 */
public class DataChangedEvent {
}
