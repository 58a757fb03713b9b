package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * Is being fired when the allocations are validated successfully before the realize action
 */
public class AllocationsValidatedBeforeRealizeEvent {}
