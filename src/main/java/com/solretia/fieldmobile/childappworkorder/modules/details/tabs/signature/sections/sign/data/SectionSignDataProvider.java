/*
 * Builds SectionSignData for one work order and publishes it on the default EventBus as
 * SectionSignDataRetrievedEvent. provideAsync loads the signature record by external id, and
 * static helpers turn the work order's status and editable flag, plus the signature's name, bytes,
 * date and editable flag, into display values. A null work order, a missing signature or an
 * exception produces no event.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderSignatureDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.helpers.StringHelper;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SectionSignDataProvider {

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    @Background
    public void provideAsync(WorkOrderDataObject workorder) {
        // A null work order is ignored, with nothing logged or posted.
        if (workorder != null) {
            final WorkOrderSignatureDataObject signature;
            try {
                signature = mDatabaseManager.getSignature(workorder.getWorkOrderExternalId());
                // Without a stored signature, subscribers receive nothing for this call.
                if (signature != null) {

                    // The title joins reference and subject with ", ". Java string concatenation
                    // turns a null part into the text "null".
                    SectionSignData workorderTitleData = new SectionSignData(
                            workorder.getWorkOrderExternalId(),
                            retrieveSignatureName(signature),
                            retrieveSignatureBytes(signature),
                            retrieveSignatureDate(workorder, signature),
                            checkSignatureAndWorkorderEditable(workorder, signature),
                            checkSignatureEditable(signature),
                            checkSignatureOrWorkorderEditable(workorder, signature),
                            workorder.getReference() + ", " + workorder.getSubject(),
                            getPerformedActions(workorder),
                            workorder.isWorkCompleted()
                    );

                    // With EventBus's default thread mode, subscribers run on this background
                    // thread.
                    EventBus.getDefault().post(new SectionSignDataRetrievedEvent(workorderTitleData));

                }
            } catch (Exception e) {
                // Every Exception from the query or the helpers is logged and swallowed, so
                // SectionSignDataProvider_'s handler sees only Errors.
                WorkOrderLogger.logException("UpdateView", e);
            }
        }
    }

    /**
     * "-" counts as no name, so both null and "-" become "".
     */
    private static String retrieveSignatureName(@NonNull WorkOrderSignatureDataObject signature) {
        return isSigerNameValid(signature) ? signature.getName() : "";
    }

    private static boolean isSigerNameValid(@NonNull WorkOrderSignatureDataObject signature) {
        return (signature.getName() != null && !signature.getName().equals("-"));
    }

    private static byte[] retrieveSignatureBytes(@NonNull WorkOrderSignatureDataObject signature) {
        return signature.getSignature();
    }

    /**
     * SIGNED always builds a Date, even from a stored -1, while READONLY needs a value other than
     * -1. For example, READONLY with -1 gives null. Every other status gives null.
     */
    private static Date retrieveSignatureDate(@NonNull WorkOrderDataObject workOrder,
                                             @NonNull WorkOrderSignatureDataObject signature) {
        if (isSendingStatusSigned(workOrder) ||
                (isSendingStatusReadonly(workOrder) && isSignatureDateValid(signature))
                ) {
            return new Date(signature.getDate());
        } else {
            return null;
        }
    }

    private static boolean isSendingStatusSigned(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getSendingStatus() == WorkorderSendingStatusEnum.SIGNED.getStatusId();
    }

    private static boolean isSendingStatusReadonly(@NonNull WorkOrderDataObject workOrder) {
        return workOrder.getSendingStatus() == WorkorderSendingStatusEnum.READONLY.getStatusId();
    }

    private static boolean isSignatureDateValid(WorkOrderSignatureDataObject signature) {
        return signature.getDate() != -1L;
    }

    /**
     * Needs an editable signature plus an editable or REALIZED work order. For example, an
     * editable signature with a non-editable REALIZED work order gives true, while a non-editable
     * signature always gives false.
     */
    private static boolean checkSignatureAndWorkorderEditable(@NonNull WorkOrderDataObject workOrder,
                                                              @NonNull WorkOrderSignatureDataObject signature) {

        final boolean isSignatureEditable = signature.isEditable();
        final int workorderSendingStatus = workOrder.getSendingStatus();

        return isSignatureEditable &&
                (workOrder.isEditable()
                        || workorderSendingStatus == WorkorderSendingStatusEnum.REALIZED.getStatusId());

    }

    /**
     * Any one of the three conditions makes this true; it is false only when all three fail.
     */
    private static boolean checkSignatureOrWorkorderEditable(@NonNull WorkOrderDataObject workOrder,
                                                             @NonNull WorkOrderSignatureDataObject signature){
        final boolean isSignatureEditable = signature.isEditable();
        final int workorderSendingStatus = workOrder.getSendingStatus();

        return isSignatureEditable ||
                workOrder.isEditable() ||
                workorderSendingStatus == WorkorderSendingStatusEnum.REALIZED.getStatusId();
    }

    /**
     * A null signature counts as not editable.
     */
    private static boolean checkSignatureEditable(WorkOrderSignatureDataObject signature) {
        return signature != null && signature.isEditable();
    }

    /**
     * Null or empty text becomes "-", the reverse of the name helper, which turns "-" into "".
     */
    public String getPerformedActions(WorkOrderDataObject workOrder) {
        return StringHelper.isNullOrEmpty(workOrder.getPerformedActions()) ?
                "-" : workOrder.getPerformedActions();
    }

}
