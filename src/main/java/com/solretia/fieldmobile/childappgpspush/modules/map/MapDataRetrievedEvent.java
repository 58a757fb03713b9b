package com.solretia.fieldmobile.childappgpspush.modules.map;

import com.solretia.fieldmobile.childappgpspush.data_access.model.Incident;

/**
 * This class acts as an event sent through EventBus when the data is retrieved from {@link MapDataProvider}.
 */
class MapDataRetrievedEvent {

    /**
     * Null when no incident is stored; MapFragment then replaces itself with the empty-state
     * fragment.
     */
    private Incident mIncident;

    public MapDataRetrievedEvent(Incident incident) {
        mIncident = incident;
    }

    public Incident getIncident() {
        return mIncident;
    }

}
