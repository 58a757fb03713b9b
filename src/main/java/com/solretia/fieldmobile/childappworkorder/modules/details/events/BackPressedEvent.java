/*
 * Marker event with no data; posting an instance is the whole signal.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.events;

public class BackPressedEvent {}
