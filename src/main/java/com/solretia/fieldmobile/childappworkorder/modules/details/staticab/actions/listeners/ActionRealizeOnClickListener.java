/*
 * Drives the realize step as a chain of EventBus round trips. A click asks for time-tracking
 * validation when that section is configured. The TimeTrackingValidated reply leads to allocation
 * validation when that tab is configured, and the AllocationsValidated reply shows a confirmation
 * dialog whose positive button posts StaticAbActionRealizeEvent. A check that is not configured
 * falls straight through to the next step. The constructor registers the instance with the default
 * EventBus, so replies arrive only until an UnregisterDialogEvent unregisters it; mAlertDialog
 * holds the shown dialog so a DismissDialogEvent can close it.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.AllocationsValidatedBeforeRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DismissDialogEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.TimeTrackingValidatedBeforeRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.ValidateAllocationsBeforeRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.ValidateTimeTrackingBeforeRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.UnregisterDialogEvent;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import de.greenrobot.event.EventBus;

public class ActionRealizeOnClickListener implements View.OnClickListener{
    private Context mContext;
    private AlertDialog mAlertDialog;
    /**
     * Module id given at construction; buildAlertDialog reads only whether it contains "police".
     */
    private String mModuleId;

    public ActionRealizeOnClickListener(Context context, String moduleId) {
        mContext = context;
        mModuleId = moduleId;
        // bind this instance to the event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // When the time-tracking section is configured, the flow pauses here and resumes in
        // onEventMainThread(TimeTrackingValidatedBeforeRealizeEvent); if no reply is posted, no
        // dialog appears.
        if (ConfigurationHandler_.getInstance_(mContext).isSectionAvailable("time tracking")) {
            EventBus.getDefault().post(new ValidateTimeTrackingBeforeRealizeEvent());
        } else {
            validateAllocations();
        }
    }

    private void showRealizeWorkorderAlertDialog() {
        // build alert dialog
        mAlertDialog = buildAlertDialog();

        // The font override runs after show() so that the dialog's views, including parentPanel,
        // exist to be found.
        mAlertDialog.show();

        // update fonts
        OverrideFonts.overrideFonts(mContext, mAlertDialog.findViewById(R.id.parentPanel));

        // post event
        EventBus.getDefault().post(new DialogVisibilityChangedEvent(DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_REALIZE, true));
    }

    @NonNull
    private AlertDialog buildAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // choose the right title
        int resourceTitleId = R.string.workorder_txt_details_section_realize_workorder_dialog_title;
        // For example, a module id of "x-police" selects both secondary strings, while "workorder"
        // keeps the defaults.
        if(mModuleId.contains("police")) {
            resourceTitleId = R.string.workorder_secondary_txt_details_section_realize_workorder_dialog_title;
        }

        // choose the right message
        int resourceMessageId = R.string.workorder_txt_details_section_realize_workorder_dialog_message;
        if(mModuleId.contains("police")) {
            resourceMessageId = R.string.workorder_secondary_txt_details_section_realize_workorder_dialog_message;
        }

        // set dialog message
        alertDialogBuilder.setCancelable(true).setTitle(mContext.getString(resourceTitleId))
                .setMessage(mContext.getString(resourceMessageId))
                .setNegativeButton(mContext.getResources().getString(R.string.workorder_txt_details_section_realize_workorder_dialog_negative_btn),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                        // Clearing the reference after a button press lets a later
                        // DismissDialogEvent skip this closed dialog.
                        mAlertDialog = null;
                    }
                })
                .setPositiveButton(mContext.getResources().getString(R.string.workorder_txt_details_section_realize_workorder_dialog_positive_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button only posts the realize event. The dialog closes
                        // through AlertDialog's own handling of button presses, which also fires
                        // the dismiss listener.
                        manageSendApproved();
                        mAlertDialog = null;
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // post event
                EventBus.getDefault().post(new DialogVisibilityChangedEvent(DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_REALIZE, false));
            }
        });
        return alertDialog;
    }

    private void manageSendApproved() {
        // post static action bar realize event
        EventBus.getDefault().post(new StaticAbActionRealizeEvent());
    }

    // must be ran in the main thread because of UI modifications
    public void onEventMainThread(DismissDialogEvent dismissDialogEvent) {
        // an event received to dismiss the dialog
        if(mAlertDialog != null && mAlertDialog.isShowing()) {
            // Only a dialog still on screen is dismissed, so the event has no effect before the
            // first click or after the dialog has closed.
            mAlertDialog.dismiss();
        }
    }

    /**
     * After this the instance receives none of the validation replies or dismiss requests. A later
     * click still posts the first validation event, but when that check is configured the flow
     * never reaches the dialog.
     */
    public void onEvent(UnregisterDialogEvent unregisterDialogEvent) {
        // unregister the events
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reached only after the time-tracking reply; it continues to the allocation step on the main
     * thread, where the dialog may later be built.
     */
    public void onEventMainThread(TimeTrackingValidatedBeforeRealizeEvent timeTrackingValidatedBeforeRealizeEvent) {
        validateAllocations();
    }

    /**
     * Last link of the chain: the dialog is built and shown on the main thread, as UI work
     * requires.
     */
    public void onEventMainThread(AllocationsValidatedBeforeRealizeEvent allocationsValidatedBeforeRealizeEvent) {
        showRealizeWorkorderAlertDialog();
    }

    /**
     * Without the allocations tab the dialog is shown at once; with it, the flow waits for
     * AllocationsValidatedBeforeRealizeEvent.
     */
    private void validateAllocations() {
        if (ConfigurationHandler_.getInstance_(mContext).isTabAvailable("allocations")) {
            // validate allocations (if available)
            EventBus.getDefault().post(new ValidateAllocationsBeforeRealizeEvent());
        } else {
            showRealizeWorkorderAlertDialog();
        }
    }
}
