/*
 * Applies the outcome of a sent work-order message to the local database: processAsync handles a
 * successful send and processFailureAsync a failed one. Both dispatch on the runtime class of the
 * response content (realize, employee assignment, status update) and read the work order's
 * external id. For the last two classes they compare the stored sending status to choose the next
 * one. After changing a row they post DataChangedEvent on the default EventBus so listeners can
 * reload that order. Both catch exceptions and write them to the work-order log.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.model.enums.WorkorderStatusType;
import com.solretia.fieldmobile.childappworkorder.model.response.RealizeWOContent;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateEmpAssignmentWOContent;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateWorkorderStatusWOContent;
import com.solretia.fieldmobile.childappworkorder.model.response.WorkorderResponseType;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.ShowWorkordersListEvent;
import com.solretia.fieldmobile.childappworkorder.modules.events.DataChangedEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Its context and database manager are injected, and the database manager is the only store either
 * handler touches.
 */
@EBean
public class ResponsesProcessor {

    @RootContext
    Context mContext;

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    /**
     * Moves the work order to the matching awaiting-confirmation sending status. Null content,
     * content of any other class or a null work order is ignored without logging.
     */
    @Background
    public void processAsync(Object responseContent) {
        try {
            if (responseContent != null ) {
                if (responseContent instanceof RealizeWOContent) {

                    RealizeWOContent gsonObject = (RealizeWOContent) responseContent;

                    if (gsonObject.getWorkorder() != null) {
                        // COMMIT and SIGN response type ids each map to their own
                        // awaiting-confirmation status; any other id changes nothing and posts no
                        // event.
                        if (gsonObject.getWorkorder().getResponseType() == WorkorderResponseType.COMMIT.getId()) {
                            mDatabaseManager.updateWorkorderSendingStatus(gsonObject.getWorkorder().getWorkorderExternalId(),
                                    WorkorderSendingStatusEnum.REALIZE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId());

                            // ShowWorkordersListEvent is posted only in this realize branch, never
                            // for assignment or status responses.
                            EventBus.getDefault().post(new DataChangedEvent(gsonObject.getWorkorder().getWorkorderExternalId()));
                            EventBus.getDefault().post(new ShowWorkordersListEvent());
                        } else if (gsonObject.getWorkorder().getResponseType() == WorkorderResponseType.SIGN.getId()) {
                            mDatabaseManager.updateWorkorderSendingStatus(gsonObject.getWorkorder().getWorkorderExternalId(),
                                    WorkorderSendingStatusEnum.SIGN_MSG_SENT_AWAITING_CONFIRMATION.getStatusId());

                            EventBus.getDefault().post(new DataChangedEvent(gsonObject.getWorkorder().getWorkorderExternalId()));
                            EventBus.getDefault().post(new ShowWorkordersListEvent());
                        }
                    }
                } else if (responseContent instanceof UpdateEmpAssignmentWOContent) {
                    UpdateEmpAssignmentWOContent gsonObject = (UpdateEmpAssignmentWOContent) responseContent;

                    if (gsonObject.getWorkorder() != null) {

                        String workorderId = gsonObject.getWorkorder().getWorkorderExternalId();

                        // Only an order still marked as sending a take or take-and-start message
                        // advances; for example, a stored SENDING_TAKE_AND_START_MSG becomes
                        // TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.
                        int currentSendingStatus = mDatabaseManager.getSendingStatus(workorderId);

                        if (currentSendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_MSG.getStatusId()) {

                            mDatabaseManager.updateWorkorderSendingStatus(workorderId, WorkorderSendingStatusEnum.TAKE_MSG_SENT_AWAITING_CONFIRMATION.getStatusId());
                        } else if (currentSendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId()) {
                            // Besides the sending status, this also sets the work status to
                            // IN_PROGRESS with the fixed label "In Progress" and colour "#800080".
                            mDatabaseManager.updateWorkorder(workorderId, WorkorderSendingStatusEnum.TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId(),
                                    WorkorderStatusType.IN_PROGRESS.getStatusCode(), "In Progress", "#800080");

                        }

                        // Posted whatever the stored status was, even when neither branch changed
                        // the row.
                        EventBus.getDefault().post(new DataChangedEvent(gsonObject.getWorkorder().getWorkorderExternalId()));
                    }
                } else if (responseContent instanceof UpdateWorkorderStatusWOContent) {
                    UpdateWorkorderStatusWOContent gsonObject = (UpdateWorkorderStatusWOContent) responseContent;

                    if (gsonObject.getWorkorder() != null) {

                        String workorderId = gsonObject.getWorkorder().getWorkorderExternalId();

                        int currentSendingStatus = mDatabaseManager.getSendingStatus(workorderId);

                        // Start and stop differ: start also sets IN_PROGRESS with the same fixed
                        // label and colour, while stop only changes the sending status.
                        if (currentSendingStatus == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId()) {
                            mDatabaseManager.updateWorkorder(workorderId, WorkorderSendingStatusEnum.START_MSG_SENT_AWAITING_CONFIRMATION.getStatusId(),
                                    WorkorderStatusType.IN_PROGRESS.getStatusCode(), "In Progress", "#800080");
                        } else if (currentSendingStatus == WorkorderSendingStatusEnum.SENDING_STOP_MSG.getStatusId()) {

                            mDatabaseManager.updateWorkorderSendingStatus(workorderId, WorkorderSendingStatusEnum.STOP_MSG_SENT_AWAITING_CONFIRMATION.getStatusId());
                        }

                        EventBus.getDefault().post(new DataChangedEvent(gsonObject.getWorkorder().getWorkorderExternalId()));
                    }
                }
            }
        } catch (Exception e) {
            // Any Exception from the database or the event bus ends processing and is only logged
            // under the tag "ProcessData"; nothing is rethrown.
            WorkOrderLogger.logException("ProcessData", e);
        }
    }

