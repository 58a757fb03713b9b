package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * Should be raised when we have to show the work orders list.
 */
public class ShowWorkordersListEvent {}
