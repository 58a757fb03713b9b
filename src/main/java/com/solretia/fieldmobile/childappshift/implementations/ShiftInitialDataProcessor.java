/*
 * Takes the module's initial-data XML, stores its CurrentShift as the current shift number, marks
 * it unread and posts a DataChangedEvent. process is marked @Background, so it runs on a
 * background thread rather than on the caller's.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappshift.ShiftLogger;
import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappshift.domain_model.InitialDataContent;
import com.solretia.fieldmobile.childappshift.events.DataChangedEvent;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IInitialDataProcessor;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ShiftInitialDataProcessor implements IInitialDataProcessor {

    @RootContext
    Context mContext;

    @Override
    @Background
    public void process(String langCode, String content) {
        try {
            InitialDataContent intialDataContent = XmlUtils.deserialize(mContext, InitialDataContent.class, content);

            String currentShift = intialDataContent.getCurrentShift();
            // Stored before the event is posted, so subscribers that reload from preferences see
            // the new number.
            storeCurrentShift(currentShift);

            EventBus.getDefault().post(new DataChangedEvent());

        } catch (Exception exception) {
            // A parse failure, such as a missing CurrentShift element, is logged, and then nothing
            // is stored or posted.
            ShiftLogger.logException("ProcessData", exception);
        }
    }

    /**
     * Clearing the read flag lets ShiftModuleDetails.countUnreadMessages report 1 when the driver
     * has one vehicle.
     */
    private void storeCurrentShift(String currentShift) {
        SharedPreferencesOperations.getInstance(mContext).setCurrentShiftNumber(currentShift);
        SharedPreferencesOperations.getInstance(mContext).setShiftRead(false);
    }
}
