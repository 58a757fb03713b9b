/*
 * Marker event with no data, so subscribers react to its type alone.
 */
package com.solretia.fieldmobile.childappshift.events;

public class CompanyShiftsDataRetrievedFailedEvent {
}