    /**
     * Rolls the work order back to an earlier sending status, using the same response classes as
     * processAsync. Null content skips even the try block.
     */
    @Background
    public void processFailureAsync(Object responseContent) {

        if (responseContent != null){
            try {
                if (responseContent instanceof RealizeWOContent) {

                    RealizeWOContent gsonObject = (RealizeWOContent) responseContent;

                    if (gsonObject.getWorkorder() != null) {
                        // A failed commit moves the order to WORK_STARTED. A failed sign keeps it
                        // REALIZED, passes false to updateWorkorder and calls updateSignature with
                        // true and -1L.
                        if (gsonObject.getWorkorder().getResponseType() == WorkorderResponseType.COMMIT.getId()) {
                            mDatabaseManager.updateWorkorderSendingStatus(gsonObject.getWorkorder().getWorkorderExternalId(),
                                    WorkorderSendingStatusEnum.WORK_STARTED.getStatusId());

                            EventBus.getDefault().post(new DataChangedEvent(gsonObject.getWorkorder().getWorkorderExternalId()));
                        } else if (gsonObject.getWorkorder().getResponseType() == WorkorderResponseType.SIGN.getId()) {
                            mDatabaseManager.updateWorkorder(gsonObject.getWorkorder().getWorkorderExternalId(),
                                 WorkorderSendingStatusEnum.REALIZED.getStatusId(), false );
                            mDatabaseManager.updateSignature(gsonObject.getWorkorder().getWorkorderExternalId(), true, -1L);

                            EventBus.getDefault().post(new DataChangedEvent(gsonObject.getWorkorder().getWorkorderExternalId()));
                        }
                    }
                } else if (responseContent instanceof UpdateEmpAssignmentWOContent) {
                    UpdateEmpAssignmentWOContent gsonObject = (UpdateEmpAssignmentWOContent) responseContent;

                    if (gsonObject.getWorkorder() != null) {

                        String workorderId = gsonObject.getWorkorder().getWorkorderExternalId();

                        int currentSendingStatus = mDatabaseManager.getSendingStatus(workorderId);

                        // Take and take-and-start failures both fall back to OPEN. For any other
                        // stored status the row is left as is and, unlike in processAsync, no
                        // event is posted.
                        if (currentSendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_MSG.getStatusId() ||
                                currentSendingStatus == WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId()) {

                            //revert the sending status back to open
                            mDatabaseManager.updateWorkorderSendingStatus(workorderId, WorkorderSendingStatusEnum.OPEN.getStatusId());

                            EventBus.getDefault().post(new DataChangedEvent(gsonObject.getWorkorder().getWorkorderExternalId()));                        }
                    }
                } else if (responseContent instanceof UpdateWorkorderStatusWOContent) {
                    UpdateWorkorderStatusWOContent gsonObject = (UpdateWorkorderStatusWOContent) responseContent;

                    if (gsonObject.getWorkorder() != null) {

                        String workorderId = gsonObject.getWorkorder().getWorkorderExternalId();

                        int currentSendingStatus = mDatabaseManager.getSendingStatus(workorderId);

                        // A failed start reverts to WORK_NOT_STARTED and a failed stop to
                        // WORK_STARTED. Each posts DataChangedEvent only when it changed the row.
                        if (currentSendingStatus == WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId()) {
                            //revert updating the status
                            mDatabaseManager.updateWorkorderSendingStatus(workorderId, WorkorderSendingStatusEnum.WORK_NOT_STARTED.getStatusId());

                            EventBus.getDefault().post(new DataChangedEvent(gsonObject.getWorkorder().getWorkorderExternalId()));
                        } else if (currentSendingStatus == WorkorderSendingStatusEnum.SENDING_STOP_MSG.getStatusId()) {

                            //revert updating the status
                             mDatabaseManager.updateWorkorderSendingStatus(workorderId, WorkorderSendingStatusEnum.WORK_STARTED.getStatusId());

                            EventBus.getDefault().post(new DataChangedEvent(gsonObject.getWorkorder().getWorkorderExternalId()));
                        }
                    }
                }
            } catch (Exception e) {
                // An Exception here stops the rollback part-way, so later steps such as
                // updateSignature or the event post are skipped.
                WorkOrderLogger.logException("ProcessData", e);
            }
        }
    }
}
