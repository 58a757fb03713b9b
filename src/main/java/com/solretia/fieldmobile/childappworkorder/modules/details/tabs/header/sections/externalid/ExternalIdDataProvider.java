/*
 * Reads a work order's external id on a background thread and posts it on the default EventBus,
 * wrapped in a WorkorderOtherInfo inside a WorkorderOtherInfoDataRetrievedEvent. A null work order
 * posts nothing. Any exception while building or posting is logged instead of thrown.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.externalid;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class ExternalIdDataProvider {

    @Background
    public void provideAsync(WorkOrderDataObject workorder) {
        if (workorder != null) {
            try {
                WorkorderOtherInfo data = new WorkorderOtherInfo(retrieveExternalID(workorder));
                EventBus.getDefault().post(new WorkorderOtherInfoDataRetrievedEvent(data));
            } catch (Exception e) {
                WorkOrderLogger.logException("UpdateView", e);
            }
        }
    }

    private static String retrieveExternalID(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getWorkOrderExternalId();
    }
}
