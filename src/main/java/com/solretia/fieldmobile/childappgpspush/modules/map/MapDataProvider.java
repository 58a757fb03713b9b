/*
 * Reads the stored incident and announces it over EventBus for the map screen. The subclass runs
 * loadAsync on a background thread, so callers get the result only through the posted
 * MapDataRetrievedEvent.
 */
package com.solretia.fieldmobile.childappgpspush.modules.map;

import com.solretia.fieldmobile.childappgpspush.IncidentLogger;
import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager;
import com.solretia.fieldmobile.childappgpspush.data_access.model.Incident;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * This class is responsible for providing information about the assigned Incident.
 */
@EBean
class MapDataProvider {

    @Bean
    IncidentDatabaseManager mIncidentDatabaseManager;

    @Background
    public void loadAsync() {
        Incident incident = mIncidentDatabaseManager.get();
        IncidentLogger.logDebug("UpdateView", incident == null ? "No incident shown" : "Displaying incident " + incident.getIncidentId());
        // The event is posted even when no incident exists. The map fragment treats a null
        // incident as the empty case.
        EventBus.getDefault().post(new MapDataRetrievedEvent(incident));
    }

}
