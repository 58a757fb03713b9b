package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * Is being fired when we need to check on the time tracking validity, before realize action
 */
public class ValidateTimeTrackingBeforeRealizeEvent {}
