/*
 * Turns a company-shifts XML string into a CompanyShiftsMessage and broadcasts it as a
 * CompanyShiftsDataRetrievedEvent on the default EventBus. The context used for parsing must be in
 * mContext before process runs. Parsing and posting run on the caller's thread, because process
 * has no @Background annotation.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappshift.ShiftLogger;
import com.solretia.fieldmobile.childappshift.domain_model.CompanyShiftsMessage;
import com.solretia.fieldmobile.childappshift.events.CompanyShiftsDataRetrievedEvent;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ICompanyShiftsProcessor;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ShiftCompanyShiftsProcessor implements ICompanyShiftsProcessor {

    @RootContext
    Context mContext;

    @Override
    public void process(String content) {
        try {
            CompanyShiftsMessage messageContentModel =
                    XmlUtils.deserialize(mContext, CompanyShiftsMessage.class, content);

            EventBus.getDefault().post(new CompanyShiftsDataRetrievedEvent(messageContentModel));

        } catch (Exception exception) {
            // A parse or post error is only logged, so in that case no event reaches subscribers.
            ShiftLogger.logException("ProcessData", exception);
        }
    }
}
