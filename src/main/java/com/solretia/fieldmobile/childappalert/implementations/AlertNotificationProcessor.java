/*
 * Turns an incoming alert message into a stored Alert and a popup notification. process runs on a
 * background thread. For any operation other than DELETE, processMessage strips the content tag
 * and reads the XML with Simple XML's Persister. modifyFieldsValuesIfNecessary then fills blank
 * text with "-" and out-of-range coordinates with a shared default. Old alerts are trimmed to the
 * preference limit before the new one is added, and only a positive insert result leads to the
 * change events and the notifier call. setModuleId should be called before process, because
 * mModuleId is used for both trimming and notifying.
 */
package com.solretia.fieldmobile.childappalert.implementations;

import android.content.Context;
import android.content.res.Resources;

import com.solretia.fieldmobile.childappalert.AlertConstants;
import com.solretia.fieldmobile.childappalert.AlertLogger;
import com.solretia.fieldmobile.childappalert.data_access.AlertSharedPrefOps;
import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.childappalert.events.AlertDataChangedEvent;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.XmlUtil;
import com.solretia.fieldmobile.modulecommon.constants.CommonConstants;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;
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
import org.simpleframework.xml.core.Persister;

@EBean
public class AlertNotificationProcessor implements INotificationProcessor {
    /**
     * Supplies the resources for the popup rows and the context for the shared preference
     * instance.
     */
    @RootContext
    Context mContext;
    @Bean
    AlertServerDataAdapter mAlertServerDataAdapter;
    /**
     * Module id passed to deleteOldest and Notifier; it stays null until setModuleId is called.
     */
    private String mModuleId;

    /**
     * Any parse failure propagates as an Exception to process, which logs it and stores nothing.
     */
    private static Alert processMessage(String message) throws Exception {
        String xmlContent = XmlUtil.removeContentTag(message);

        final Persister s = new Persister();
        Alert alert = s.read(Alert.class, xmlContent);

        modifyFieldsValuesIfNecessary(alert);

        return alert;
    }

    /**
     * Normalizes the parsed alert in place so that display rows never receive empty text. The
     * bounds are inclusive: a latitude of 90 is kept, while 95 or -91 is replaced by the shared
     * invalid-coordinate default, and longitude is checked the same way against ±180.
     */
    private static void modifyFieldsValuesIfNecessary(Alert alert) {
        if (StringHelper.isNullOrEmpty(alert.getSubject())) alert.setSubject("-");
        if (StringHelper.isNullOrEmpty(alert.getMessage())) alert.setMessage("-");

        // The POI is optional; without it only the subject and message are normalized.
        if (alert.getPoi() != null) {
            if (StringHelper.isNullOrEmpty(alert.getPoi().getAddrNumber())) alert.getPoi().setAddrNumber("-");
            if (StringHelper.isNullOrEmpty(alert.getPoi().getAddrStreet())) alert.getPoi().setAddrStreet("-");
            if (StringHelper.isNullOrEmpty(alert.getPoi().getAddrZipcode())) alert.getPoi().setAddrZipcode("-");
            if (StringHelper.isNullOrEmpty(alert.getPoi().getCity())) alert.getPoi().setCity("-");
            if (StringHelper.isNullOrEmpty(alert.getPoi().getCountry())) alert.getPoi().setCountry("-");
            if (StringHelper.isNullOrEmpty(alert.getPoi().getName())) alert.getPoi().setName("-");
            if (alert.getPoi().getLatitude() > 90 || alert.getPoi().getLatitude() < -90)
                alert.getPoi().setLatitude(CommonConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE);
            if (alert.getPoi().getLongitude() > 180 || alert.getPoi().getLongitude() < -180)
                alert.getPoi().setLongitude(CommonConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE);
        }
    }

    public void setModuleId(String value) {
        mModuleId = value;
    }

