/*
 * Loads the status list and the current and pending statuses on a background thread and publishes
 * them to MainFragment as a DataRetrievedEvent. The current and pending codes come from shared
 * preferences and are resolved to Status objects through the database manager. A load also marks
 * statuses as read, posts a message-count change and clears the module's notifications. When local
 * data is incomplete it asks the server for initial data.
 */
package com.solretia.fieldmobile.childappstatus.modules.main;

import android.content.Context;

import com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseManager;
import com.solretia.fieldmobile.childappstatus.data_access.model.Status;
import com.solretia.fieldmobile.childappstatus.events.DataRetrievedEvent;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Reads data from database asynchronously
 */
@EBean
public class MainFragmentDataHandler {

    @RootContext Context mContext;
    @Bean StatusDatabaseManager mStatusesAdapter;


    /**
     * No value is returned; results reach callers only through the EventBus posts below.
     */
    @Background
    public void loadAsync(String moduleId)
    {
        SharedPreferencesOperations spOpers = SharedPreferencesOperations.getInstance(mContext);
        List<Status> statuses = mStatusesAdapter.getAllForList();
        // A null list becomes an empty one, so neither the event nor the isEmpty check below ever
        // sees null.
        if(statuses == null) {
            statuses = new ArrayList<>(0);
        }

        Integer currentStatusCode = spOpers.getCurrentStatusCode();
        // With no stored code the status is null; otherwise the code is looked up in the database.
        Status currentStatus = (currentStatusCode == null)?null:mStatusesAdapter.get(currentStatusCode);

        Integer pendingStatusCode = spOpers.getPendingStatusCode();
        Status pendingStatus = (pendingStatusCode == null)?null:mStatusesAdapter.get(pendingStatusCode);

        // The read flag is set before the message-count change event is posted below.
        spOpers.setStatusRead(true);
        EventBus.getDefault().post(new DataRetrievedEvent(statuses, currentStatus, pendingStatus));

        EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
        Notifier.getInstance().clearNotifications(moduleId);

        // The event above is still posted with whatever was found, so the screen shows partial
        // data while this download runs.
        if(statuses.isEmpty() || currentStatus == null) {
            ServerRequester.getInstance().downloadInitialDataAsync(moduleId);
        }
    }
}
