package com.solretia.fieldmobile.childappalert.events;

/**
 * Event posted through EventBus when the main app closes the alert module.
 */
public class AlertClosingEvent { }
