/*
 * Builds the customer and contact block of a work order off the main thread and broadcasts it.
 * provideAsync copies five strings from a WorkOrderDataObject into a WorkorderCustomerData, wraps
 * that in a WorkorderCustomerDataRetrievedEvent and posts it on the default EventBus, where a
 * main-thread subscriber can pick it up. Each static retrieve helper reads exactly one getter of
 * the work order.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.customer.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class CustomerDataProvider {

    @Background
    public void provideAsync(WorkOrderDataObject workOrder) {
        // A null work order returns at once and posts nothing, so no subscriber is called.
        if (workOrder == null) {
            return;
        }
        try {
            WorkorderCustomerData data = new WorkorderCustomerData(
                    retrieveCustomerName(workOrder),
                    retrieveContactName(workOrder),
                    retrieveContactPhoneNumber(workOrder),
                    retrieveContactEmail(workOrder),
                    retrieveContactInfo(workOrder));
            EventBus.getDefault().post(new WorkorderCustomerDataRetrievedEvent(data));
        } catch (Exception e) {
            WorkOrderLogger.logException("UpdateView", e);
        }
    }

    private static String retrieveCustomerName(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getCustomerName();
    }

    private static String retrieveContactName(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getContactName();
    }

    private static String retrieveContactPhoneNumber(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getContactPhoneNumber();
    }

    private static String retrieveContactEmail(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getContactEmail();
    }

    private static String retrieveContactInfo(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getContactInfo();
    }
}
