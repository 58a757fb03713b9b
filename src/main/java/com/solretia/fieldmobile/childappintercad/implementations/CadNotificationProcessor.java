/*
 * Turns each pushed CAD message into stored module state and a popup notification. The background
 * process method first empties the event table. For GET or UPDATE it parses the JSON into an
 * Event, stores it, announces the changed message count and posts a three-row notification at the
 * event's coordinates. Any other operation only announces the count and clears the module's
 * notifications. A run without errors ends by posting CadDataChangedEvent on the EventBus.
 * setModuleId must be called before process, because the id keys every Notifier call.
 */
package com.solretia.fieldmobile.childappintercad.implementations;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.solretia.fieldmobile.childappintercad.CadConstants;
import com.solretia.fieldmobile.childappintercad.CadLogger;
import com.solretia.fieldmobile.childappintercad.R;
import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseManager;
import com.solretia.fieldmobile.childappintercad.data_access.model.Event;
import com.solretia.fieldmobile.childappintercad.modules.common_events.CadDataChangedEvent;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationPoi;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationRowInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CadNotificationProcessor implements INotificationProcessor {

    @Bean
    CadDatabaseManager mDatabaseManager;

    @RootContext
    Context mContext;
    
    private String mModuleId;
    
    @Override
    @Background
    public void process(String message, MessageOperationType operationType, NotificationPriorityType priorityType) {
        try {
            // Deleting first means the table ends up holding only what this message supplies: the
            // new event for GET or UPDATE, and nothing otherwise.
            mDatabaseManager.deleteAll();

            if (operationType == MessageOperationType.GET || operationType == MessageOperationType.UPDATE) {
                Event event = processMessage(message);
                mDatabaseManager.add(event);
                // Posted after the add, so listeners that recount through CadModuleDetails see the
                // new row.
                EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());

                CustomNotificationData customNotificationData = getCustomNotificationData(event);
                Notifier.getInstance().notify(mModuleId, priorityType, true, customNotificationData);
            } else {
                EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
                Notifier.getInstance().clearNotifications(mModuleId);
            }

            // Posted after the database work in both branches, so listeners read the final table
            // contents.
            EventBus.getDefault().post(new CadDataChangedEvent());
        } catch (Exception e) {
            // Failures are only logged, and any steps after the failing one, including the
            // remaining EventBus posts, are skipped.
            CadLogger.logException("ProcessData", e);
        }
    }

    private Event processMessage(String message) {
        // Starting from an empty Event means a parse exception yields a blank event rather than
        // null. On success, Gson's object replaces it.
        Event event = new Event();
        try {
            Gson gson = new Gson();
            event = gson.fromJson(message, Event.class);
        } catch (Exception e) {
            CadLogger.logException("ProcessData", e);
        }
        return event;
    }
    
    private CustomNotificationData getCustomNotificationData(Event event) {
        // Three rows in order: event name, location, then priority with dispatch time.
        ArrayList<CustomNotificationRowInfo> rows = new ArrayList<>(3);
        rows.add(getFirstRow(event));
        rows.add(getSecondRow(event));
        rows.add(getThirdRow(event));

        // The notification point uses the event's coordinates narrowed to float.
        CustomNotificationPoi poi = new CustomNotificationPoi(event.getLatitude(), event.getLongitude(), null);
        return new CustomNotificationData(null, rows, poi);
    }

    private CustomNotificationRowInfo getFirstRow(Event event) {
        Resources resources = mContext.getResources();
        return new CustomNotificationRowInfo(event.getName(),
                resources.getColor(CadConstants.Notifications.POPUP_ROW1_TEXT_COLOR_RES),
                resources.getDimension(CadConstants.Notifications.POPUP_ROW1_TEXT_SIZE_RES));
    }
    
    private CustomNotificationRowInfo getSecondRow(Event event) {
        Resources resources = mContext.getResources();
        return new CustomNotificationRowInfo(event.getLocation(),
                resources.getColor(CadConstants.Notifications.POPUP_ROW2_TEXT_COLOR_RES),
                resources.getDimension(CadConstants.Notifications.POPUP_ROW2_TEXT_SIZE_RES));
    }
    
    private CustomNotificationRowInfo getThirdRow(Event event) {
        Resources resources = mContext.getResources();
        // For example, a priority label "Priority" and priority 2 give "Priority: 2". The
        // dispatched label is joined to the time with no separator, so any spacing has to come
        // from the resource string.
        String priority = String.format("%s: %s", mContext.getString(R.string.cadincidentpush_fragment_map_infoWindow_lbl_priority), event.getPriority());
        String dispatched = mContext.getString(R.string.cadincidentpush_fragment_map_infoWindow_lbl_dispatched)
                + event.getTimeDispatched();
        return new CustomNotificationRowInfo(priority + ", " + dispatched,
                resources.getColor(CadConstants.Notifications.POPUP_ROW3_TEXT_COLOR_RES),
                resources.getDimension(CadConstants.Notifications.POPUP_ROW3_TEXT_SIZE_RES));
    }

    /**
     * CadImplementationsProvider calls this on every instance it hands out, before process can
     * run.
     */
    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }
}
