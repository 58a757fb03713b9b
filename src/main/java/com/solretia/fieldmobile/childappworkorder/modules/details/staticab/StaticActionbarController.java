/*
 * Runs the fixed row of action buttons on a work order details screen. It builds one action object
 * per button and shows or hides the whole bar from the work order's sending status. It also
 * records which action dialog is open, so that dialog can be reopened after a configuration
 * change. It listens on the default EventBus from construction until unregister() and forwards
 * button events to the injected operation controller. configure() must run before any call or
 * event that uses the action list or the bar's root view, because both are created there.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.view.View;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DismissDialogEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.SingleOrderDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.ActionAddAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.ActionAddItem;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.ActionAddPicture;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.ActionApproveSignature;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.ActionClearSignature;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.ActionRealize;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.ActionScanItem;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.ActionStart;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.ActionStop;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.ActionsTake;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.StaticActionbarAction;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionApproveSignatureEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionInsertItemEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionStartEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionStopEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionUpdateEmpAssignmentEvent;
import com.solretia.fieldmobile.modulecommon.events.ScanResultReceivedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * The annotation pairs this class with StaticActionbarController_, whose getInstance_ creates
 * instances and injects mOperationController.
 */
@EBean
public class StaticActionbarController {

    /**
     * addData writes these Bundle keys and handleDataFromSavedState reads them, so both methods
     * must use the same keys.
     */
    private static final String SAVED_STATE_MODULE_ID = "Frag_SingleOrderDetails_ModuleId";
    private static final String SAVED_STATE_VISIBLE_DIALOG = "Frag_SingleOrderDetails_VisibleDialog";
    private FragmentWithWorkorderDetailsPager mOwner;
    private View mStaticActionbarRoot;
    /**
     * setupStaticActionbar fills this list once. Its order is the order in which actions are
     * updated, saved and notified, and the order in which they are asked to restore a dialog.
     */
    private List<StaticActionbarAction> mStaticActionbarActions;

    /**
     * The value is only kept here and saved. setModuleId also passes it to the operation
     * controller, but restoring it from a Bundle does not.
     */
    private String mModuleId;
    /**
     * Null means no tracked dialog is open. Visibility events set it, and so does the saved state.
     */
    @Nullable
    private DialogVisibilityChangedEvent.DialogType mVisibleDialog;

    /**
     * StaticActionbarController_.init_ fills this field; this class never assigns it.
     */
    @Bean
    protected StaticActionbarOperationController mOperationController;

    /**
     * Registration happens as soon as the object is created. unregister() is the only method that
     * removes it.
     */
    public StaticActionbarController(){
        // in order to catch the events of the static actionbar
        EventBus.getDefault().register(this);
    }

    /**
     * @param owner the owner fragment
     * @param view root view of the fragment
     * @param savedInstanceState savedInstanceState
     */
    public void configure(FragmentWithWorkorderDetailsPager owner, View view, Bundle savedInstanceState){
        // mOwner must be set before setupStaticActionbar, because every action is constructed with
        // it.
        this.mOwner = owner;
        setupStaticActionbar(view);
        // Saved state is applied only after the actions exist, because the restore hands the
        // Bundle to each of them.
        if (savedInstanceState != null) {
            handleDataFromSavedState(savedInstanceState);
        }
    }

    private void handleDataFromSavedState(Bundle data) {
        mModuleId = data.getString(SAVED_STATE_MODULE_ID);

        // getSerializable returns null when the key is absent, and then no dialog is marked as
        // open.
        mVisibleDialog = (DialogVisibilityChangedEvent.DialogType) data.getSerializable(SAVED_STATE_VISIBLE_DIALOG);

        // Each action receives the restored dialog type, so it can read back its own saved
        // entries.
        for (StaticActionbarAction action : mStaticActionbarActions) {
            action.handleData(data, mVisibleDialog);
        }
    }

    /**
     * Sets up the explicitly declared action buttons. Naturally, we have the constant number of them
     * @param view view containing the static actionbar
     */
    private void setupStaticActionbar(View view) {
        mStaticActionbarRoot = view.findViewById(R.id.static_action_bar);
        // Ten actions are added below. The initial capacity only sizes the backing array, and the
        // list grows as needed.
        mStaticActionbarActions = new ArrayList<>(9);
        mStaticActionbarActions.add(new ActionsTake(mOwner, view));
        mStaticActionbarActions.add(new ActionStart(mOwner, view));
        mStaticActionbarActions.add(new ActionStop(mOwner, view));
        mStaticActionbarActions.add(new ActionRealize(mOwner, view));
        mStaticActionbarActions.add(new ActionAddItem(mOwner, view));
        mStaticActionbarActions.add(new ActionScanItem(mOwner, view));
        mStaticActionbarActions.add(new ActionAddPicture(mOwner, view));
        mStaticActionbarActions.add(new ActionApproveSignature(mOwner, view));
        mStaticActionbarActions.add(new ActionClearSignature(mOwner, view));
        mStaticActionbarActions.add(new ActionAddAllocation(mOwner, view));

    }

