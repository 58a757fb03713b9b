/*
 * Processes a pushed status message on a background thread. The XML content is parsed into a
 * MessageContent, its code becomes the stored current status, and the unread flag is raised. Two
 * EventBus events follow, one for this module's data and one for the host's unread count, and then
 * the host notifier shows a one-row message built from the stored status description. If no
 * current code existed before, initial data is requested first; any exception while parsing or
 * storing is logged, and nothing is posted or shown.
 */
package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappstatus.R;
import com.solretia.fieldmobile.childappstatus.StatusLogger;
import com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseManager;
import com.solretia.fieldmobile.childappstatus.data_access.model.Status;
import com.solretia.fieldmobile.childappstatus.domainmodel.MessageContent;
import com.solretia.fieldmobile.childappstatus.events.DataChangedEvent;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationRowInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Handles a pushed status change: stores the current status code, notifies listeners and shows a
 * notification.
 */
@EBean
public class StatusNotificationProcessor implements INotificationProcessor {

    @RootContext
    Context mContext;

    @Bean
    StatusDatabaseManager mStatusDatabaseManager;

    /**
     * Set by the provider; if it is null, that null reaches both the initial-data request and the
     * notifier.
     */
    private String mModuleId;

    @Background
    @Override
    public void process(String messageContent, MessageOperationType operationType, NotificationPriorityType priorityType) {
        try {
            MessageContent messageContentModel = XmlUtils.deserialize(mContext, MessageContent.class, messageContent);
            int currentStatusCode = messageContentModel.getCurrentStatusCode();

            SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(mContext);
            // No status stored yet: the status list is missing as well, so ask for initial data.
            if (prefs.getCurrentStatusCode() == null)
                ServerRequester.getInstance().downloadInitialDataAsync(mModuleId);
            // The null check above must read the old code before this write replaces it.
            prefs.setCurrentStatusCode(currentStatusCode);
            prefs.setStatusRead(false);

            // Posted after both writes so that subscribers reading the preferences see the new
            // code and the unread flag.
            EventBus.getDefault().post(new DataChangedEvent());
            EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
            // The priority from the message is passed through unchanged, and the status name is
            // looked up only now, from whatever status table is stored at this moment.
            Notifier.getInstance().notify(mModuleId, priorityType, true, getCustomNotificationData(currentStatusCode));

        } catch (Exception exception) {
            StatusLogger.logException("ProcessData", exception);
        }
    }

    /**
     * One row: the status description in the device language, or its code when the status is not
     * stored.
     */
    private CustomNotificationData getCustomNotificationData(int statusCode) {
        // get returns null for a code not in the table; for example, code 7 arriving before any
        // initial data is stored gives the status name "7".
        Status status = mStatusDatabaseManager.get(statusCode);
        String statusName = status != null
                ? status.computeDescription(DeviceUtil.getDeviceLanguageCodeForServerOps(mContext))
                : String.valueOf(statusCode);

        ArrayList<CustomNotificationRowInfo> rows = new ArrayList<>();
        // The resource string serves as a format pattern whose single argument is the status name.
        rows.add(new CustomNotificationRowInfo(String.format(mContext.getString(R.string.status_popup_notification_message), statusName)));
        return new CustomNotificationData(rows);
    }

    /**
     * Call before process; the id selects the initial data download and the notification target.
     */
    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }
}
