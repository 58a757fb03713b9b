/*
 * Carries one flag that tells listeners whether any incident was stored when the count was taken.
 */
package com.solretia.fieldmobile.childappgpspush.modules.nomessage;

class NoMessagesDataRetrievedEvent {

    private boolean mIncidentAvailable;

    public NoMessagesDataRetrievedEvent(boolean incidentAvailable) {
        mIncidentAvailable = incidentAvailable;
    }

    public boolean hasIncident() {
        return mIncidentAvailable;
    }
}