    /**
     * Actions are asked in list order, and the loop stops at the first one that reports it
     * reopened the dialog. At most one action therefore restores it.
     */
    private void restoreVisibleDialog() {
        if (mVisibleDialog != null) {
            for (StaticActionbarAction action : mStaticActionbarActions) {
                boolean wasStatusRestored = action.restoreDialog(mVisibleDialog);
                if (wasStatusRestored) {
                    break;
                }
            }
        }
    }

    /**
     * Lets the Static Actionbar actions know that their dialogs should be closed
     */
    public void closeVisibleDialog() {
        // The dialogs are closed by posting an event instead of calling the actions, so every
        // subscriber to DismissDialogEvent can react.
        EventBus.getDefault().post(new DismissDialogEvent());
    }

    /**
     * With REUSE, StaticActionbarController_ runs the body at once when the caller is on the main
     * thread; otherwise it posts the body to a main-looper Handler.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @MainThread
    public void updateStaticActionBar(Class selectedFragmentClass) {

        int workorderSendingStatus;
        // With no owner, the status falls back to READONLY, and the bar is hidden.
        if (mOwner == null) {
            workorderSendingStatus = WorkorderSendingStatusEnum.READONLY.getStatusId();
        } else {
            workorderSendingStatus = mOwner.getWorkorderSendingStatus();
        }

        // if this module work order list for configured module is in 'read only' state,
        // the static actionbar is hidden
        if (workorderSendingStatus == WorkorderSendingStatusEnum.READONLY.getStatusId()) {
            mStaticActionbarRoot.setVisibility(View.GONE);
        } else {
            mStaticActionbarRoot.setVisibility(View.VISIBLE);
            // Each action receives the status and the selected fragment class so it can update
            // itself.
            for (StaticActionbarAction action : mStaticActionbarActions) {
                action.updateSection(workorderSendingStatus, selectedFragmentClass);
            }
        }
    }

    /**
     * Call this when the owner goes away; until then the default EventBus keeps a reference to
     * this controller.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves the state of the static actionbar
     *
     * @param data bundle to add the data to
     */
    public void addData(Bundle data) {
        // Each action may add its own entries, depending on which dialog is currently open.
        for (StaticActionbarAction action : mStaticActionbarActions) {
            action.addData(data, mVisibleDialog);
        }

        // A null dialog is stored as null, and it reads back as no open dialog.
        data.putSerializable(SAVED_STATE_VISIBLE_DIALOG, mVisibleDialog);
        data.putString(SAVED_STATE_MODULE_ID, mModuleId);
    }

    public void onEventMainThread(DialogVisibilityChangedEvent event) {
        // All six DialogType values are listed, so every event of this type updates
        // mVisibleDialog.
        if (event.getDialogType() == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_REALIZE
                || event.getDialogType() == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_ADD_ITEM
                || event.getDialogType() == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_SCAN_ITEM_WARNING
                || event.getDialogType() == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_START
                || event.getDialogType() == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_STOP
                || event.getDialogType() == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_TAKE) {
            // Hiding any dialog clears the field, even when a different dialog was recorded. For
            // example, START shown and then TAKE hidden leaves null.
            mVisibleDialog = event.isVisible() ? event.getDialogType() : null;
        }

        // Actions are told about every visibility change, apart from the type check above.
        for (StaticActionbarAction action : mStaticActionbarActions) {
            action.onDialogVisibilityChanged(event.getDialogType(), event.isVisible());
        }
    }

    public void onEventMainThread(SingleOrderDataRetrievedEvent event) {
        // The bar is refreshed first, so the actions match the loaded order before any dialog is
        // reopened.
        updateStaticActionBar(event.getFragmentClass());

        // After a configuration change the saved dialog is reopened. A fresh load closes all open
        // dialogs instead.
        if (event.isAfterConfigChanges()) {
            restoreVisibleDialog();
        } else {
            // close all the dialogs
            closeVisibleDialog();
        }
    }

    /**
     * The start, stop, realize and assignment events go straight to the operation controller,
     * which does the work.
     */
    public void onEvent(StaticAbActionStartEvent staticAbActionStartEvent) {
        mOperationController.sendStartWorkResponse();
    }

    public void onEvent(StaticAbActionStopEvent staticAbActionStopEvent) {
        mOperationController.sendStopWorkResponse();
    }

    public void onEvent(StaticAbActionRealizeEvent realizeEvent) {
        mOperationController.handleRealizeEvent(realizeEvent);
    }

    public void onEvent(StaticAbActionUpdateEmpAssignmentEvent event) {
        mOperationController.onStaticAbActionUpdateEmpAssignmentEvent(event);
    }

    /**
     * Manual item entry and scan results both end in insertItem; a scan uses its raw result string
     * as the description.
     */
    public void onEvent(StaticAbActionInsertItemEvent event) {
        mOperationController.insertItem(event.getDescription());
    }

    /**
     * Fired when the "Approve Signature" static actionbar button was pressed
     * @param event event
     */
    public void onEvent(StaticAbActionApproveSignatureEvent event) {
        // This needs mOwner from configure, because the owner's activity is passed along.
        mOperationController.approveSignatureOrNotify(mOwner.getActivity());
    }

    public void onEvent(ScanResultReceivedEvent event) {
        String description = event.getResult();
        mOperationController.insertItem(description);
    }

    /**
     * The id is kept for addData and is also handed to the operation controller.
     */
    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
        mOperationController.setModuleId(moduleId);
    }
}
