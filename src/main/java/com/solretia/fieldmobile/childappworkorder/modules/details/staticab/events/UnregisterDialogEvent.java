/*
 * Carries no data; each action listener unregisters itself from EventBus when this is posted.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events;

public class UnregisterDialogEvent {

    public UnregisterDialogEvent() {

    }
}
