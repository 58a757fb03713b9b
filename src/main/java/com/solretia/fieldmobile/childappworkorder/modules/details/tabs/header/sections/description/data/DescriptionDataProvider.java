/*
 * Reads a work order's description on a background thread and posts it, wrapped in a
 * WorkorderDescriptionDataRetrievedEvent, on the default EventBus for main-thread subscribers.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class DescriptionDataProvider {

    @Background
    public void provideAsync(WorkOrderDataObject workOrder) {
        // A null work order posts nothing, so no subscriber is called.
        if (workOrder == null) {
            return;
        }
        try {
            WorkorderDescriptionData data =
                    new WorkorderDescriptionData(retrieveDescription(workOrder));
            EventBus.getDefault().post(new WorkorderDescriptionDataRetrievedEvent(data));
        } catch (Exception e) {
            WorkOrderLogger.logException("UpdateView", e);
        }
    }

    private static String retrieveDescription(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getDescription();
    }
}
