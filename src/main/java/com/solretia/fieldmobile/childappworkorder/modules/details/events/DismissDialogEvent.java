package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * Should be fired when you want all the remaining dialogs to be closed
 */
public class DismissDialogEvent {}
