/*
 * Counts the stored incidents off the UI thread and posts the result on the default EventBus as a
 * NoMessagesDataRetrievedEvent. The event's flag is true when at least one incident is stored.
 */
package com.solretia.fieldmobile.childappgpspush.modules.nomessage;

import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
class NoMessagesDataProvider {

    @Bean
    IncidentDatabaseManager mIncidentDatabaseManager;

    @Background
    public void loadAsync() {
        int numberOfIncidents = mIncidentDatabaseManager.count();
        EventBus.getDefault().post(new NoMessagesDataRetrievedEvent(numberOfIncidents > 0));
    }
}
