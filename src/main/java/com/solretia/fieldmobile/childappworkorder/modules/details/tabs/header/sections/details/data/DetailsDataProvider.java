/*
 * Reads the header details of a work order on a background thread and publishes them on the
 * default EventBus. provideAsync copies eight values, each through its own private static reader,
 * into a WorkorderDetailsData, wraps that in a WorkorderDetailsDataRetrievedEvent and posts it.
 * Subscribers therefore receive a snapshot of the values rather than the work-order object. A null
 * work order, or any exception while reading, produces no event.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.details.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class DetailsDataProvider {

    @Background
    public void provideAsync(WorkOrderDataObject workorder) {
        if (workorder == null) {
            return;
        }

        // Any exception from the getters is logged under the tag "UpdateView" and swallowed, so
        // subscribers get no event for that call.
        try {
            // The argument order must match the WorkorderDetailsData constructor: priority, type,
            // subtype, status, project number, project name, label name, label color. Six of the
            // values are strings, so swapping two of them still compiles and silently mislabels
            // the header.
            WorkorderDetailsData data = new WorkorderDetailsData(retrieveWorkOrderPriority(workorder),
                    retrieveWorkOrderTypeName(workorder),
                    retrieveWorkOrderSubtypeName(workorder),
                    retrieveWorkOrderStatusName(workorder),
                    retrieveProjectNumber(workorder),
                    retrieveProjectName(workorder),
                    retrieveLabelName(workorder),
                    retrieveLabelColor(workorder));

            EventBus.getDefault().post(new WorkorderDetailsDataRetrievedEvent(data));
        } catch (Exception e) {
            WorkOrderLogger.logException("UpdateView", e);
        }
    }

    /**
     * Each reader returns one getter's value unchanged, so null strings pass through into the
     * snapshot.
     */
    private static int retrieveWorkOrderPriority(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getWorkOrderPriority();
    }

    private static String retrieveWorkOrderTypeName(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getWorkOrderTypeName();

    }

    private static String retrieveWorkOrderSubtypeName(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getWorkOrderSubtypeName();
    }

    private static String retrieveWorkOrderStatusName(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getWorkOrderStatusName();
    }

    private static String retrieveProjectNumber(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getProjectNumber();
    }

    private static String retrieveProjectName(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getProjectName();
    }

    private static String retrieveLabelName(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getLabelName();
    }

    private static int retrieveLabelColor(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getLabelColor();
    }
}
