/*
 * Builds the performed-actions section data from a work order on a background thread and announces
 * it on the default EventBus. provideAsync reads the id, text and editability, wraps them in
 * SectionPerformedActionsData and posts a SectionPerformedActionsDataRetrievedEvent. Callers get
 * the result only through that event, never as a return value.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class SectionPerformedActionsDataProvider
{
    @Background
    public void provideAsync(WorkOrderDataObject workorder)
    {
        // A null work order is ignored, so nothing is posted and subscribers keep what they had.
        if (workorder != null)
        {
            try
            {
                SectionPerformedActionsData sectionData = new SectionPerformedActionsData(
                        workorder.getWorkOrderExternalId(), retrievePerformedActions(workorder), checkEditable(workorder));
                SectionPerformedActionsDataRetrievedEvent event = new SectionPerformedActionsDataRetrievedEvent(sectionData);
                EventBus.getDefault().post(event);
            }
            catch (Exception e)
            {
                // Any failure while reading or posting is logged and swallowed, and no event is
                // posted for that call.
                WorkOrderLogger.logException("UpdateView", e);
            }
        }
    }

    private static String retrievePerformedActions(@NonNull WorkOrderDataObject workOrder)
    {
        return workOrder.getPerformedActions();
    }

    private static boolean checkEditable(@NonNull WorkOrderDataObject workOrder)
    {
        return workOrder.isEditable();
    }
}
