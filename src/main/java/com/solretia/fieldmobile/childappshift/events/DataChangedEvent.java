/*
 * Event with no data, posted by the shift processors and the response callback after they touch
 * stored shift state.
 */
package com.solretia.fieldmobile.childappshift.events;

public class DataChangedEvent {
}
