/*
 * Carries out the fixed action bar commands of the work order detail screen for the work order
 * whose external id is stored in shared preferences: realize, start, stop, take or take-and-start,
 * add an item and approve the signature. The status commands load the work order and snapshot it
 * with getCopy. They then change status fields in memory, save them through the database manager
 * and post a WorkorderSendingStatusChangedEvent on the default EventBus. Finally they start a new
 * Thread running a sender runnable that is handed a restore Callable, which writes the snapshot
 * back. A missing id or work order produces a toast, and each public entry point logs and swallows
 * any Exception.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderSignatureDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderStatusColorEnum;
import com.solretia.fieldmobile.childappworkorder.helpers.StringHelper;
import com.solretia.fieldmobile.childappworkorder.model.enums.WorkorderStatusType;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateEmpAssignmentAction;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateWorkorderStatusType;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.ItemInsertedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.SignatureApprovedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.WorkorderSendingStatusChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionUpdateEmpAssignmentEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappworkorder.tasks.SendCommitResponseRunnable;
import com.solretia.fieldmobile.childappworkorder.tasks.SendUpdateEmpAssignmentResponseRunnable;
import com.solretia.fieldmobile.childappworkorder.tasks.SendUpdateWorkorderStatusResponseRunnable;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class StaticActionbarOperationController {

    /**
     * Used only by the Log.e call in sendStartWorkResponse.
     */
    private static final String TAG = "StaticAbOpController";

    @RootContext
    Context mContext;

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    @Bean
    SharedPreferencesOperations mSharedPreferences;

    @Bean
    ConfigurationHandler mConfigurationHandler;

    /**
     * Stays null until setModuleId is called, and alertMissingWorkorder calls contains on it, so
     * it must be set before any command can reach that toast.
     */
    private String mModuleId;

    /**
     * Runs on a background thread via the subclass; the event argument is not read.
     */
    @Background
    public void handleRealizeEvent(StaticAbActionRealizeEvent event) {
        try {
            String woExId = mSharedPreferences.getSelectedWorkOrderExternalId();
            if (woExId != null) {
                WorkOrderDataObject currentWorkorder = mDatabaseManager.getWorkorder(woExId);
                if (currentWorkorder != null) {
                    WorkOrderSignatureDataObject signatureDataObject = mDatabaseManager.getSignature(woExId);
                    // The copies are taken before any field changes, so the restore Callable below
                    // sees the pre-realize values.
                    final WorkOrderDataObject workOrderCopy = currentWorkorder.getCopy();
                    final WorkOrderSignatureDataObject signatureCopy = signatureDataObject != null ? signatureDataObject.getCopy() : null;
                    currentWorkorder.setSendingStatus(WorkorderSendingStatusEnum.SENDING_REALIZE_MSG.getStatusId());
                    currentWorkorder.setWorkOrderStatusName("Processed");
                    currentWorkorder.setWorkorderStatusColor(WorkorderStatusColorEnum.getStatusColorForDisplay(currentWorkorder.getWorkOrderStatusName()));
                    currentWorkorder.setHasSyncIssues(true);
                    // The sending status is written on its own first, and then the whole object is
                    // saved with the Processed name, color and sync flag.
                    mDatabaseManager.updateWorkorderSendingStatus(currentWorkorder.getWorkOrderExternalId(), currentWorkorder.getSendingStatus());
                    mDatabaseManager.updateWorkorder(currentWorkorder);

                    EventBus.getDefault().post(new WorkorderSendingStatusChangedEvent(currentWorkorder, false));

                    // Passing false for sendOnlyTheSignature commits the full work order; on
                    // failure the Callable writes back only the snapshot's sending status, so the
                    // Processed name and color stay in the database.
                    sendCommitResponse(currentWorkorder, signatureDataObject, false, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            mDatabaseManager.updateWorkorderSendingStatus(workOrderCopy.getWorkOrderExternalId(), workOrderCopy.getSendingStatus());
                            EventBus.getDefault().post(new WorkorderSendingStatusChangedEvent(workOrderCopy, false));
                            return null;
                        }
                    });
                } else {
                    alertMissingWorkorder();
                }
            } else {
                alertMissingWorkorder();
            }
        } catch (Exception exception) {
            WorkOrderLogger.logException("UpdateView", exception);
        }
    }

    public void sendStartWorkResponse() {
        try {
            String woExId = mSharedPreferences.getSelectedWorkOrderExternalId();
            if (woExId != null) {
                final WorkOrderDataObject workorder = mDatabaseManager.getWorkorder(woExId);
                if (workorder != null) {
                    // Snapshot of every field before the start changes, which the restore Callable
                    // saves back whole.
                    final WorkOrderDataObject workorderCopyToRestore =  workorder.getCopy();
                    workorder.setSendingStatus(WorkorderSendingStatusEnum.SENDING_START_MSG.getStatusId());
                    workorder.setWorkCompleted(true);
                    workorder.setHasSyncIssues(true);
                    workorder.setWorkOrderStatusCode(WorkorderStatusType.IN_PROGRESS.getStatusCode());
                    workorder.setWorkOrderStatusName("In Progress");
                    workorder.setWorkorderStatusColor(WorkorderStatusColorEnum.getStatusColorForDisplay(workorder.getWorkOrderStatusName()));
                    // Start time is the device's current epoch millis and also becomes the date of
                    // any auto-created allocation.
                    workorder.setTimeWorkStarted(Calendar.getInstance().getTimeInMillis());

                    // An allocation is created only when the work order has none, a hour type code
                    // is found and the allocations tab is available. Example: an empty preference
                    // falls back to getFirstHourTypeCode, and if that is also null or empty no
                    // allocation is made.
                    if (mDatabaseManager.getAllocationCount(workorder.getWorkOrderExternalId()) == 0) {
                        String hourTypeCode = mSharedPreferences.getDefaultHourTypeCode();
                        if (StringHelper.isNullOrEmpty(hourTypeCode)) {
                            hourTypeCode = mDatabaseManager.getFirstHourTypeCode();
                        }

                        if (!StringHelper.isNullOrEmpty(hourTypeCode)
                                && mConfigurationHandler.isTabAvailable("allocations")) {
                            WorkOrderAllocationDataObject newAllocation = new WorkOrderAllocationDataObject();
                            newAllocation.setHourTypeCode(hourTypeCode);
                            newAllocation.setEmployeeNumber(UserPreferences.getInstance().getCurrentAuthEmployeeNumber());
                            newAllocation.setWorkorderExternalId(workorder.getWorkOrderExternalId());
                            newAllocation.setDateMillis(workorder.getTimeWorkStarted());
                            mDatabaseManager.createOrUpdateAllocation(newAllocation);
                        }
                    }

                    // The work order is saved before the time tracking row and the event, so
                    // listeners read the In Progress state. The restore Callable rewrites only the
                    // work order row, and the allocation and time tracking rows created here
                    // remain.
                    mDatabaseManager.updateWorkorder(workorder);
                    addTimeTracking(workorder.getWorkOrderExternalId());
                    EventBus.getDefault().post(new WorkorderSendingStatusChangedEvent(workorder, true));
                    // The second event argument is true on this path, as in the take-and-start
                    // branch, and false on the realize, stop and signature paths.
                    new Thread(new SendUpdateWorkorderStatusResponseRunnable(mModuleId, mContext, workorder,
                            UpdateWorkorderStatusType.START, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            mDatabaseManager.updateWorkorder(workorderCopyToRestore);
                            EventBus.getDefault().post(new WorkorderSendingStatusChangedEvent(workorderCopyToRestore, true));
                            return null;
                        }
                    })).start();
                } else {
                    alertMissingWorkorder();
                }
            } else {
                alertMissingWorkorder();
            }
        } catch (Exception ext) {
            WorkOrderLogger.logException("UpdateView", ext);
            Log.e(TAG, "sendStartWorkResponse", ext);
        }
    }

    /**
     * Like sendStartWorkResponse, this runs its database work on the caller's thread.
     */
    public void sendStopWorkResponse() {
        try {
            String woExId = mSharedPreferences.getSelectedWorkOrderExternalId();
            if (woExId != null) {
                final WorkOrderDataObject workorder = mDatabaseManager.getWorkorder(woExId);
                if (workorder != null) {
                    // Only the previous sending status is kept for restoring, not a full snapshot.
                    final int existingSendingStatus = workorder.getSendingStatus();
                    workorder.setSendingStatus(WorkorderSendingStatusEnum.SENDING_STOP_MSG.getStatusId());
                    mDatabaseManager.updateWorkorderSendingStatus(workorder.getWorkOrderExternalId(), workorder.getSendingStatus());
                    workorder.setWorkOrderStatusName("Planned");
                    workorder.setWorkorderStatusColor(WorkorderStatusColorEnum.getStatusColorForDisplay(workorder.getWorkOrderStatusName()));
                    workorder.setHasSyncIssues(true);

                    mDatabaseManager.updateWorkorder(workorder);
                    // The copy is taken after the changes, so the event carries the Planned state
                    // rather than a pre-stop snapshot.
                    final WorkOrderDataObject workorderCopy = workorder.getCopy();
                    EventBus.getDefault().post(new WorkorderSendingStatusChangedEvent(workorderCopy, false));
                    new Thread(new SendUpdateWorkorderStatusResponseRunnable(mModuleId, mContext, workorder,
                            UpdateWorkorderStatusType.STOP, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            // Restoring sets the old sending status on the in-memory object and in
                            // the database; the Planned name, color and sync flag written above
                            // stay.
                            workorder.setSendingStatus(existingSendingStatus);
                            mDatabaseManager.updateWorkorderSendingStatus(workorder.getWorkOrderExternalId(), existingSendingStatus);
                            EventBus.getDefault().post(new WorkorderSendingStatusChangedEvent(workorder, false));
                            return null;
                        }
                    })).start();
                } else {
                    alertMissingWorkorder();
                }
            } else {
                alertMissingWorkorder();
            }
        } catch (Exception exception) {
            WorkOrderLogger.logException("UpdateView", exception);
        }
    }

    /**
     * Handles an employee assignment action on the caller's thread, choosing take-and-start or
     * take-only from the action id.
     */
    public void onStaticAbActionUpdateEmpAssignmentEvent(final StaticAbActionUpdateEmpAssignmentEvent event) {
        try {
            // Declared final and assigned exactly once in each branch, so the anonymous Callable
            // can read it.
            final boolean isStartWork;
            String woExId = mSharedPreferences.getSelectedWorkOrderExternalId();
            if (woExId != null) {
                final WorkOrderDataObject workorder = mDatabaseManager.getWorkorder(woExId);
                if (workorder != null) {
                    final WorkOrderDataObject workorderCopyToRestore = workorder.getCopy();
                    // These three action ids count as take-and-start; any other id takes the
                    // branch that assigns without starting.
                    if (event.getAction().getId() == UpdateEmpAssignmentAction.SET_ASSIGNED_REMOVE_OTHER_ASSIGNMENTS_START_PROGRESS.getId()
                            || event.getAction().getId() == UpdateEmpAssignmentAction.SET_ASSIGNED_SET_READONLY_START_PROGRESS.getId()
                            || event.getAction().getId() == UpdateEmpAssignmentAction.SET_ASSIGNED_START_PROGRESS.getId()) {
                        workorder.setSendingStatus(WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG.getStatusId());
                        workorder.setWorkCompleted(true);
                        workorder.setHasSyncIssues(true);
                        workorder.setWorkOrderStatusCode(WorkorderStatusType.IN_PROGRESS.getStatusCode());
                        workorder.setWorkOrderStatusName("In Progress");
                        workorder.setWorkorderStatusColor(WorkorderStatusColorEnum.getStatusColorForDisplay(workorder.getWorkOrderStatusName()));
                        workorder.setTimeWorkStarted(Calendar.getInstance().getTimeInMillis());
                        isStartWork = true;

                        // Same allocation rule as sendStartWorkResponse: only when none exist,
                        // with the preference hour type first and the database's first hour type
                        // as fallback.
                        if (mDatabaseManager.getAllocationCount(workorder.getWorkOrderExternalId()) == 0) {
                            String hourTypeCode = mSharedPreferences.getDefaultHourTypeCode();
                            if (StringHelper.isNullOrEmpty(hourTypeCode)) {
                                hourTypeCode = mDatabaseManager.getFirstHourTypeCode();
                            }

                            if (!StringHelper.isNullOrEmpty(hourTypeCode)
                                    && mConfigurationHandler.isTabAvailable("allocations")) {
                                WorkOrderAllocationDataObject newAllocation = new WorkOrderAllocationDataObject();
                                newAllocation.setHourTypeCode(hourTypeCode);
                                newAllocation.setEmployeeNumber(UserPreferences.getInstance().getCurrentAuthEmployeeNumber());
                                newAllocation.setWorkorderExternalId(workorder.getWorkOrderExternalId());
                                newAllocation.setDateMillis(workorder.getTimeWorkStarted());
                                mDatabaseManager.createOrUpdateAllocation(newAllocation);
                            }
                        }

                        addTimeTracking(workorder.getWorkOrderExternalId());
                    } else {
                        // The take-only path sets the ASSIGNED code with the Planned name and adds
                        // no allocation or time tracking.
                        workorder.setSendingStatus(WorkorderSendingStatusEnum.SENDING_TAKE_MSG.getStatusId());
                        workorder.setWorkOrderStatusCode(WorkorderStatusType.ASSIGNED.getStatusCode());
                        workorder.setWorkOrderStatusName("Planned");
                        isStartWork = false;
                    }

                    // Saved before the event and the sender thread; the restore Callable writes
                    // the whole pre-action snapshot back.
                    mDatabaseManager.updateWorkorder(workorder);
                    EventBus.getDefault().post(new WorkorderSendingStatusChangedEvent(workorder, isStartWork));
                    new Thread(new SendUpdateEmpAssignmentResponseRunnable(mModuleId, mContext, workorder,
                            event.getAction(), new Callable() {
                        @Override
                        public Object call() throws Exception {
                            mDatabaseManager.updateWorkorder(workorderCopyToRestore);
                            EventBus.getDefault().post(new WorkorderSendingStatusChangedEvent(workorderCopyToRestore, isStartWork));
                            return null;
                        }
                    })).start();
                } else {
                    alertMissingWorkorder();
                }
            } else {
                alertMissingWorkorder();
            }
        } catch (Exception exception) {
            WorkOrderLogger.logException("UpdateView", exception);
        }
    }


    /**
     * Runs on a background thread via the subclass, and only inserts when the selected work order
     * still exists in the database.
     */
    @Background
    public void insertItem(String itemDescription) {
        try {
            //get the work order id
            String woExId = mSharedPreferences.getSelectedWorkOrderExternalId();
            if (woExId != null) {
                WorkOrderDataObject currentWorkorder = mDatabaseManager.getWorkorder(woExId);
                if (currentWorkorder != null) {
                    // Every item inserted here gets the fixed 1.0 value together with the given
                    // description.
                    ItemDataObject dataObject = new ItemDataObject(woExId, 1.0, itemDescription);
                    mDatabaseManager.insertItem(dataObject);
                    EventBus.getDefault().post(new ItemInsertedEvent(dataObject));
                } else {
                    alertMissingWorkorder();
                }
            } else {
                alertMissingWorkorder();
            }
        } catch (Exception exception) {
            WorkOrderLogger.logException("UpdateView", exception);
        }

    }

    /**
     * Approves the stored signature only when it has image bytes and a usable signer name,
     * otherwise it shows a toast through the passed context.
     */
    public void approveSignatureOrNotify(Context context) {
        try {
            String woExId = mSharedPreferences.getSelectedWorkOrderExternalId();
            if (woExId != null) {
                WorkOrderDataObject workOrderDataObject = mDatabaseManager.getWorkorder(woExId);
                if (workOrderDataObject != null) {
                    WorkOrderSignatureDataObject signatureDataObject = mDatabaseManager.getSignature(woExId);
                    // With no stored signature nothing is shown and no SignatureApprovedEvent is
                    // posted.
                    if (signatureDataObject != null) {
                        boolean isSignatureSent = false;
                        byte[] signaturePNGByteArray = signatureDataObject.getSignature();
                        String signerName = retrieveSignatureName(signatureDataObject);

                        // A null image or an empty signer name shows the toast, and
                        // isSignatureSent stays false.
                        if (isSignatureImageAvailable(signaturePNGByteArray) && !signerName.isEmpty()) {
                            isSignatureSent = onSignatureApproved(workOrderDataObject, signatureDataObject);
                        } else {
                            alertSignatureAndNameRequired(context);
                        }
                        // Posted on both paths, with true only when onSignatureApproved started a
                        // send.
                        EventBus.getDefault().post(new SignatureApprovedEvent(isSignatureSent));
                    }
                } else {
                    alertMissingWorkorder();
                }
            } else {
                alertMissingWorkorder();
            }
        } catch (Exception exception) {
            WorkOrderLogger.logException("UpdateView", exception);
        }
    }

    /**
     * Called from background threads too; the subclass posts it to the main thread. A module id
     * containing "police" selects the secondary error text.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void alertMissingWorkorder() {
        Toast.makeText(
                mContext, mContext.getString(
                mModuleId.contains("police")
                        ? R.string.workorder_secondary_txt_details_section_realize_workorder_error_workorder_null
                        : R.string.workorder_txt_details_section_realize_workorder_error_workorder_null),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call starts its own new Thread; callOnError is handed to SendCommitResponseRunnable.
     */
    private void sendCommitResponse(WorkOrderDataObject currentWorkOrderDataObject,
                                    WorkOrderSignatureDataObject workOrderSignatureDataObject, boolean sendOnlyTheSignature, Callable callOnError) {
        new Thread(new SendCommitResponseRunnable(mModuleId, mContext, currentWorkOrderDataObject, workOrderSignatureDataObject, sendOnlyTheSignature, callOnError)).start();
    }

    /**
     * Opens a time tracking row starting at the current minute. Example: 10:42:37.512 becomes
     * 10:42:00.512, because only the seconds field is zeroed and milliseconds are kept.
     */
    void addTimeTracking(@NonNull String workorderExternalId) throws SQLException {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        long startDateInMillis = calendar.getTimeInMillis();
        // The same start millis fill the second and fourth constructor arguments, and -1L fills
        // the third and fifth.
        TimeTrackingDataObject timeTracking = new TimeTrackingDataObject(workorderExternalId, startDateInMillis, -1L, startDateInMillis, -1L);
        mDatabaseManager.createOrUpdateTimeTracking(timeTracking);
    }

    /**
     * Checks only for non-null, so an empty byte array counts as available.
     */
    private static boolean isSignatureImageAvailable(byte[] signaturePNGByteArray) {
        return signaturePNGByteArray != null;
    }

    private static String retrieveSignatureName(@NonNull WorkOrderSignatureDataObject workOrderSignatureDataObject) {
        return isSignatureNameValid(workOrderSignatureDataObject) ? workOrderSignatureDataObject.getName() : "";
    }

    /**
     * Rejects null, exactly "-" and names made only of whitespace such as "   ". An empty name
     * passes here, but retrieveSignatureName then returns "", which the caller's isEmpty check
     * rejects.
     */
    private static boolean isSignatureNameValid(@NonNull WorkOrderSignatureDataObject workOrderSignatureDataObject) {
        return workOrderSignatureDataObject.getName() != null && !workOrderSignatureDataObject.getName().equals("-") && !workOrderSignatureDataObject.getName().matches("\\s+");
    }

    /**
     * Uses the context argument rather than mContext; the subclass runs it on the main thread.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void alertSignatureAndNameRequired(Context context) {
        Toast.makeText(context, context.getString(R.string.workorder_txt_signature_section_no_signature_and_name_inserted),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Marks the signature as signed and locked in the database. It sends the commit only when the
     * work order is not editable and returns whether a send was started.
     */
    private boolean onSignatureApproved(WorkOrderDataObject workOrderDataObject, WorkOrderSignatureDataObject signatureDataObject) throws SQLException {
        boolean isSignatureSent = false;
        if (workOrderDataObject != null && signatureDataObject != null) {
            // A non-editable work order gets a signature-only commit, and snapshots are taken
            // first so that a failure can undo the signed flag, sending status and signature lock.
            if (!workOrderDataObject.isEditable()) {
                isSignatureSent = true;
                final WorkOrderDataObject workOrderCopy = workOrderDataObject.getCopy();
                final WorkOrderSignatureDataObject signatureCopy = signatureDataObject.getCopy();
                workOrderDataObject.setWorkOrderSigned(true);
                workOrderDataObject.setSendingStatus(WorkorderSendingStatusEnum.SENDING_SIGN_MSG.getStatusId());
                // The date is stored as epoch millis read from a UTC calendar.
                signatureDataObject.setDate(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis());
                signatureDataObject.setIsEditable(false);

                mDatabaseManager.updateWorkorder(workOrderDataObject.getWorkOrderExternalId(), workOrderDataObject.getSendingStatus(),
                        workOrderDataObject.isWorkOrderSigned());
                mDatabaseManager.updateSignature(workOrderDataObject.getWorkOrderExternalId(),
                        signatureDataObject.isEditable(), signatureDataObject.getDate());

                EventBus.getDefault().post(new WorkorderSendingStatusChangedEvent(workOrderDataObject, false));
                // The failure Callable restores the old sending status, signed flag, signature
                // editability and date, then posts SignatureApprovedEvent(false) and the restored
                // status event.
                sendCommitResponse(workOrderDataObject, signatureDataObject, true, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        mDatabaseManager.updateWorkorder(workOrderCopy.getWorkOrderExternalId(),
                                workOrderCopy.getSendingStatus(), workOrderCopy.isWorkOrderSigned());
                        mDatabaseManager.updateSignature(workOrderCopy.getWorkOrderExternalId(),
                                signatureCopy.isEditable(), signatureCopy.getDate());
                        EventBus.getDefault().post(new SignatureApprovedEvent(false));
                        EventBus.getDefault().post(new WorkorderSendingStatusChangedEvent(workOrderCopy, false));
                        return null;
                    }
                });
            } else {
                // An editable work order is only marked signed locally; its sending status is
                // saved unchanged, nothing is sent and false is returned.
                workOrderDataObject.setWorkOrderSigned(true);
                signatureDataObject.setDate(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis());
                signatureDataObject.setIsEditable(false);

                mDatabaseManager.updateWorkorder(workOrderDataObject.getWorkOrderExternalId(),
                        workOrderDataObject.getSendingStatus(), workOrderDataObject.isWorkOrderSigned());
                mDatabaseManager.updateSignature(workOrderDataObject.getWorkOrderExternalId(),
                        signatureDataObject.isEditable(), signatureDataObject.getDate());
            }
        }

        return isSignatureSent;
    }

    /**
     * Must be called before any command, because the value picks the toast text and is passed to
     * each sender runnable.
     */
    public void setModuleId(String mModuleId) {
        this.mModuleId = mModuleId;
    }
}
