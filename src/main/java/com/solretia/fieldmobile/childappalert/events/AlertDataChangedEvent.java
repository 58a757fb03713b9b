package com.solretia.fieldmobile.childappalert.events;

/**
 * Event posted through EventBus when the stored alerts or their read state have changed.
 */
public class AlertDataChangedEvent { }
