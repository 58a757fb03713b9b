package com.solretia.fieldmobile.childappgpspush.modules.common_events;

/**
 * Event posted through EventBus when some Incident data has changed.
 */
public class IncidentDataChangedEvent { }