    /**
     * Exceptions from parsing, database access or notifying are caught below and logged, so a bad
     * message is dropped without being rethrown. A DELETE operation passes through without any
     * action.
     */
    @Override
    @Background
    public void process(String data, MessageOperationType messageOperationType, NotificationPriorityType priorityType) {
        try {
            if (messageOperationType != MessageOperationType.DELETE) {
                Alert alertObj = processMessage(data);
                // do not save a POI if it has a zero latitude or longitude (otherwise the POI will not show up on map)
                if (alertObj.getIncludePoi() == 0 || (alertObj.getPoi() != null && (alertObj.getPoi().getLatitude() == 0 || alertObj.getPoi().getLongitude() == 0))) {
                    // The POI is also removed when includePoi is 0. With a null POI the
                    // notification later gets no third row and no map marker.
                    alertObj.setPoi(null);
                }

                // Trimming happens before the insert so the stored count ends at the limit. With
                // 50 stored and a limit of 50, nrAlertsToDrop is 0 and deleteOldest removes 1,
                // leaving 49 until the add brings the count back to 50. With 52 stored, 3 are
                // removed. Below the limit nothing is deleted.
                long nrAlerts = mAlertServerDataAdapter.getAlertsCount();
                long maxNrAlertPref = AlertSharedPrefOps.getInstance(mContext).getMaxNumberOfMessages();
                if (nrAlerts >= maxNrAlertPref) {
                    long nrAlertsToDrop = nrAlerts - maxNrAlertPref;
                    mAlertServerDataAdapter.deleteOldest(mModuleId, nrAlertsToDrop + 1);
                }

                // Events and the notification follow only a positive insert result, so a failed
                // insert leaves the list and the message counter untouched.
                if (mAlertServerDataAdapter.add(alertObj) > 0) {
                    EventBus.getDefault().post(new AlertDataChangedEvent());
                    EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
                    CustomNotificationData customData = getCustomNotificationData(alertObj);
                    Notifier.getInstance().notify(mModuleId, priorityType, false, customData);
                }
            }
        } catch (Exception e) {
            AlertLogger.logException("ProcessData", e);
        }
    }

    /**
     * Rows are always added in this order: subject, message, and then the POI name only when a POI
     * survived. The marker carries the POI coordinates plus the alert id and stays null without a
     * POI.
     */
    private CustomNotificationData getCustomNotificationData(Alert alertObj) {
        ArrayList<CustomNotificationRowInfo> rows = new ArrayList<>();
        rows.add(getFirstRow(alertObj));
        rows.add(getSecondRow(alertObj));
        CustomNotificationPoi marker = null;
        if (alertObj.getPoi() != null) {
            rows.add(getThirdRow(alertObj));
            marker = new CustomNotificationPoi(alertObj.getPoi().getLatitude(), alertObj.getPoi().getLongitude(), alertObj.getId());
        }
        return new CustomNotificationData(alertObj.getId(), rows, marker);
    }

    /**
     * Each row pairs one text with a color and a size from module resources; the three row
     * builders differ only in which field and which resource ids they use.
     */
    private CustomNotificationRowInfo getFirstRow(Alert alertObj) {
        Resources res = mContext.getResources();
        return new CustomNotificationRowInfo(
                alertObj.getSubject(),
                res.getColor(AlertConstants.Notifications.POPUP_ROW1_TEXT_COLOR_RES),
                res.getDimension(AlertConstants.Notifications.POPUP_ROW1_TEXT_SIZE_RES));
    }

    private CustomNotificationRowInfo getSecondRow(Alert alertObj) {
        Resources res = mContext.getResources();
        return new CustomNotificationRowInfo(
                alertObj.getMessage(),
                res.getColor(AlertConstants.Notifications.POPUP_ROW2_TEXT_COLOR_RES),
                res.getDimension(AlertConstants.Notifications.POPUP_ROW2_TEXT_SIZE_RES));
    }

    private CustomNotificationRowInfo getThirdRow(Alert alertObj) {
        Resources res = mContext.getResources();
        return new CustomNotificationRowInfo(
                alertObj.getPoi().getName(),
                res.getColor(AlertConstants.Notifications.POPUP_ROW3_TEXT_COLOR_RES),
                res.getDimension(AlertConstants.Notifications.POPUP_ROW3_TEXT_SIZE_RES));
    }
}
