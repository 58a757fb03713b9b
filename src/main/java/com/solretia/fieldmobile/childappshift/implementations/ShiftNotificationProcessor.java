/*
 * Handles an incoming shift notification. It parses the XML payload, stores its CurrentShift as
 * the current shift number, marks it unread and posts a DataChangedEvent. When no shift was stored
 * before, it also asks ServerRequester for the module's initial data. For drivers with exactly one
 * vehicle it then posts ModuleNrMessagesChangedEvent and raises a notification with a single row
 * holding the formatted shift. setModuleId must be called before process, since the id goes to
 * both the server request and the notifier.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappshift.R;
import com.solretia.fieldmobile.childappshift.ShiftLogger;
import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappshift.domain_model.MessageContent;
import com.solretia.fieldmobile.childappshift.events.DataChangedEvent;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationRowInfo;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ShiftNotificationProcessor implements INotificationProcessor {

    @RootContext
    Context mContext;

    /**
     * Injected preference helper, read here only for the null check, while writes go through
     * SharedPreferencesOperations.getInstance.
     */
    @Bean
    SharedPreferencesOperations mSharedPrefs;

    private String mModuleId;

    @Background
    @Override
    public void process(String messageContent, MessageOperationType operationType, NotificationPriorityType priorityType) {
        try {
            MessageContent messageContentModel = XmlUtils.deserialize(mContext, MessageContent.class, messageContent);
            String currentShift = messageContentModel.getShift();
            // No shift stored yet: request the module's initial data as well
            if (mSharedPrefs.getCurrentShiftNumber() == null)
                ServerRequester.getInstance().downloadInitialDataAsync(mModuleId);
            // Writes the new number and resets the read flag, so
            // ShiftModuleDetails.countUnreadMessages can report 1.
            storeCurrentShift(currentShift);

            EventBus.getDefault().post(new DataChangedEvent());

            // With any other vehicle count the shift is stored quietly, with no unread-count event
            // and no notification.
            if (UserPreferences.getInstance().getVehiclesForDriver() == 1) {
                EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
                CustomNotificationData notificationData = getCustomNotificationData(currentShift);
                // priorityType from the caller is passed on unchanged to the notifier.
                Notifier.getInstance().notify(mModuleId, priorityType, true, notificationData);
            }

        } catch (Exception exception) {
            // A parse failure, such as a missing CurrentShift, is logged before anything is
            // stored, requested or posted.
            ShiftLogger.logException("ProcessData", exception);
        }
    }

    private void storeCurrentShift(String currentShift) {
        SharedPreferencesOperations.getInstance(mContext).setCurrentShiftNumber(currentShift);
        SharedPreferencesOperations.getInstance(mContext).setShiftRead(false);
    }

    /**
     * Builds data with one row from the shift_popup_notification_message format. For example, a
     * pattern such as "Shift %s" with shift "12" gives "Shift 12".
     */
    public CustomNotificationData getCustomNotificationData(String currentShift) {
        ArrayList<CustomNotificationRowInfo> rows = new ArrayList<>();
        rows.add(new CustomNotificationRowInfo(String.format(mContext.getString(R.string.shift_popup_notification_message), currentShift)));
        return new CustomNotificationData(rows);
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }
}
