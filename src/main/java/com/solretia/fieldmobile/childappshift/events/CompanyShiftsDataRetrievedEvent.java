/*
 * Event that ShiftCompanyShiftsProcessor posts on the default EventBus, carrying the parsed
 * company shifts message to subscribers.
 */
package com.solretia.fieldmobile.childappshift.events;

import com.solretia.fieldmobile.childappshift.domain_model.CompanyShiftsMessage;

public class CompanyShiftsDataRetrievedEvent {

    CompanyShiftsMessage mShiftsMessage;

    public CompanyShiftsDataRetrievedEvent(CompanyShiftsMessage shiftsMessage) {
        mShiftsMessage = shiftsMessage;
    }

    public CompanyShiftsMessage getShiftsMessage() {
        return mShiftsMessage;
    }
}
