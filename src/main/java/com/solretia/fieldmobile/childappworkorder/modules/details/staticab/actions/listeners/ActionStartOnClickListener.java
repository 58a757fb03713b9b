/*
 * Asks the user to confirm starting the work order and posts StaticAbActionStartEvent on the
 * default EventBus when they accept. Each click builds and shows a new dialog, stored in
 * mAlertDialog so a DismissDialogEvent can close it. Showing and dismissing are each announced
 * with a DialogVisibilityChangedEvent of type STATIC_ACTION_BAR_START. The constructor registers
 * the instance with the default EventBus, and it stays subscribed until an UnregisterDialogEvent
 * arrives.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DismissDialogEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionStartEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.UnregisterDialogEvent;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import de.greenrobot.event.EventBus;

public class ActionStartOnClickListener implements View.OnClickListener{
    private FragmentWithWorkorderDetailsPager mOwner;
    /**
     * Latest dialog built by a click. It is not cleared on dismiss, and onEventMainThread checks
     * isShowing before acting on it.
     */
    private AlertDialog mAlertDialog;

    public ActionStartOnClickListener(FragmentWithWorkorderDetailsPager owner) {
        this.mOwner = owner;
        mAlertDialog = null;
        // bind this instance to the event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh dialog and overwrites mAlertDialog, so a DismissDialogEvent
        // reaches only the most recent one.
        showAlertDialog();
    }

    private void showAlertDialog()
    {
        // build alert dialog
        mAlertDialog = buildAlertDialog();
        // show() runs before the font override so findViewById can locate parentPanel inside the
        // dialog.
        mAlertDialog.show();

        // update fonts
        OverrideFonts.overrideFonts(mOwner.getActivity(), mAlertDialog.findViewById(R.id.parentPanel));

        // post event
        EventBus.getDefault().post(new DialogVisibilityChangedEvent(DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_START, true));
    }

    @NonNull
    private AlertDialog buildAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mOwner.getActivity());

        // set message
        alertDialogBuilder.setCancelable(true).setTitle(mOwner.getResources().getString(R.string.workorder_txt_static_actionbar_start_dialog_title))
                .setMessage(mOwner.getResources().getString(R.string.workorder_txt_static_actionbar_start_dialog_message))
                .setNegativeButton(mOwner.getResources().getString(R.string.workorder_txt_static_actionbar_start_negative_btn),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel() dismisses the dialog, which runs the dismiss listener and posts
                        // the hidden event.
                        dialog.cancel();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(mOwner.getResources().getString(R.string.workorder_txt_static_actionbar_start_positive_btn), new DialogInterface.OnClickListener() {
                    // Only posts the start event. The dialog closes through AlertDialog's default
                    // handling of button presses, which also runs the dismiss listener.
                    public void onClick(DialogInterface dialog, int which) {
                        // post event
                        EventBus.getDefault().post(new StaticAbActionStartEvent());
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // post event
                EventBus.getDefault().post(new DialogVisibilityChangedEvent(DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_START, false));
            }
        });
        return alertDialog;
    }

    /**
     * Must be ran in the main thread because of UI modifications
     * @param dismissDialogEvent dismissDialogEvent
     */
    public void onEventMainThread(DismissDialogEvent dismissDialogEvent) {
        // an event received to dismiss the dialog
        if(mAlertDialog != null && mAlertDialog.isShowing()) {
            // Checking isShowing means the event has no effect if it arrives before any click or
            // after the dialog has closed.
            mAlertDialog.dismiss();
        }
    }

    /**
     * Once unregistered, the instance no longer receives DismissDialogEvent, though clicks still
     * show the dialog.
     */
    public void onEvent(UnregisterDialogEvent unregisterDialogEvent) {
        // unregister the events
        EventBus.getDefault().unregister(this);
    }
}
