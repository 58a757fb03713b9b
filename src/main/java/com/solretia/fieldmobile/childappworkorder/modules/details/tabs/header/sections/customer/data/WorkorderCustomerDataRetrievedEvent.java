/*
 * Wraps one WorkorderCustomerData so EventBus handlers can subscribe by this event type.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.customer.data;

public class WorkorderCustomerDataRetrievedEvent {

    private WorkorderCustomerData mData;

    public WorkorderCustomerDataRetrievedEvent(WorkorderCustomerData data) {
        mData = data;
    }

    public WorkorderCustomerData getData() {
        return mData;
    }
}
