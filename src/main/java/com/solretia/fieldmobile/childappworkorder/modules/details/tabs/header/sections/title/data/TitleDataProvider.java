/*
 * Builds the text and error list for a work order's title section and delivers them through the
 * default EventBus. provideAsync combines three things into a WorkorderTitleData: a "reference,
 * subject" title, a date-and-time string for the header, and the stored error messages for the
 * order's external id. It then posts that data wrapped in a WorkorderTitleDataRetrievedEvent.
 * Subscribers get the result only through that event.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ErrorMessagesDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Retrieves data which is used in workorder title section
 */
@EBean()
public class TitleDataProvider {

    /**
     * Must be set before provideAsync runs, because retriveErrorMessages dereferences it for every
     * non-null order.
     */
    @Bean WorkOrderDatabaseManager mDatabaseManager;

    @Background
    public void provideAsync(WorkOrderDataObject workorder) {
        // A null order posts nothing, so subscribers receive no event at all rather than an empty
        // one.
        if (workorder != null) {
            try {
                WorkorderTitleData workorderTitleData
                        = new WorkorderTitleData(retrieveFormattedTitle(workorder),
                        retrieveFormattedDateAndTime(workorder), retriveErrorMessages(workorder.getWorkOrderExternalId()));
                EventBus.getDefault().post(new WorkorderTitleDataRetrievedEvent(workorderTitleData));
            } catch (Exception e) {
                // Any exception while building the data is logged under the "UpdateView" tag, and
                // no event is posted.
                WorkOrderLogger.logException("UpdateView", e);
            }
        }
    }

    private static String retrieveFormattedTitle(@NonNull WorkOrderDataObject workOrder) {
        // Plain concatenation: reference "A12" and subject "Pump" give "A12, Pump"; a null part
        // appears as the text "null".
        return workOrder.getReference()+", "+workOrder.getSubject();
    }

    private static CharSequence retrieveFormattedDateAndTime(@NonNull WorkOrderDataObject workOrder) {
        return DateTimeHelper.getFormattedDateAndTimeForHeader(workOrder.getStartDate(), workOrder.getEndDate(),
                workOrder.getStartDateInMillis(), workOrder.getEndDateInMillis());
    }

    private List<ErrorMessagesDataObject> retriveErrorMessages(String externalId) {
            List<ErrorMessagesDataObject> messages = null;
        try {
            // If the lookup throws, the exception is dropped and null is returned, so the title
            // data then carries a null list instead of an empty one.
            messages = mDatabaseManager.getErrorMessagesByExternalID(externalId);
        } catch (Exception e) { }
        return messages;
    }
}
