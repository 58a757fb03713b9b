package com.solretia.fieldmobile.childappintercad.modules.common_events;

/** Event is send out when underlying CAD data changes. */
public class CadDataChangedEvent {
}
