/*
 * Carries no data; the event's type alone is the whole message.
 */
package com.solretia.fieldmobile.modulecommon.events;

public class ScanRequestEvent {
}
