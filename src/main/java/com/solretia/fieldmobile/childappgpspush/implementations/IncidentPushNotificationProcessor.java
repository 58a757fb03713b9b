/*
 * Turns each pushed incident message into stored data, a drawer counter refresh and a system
 * notification. process runs on a background thread and first empties the store, so at most one
 * incident is kept. GET and UPDATE messages then parse and store the new incident, while any other
 * operation leaves the store empty and clears this module's notifications. The three notification
 * rows and the map point are built from the stored Incident. setModuleId must have been called
 * before process, because notifications are keyed by that id.
 */
package com.solretia.fieldmobile.childappgpspush.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappgpspush.IncidentConstants;
import com.solretia.fieldmobile.childappgpspush.IncidentLogger;
import com.solretia.fieldmobile.childappgpspush.R;
import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager;
import com.solretia.fieldmobile.childappgpspush.data_access.model.Incident;
import com.solretia.fieldmobile.childappgpspush.domain_model.MessageContent;
import com.solretia.fieldmobile.childappgpspush.modules.common_events.IncidentDataChangedEvent;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationPoi;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationRowInfo;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class IncidentPushNotificationProcessor implements INotificationProcessor {

    private String mModuleId;

    @RootContext
    Context mContext;

    @Bean
    IncidentDatabaseManager mIncidentDatabaseManager;

    @Background
    @Override
    public void process(String incidentXml, MessageOperationType operationType, NotificationPriorityType priorityType) {

        try {
            // Clearing happens before parsing, so a message that fails to parse still removes the
            // previous incident. The resulting exception skips the data-changed event and is only
            // logged.
            mIncidentDatabaseManager.deleteAll();

            if (operationType == MessageOperationType.GET || operationType == MessageOperationType.UPDATE) {
                MessageContent content = XmlUtils.deserialize(mContext, MessageContent.class, incidentXml);
                Incident incident = new Incident(content.getIncident());
                mIncidentDatabaseManager.add(incident);

                // The counter refresh and notification happen only when the driver has exactly one
                // vehicle, matching countUnreadMessages; with more vehicles the incident is stored
                // without notifying.
                if (UserPreferences.getInstance().getVehiclesForDriver() == 1) {
                    // if app running, just update counter in drawer
                    EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());

                    // update notification
                    CustomNotificationData customNotificationData = getCustomNotificationData(incident);
                    Notifier.getInstance().notify(mModuleId, priorityType, true, customNotificationData);
                }
            } else {
                EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
                Notifier.getInstance().clearNotifications(mModuleId);
            }

            // update views if currently running
            EventBus.getDefault().post(new IncidentDataChangedEvent());

        } catch (Exception e) {
            // Catches every exception so that a bad message does not crash the background worker.
            IncidentLogger.logException("ProcessData", e);
        }
    }

    /**
     * The row order is fixed as name, then address, then priority with dispatch time, and the
     * point carries the incident coordinates.
     */
    public CustomNotificationData getCustomNotificationData(Incident incident) {
        ArrayList<CustomNotificationRowInfo> rows = new ArrayList<CustomNotificationRowInfo>();
        rows.add(getFirstRow(incident));
        rows.add(getSecondRow(incident));
        rows.add(getThirdRow(incident));

        CustomNotificationPoi notificationPoi = new CustomNotificationPoi(incident.getLatitude(),
                incident.getLongitude(),
                null);

        return new CustomNotificationData(null, rows, notificationPoi);
    }

    private CustomNotificationRowInfo getFirstRow(Incident incident) {
        String name = incident.getName();
        // Each row takes its colour and text size from resource ids in
        // IncidentConstants.Notifications, read through the module's Context.
        int color = mContext.getResources().getColor(IncidentConstants.Notifications.POPUP_ROW1_TEXT_COLOR_RES);
        Float textSize = mContext.getResources().getDimension(IncidentConstants.Notifications.POPUP_ROW1_TEXT_SIZE_RES);

        return new CustomNotificationRowInfo(name, color, textSize);
    }

    private CustomNotificationRowInfo getSecondRow(Incident incident) {
        // Prefers the detail block's address when the incident has details, and otherwise uses the
        // incident's own address.
        String address = (incident.hasDetails()) ? incident.getDetails().getAddress() : incident.getAddress();
        int color = mContext.getResources().getColor(IncidentConstants.Notifications.POPUP_ROW2_TEXT_COLOR_RES);
        Float textSize = mContext.getResources().getDimension(IncidentConstants.Notifications.POPUP_ROW2_TEXT_SIZE_RES);

        return new CustomNotificationRowInfo(address, color, textSize);
    }

    private CustomNotificationRowInfo getThirdRow(Incident incident) {
        // With a priority of 3, the text becomes the priority label and ": 3", then a comma, then
        // the dispatched label followed directly by the timestamp with no separator added.
        String priority = String.format("%s: %d",
                mContext.getString(R.string.incidentpush_fragment_map_infoWindow_lbl_priority),
                incident.getPriority());
        String txDispatched = mContext.getString(R.string.incidentpush_fragment_map_infoWindow_lbl_dispatched)
                + incident.getDispatchTimestamp();
        String text = priority + ", " + txDispatched;
        int color = mContext.getResources().getColor(IncidentConstants.Notifications.POPUP_ROW3_TEXT_COLOR_RES);
        Float textSize = mContext.getResources().getDimension(IncidentConstants.Notifications.POPUP_ROW3_TEXT_SIZE_RES);

        return new CustomNotificationRowInfo(text, color, textSize);
    }


    /**
     * IncidentPushImplementationsProvider calls this right after obtaining the processor.
     */
    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }
}
