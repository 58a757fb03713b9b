package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * Is being fired when the time tracking is validated successfully before the realize action
 */
public class TimeTrackingValidatedBeforeRealizeEvent {}
