/*
 * Shows a confirmation dialog each time the attached view is clicked, and reports what happens to
 * it through the default EventBus. The instance registers on the bus in its constructor and stays
 * registered until an UnregisterDialogEvent arrives. Each click builds a new dialog, shows it,
 * applies the app fonts and posts a visibility event with true. Closing the dialog by any route
 * posts the matching false. The positive button posts StaticAbActionStopEvent, and a
 * DismissDialogEvent closes whichever dialog is open.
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
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionStopEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.UnregisterDialogEvent;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import de.greenrobot.event.EventBus;

public class ActionStopOnClickListener implements View.OnClickListener {

    private FragmentWithWorkorderDetailsPager mOwner;
    /**
     * Holds the most recently built dialog, replaced on every click; it is null until the first
     * click.
     */
    private AlertDialog mAlertDialog;

    /**
     * Registering here means the instance receives DismissDialogEvent and UnregisterDialogEvent
     * from creation on; until unregistered, the bus keeps a reference to it and so to the owner
     * fragment.
     */
    public ActionStopOnClickListener(FragmentWithWorkorderDetailsPager owner) {
        this.mOwner = owner;
        mAlertDialog = null;

        //register to the event
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        showAlertDialog();
    }

    private void showAlertDialog() {

        mAlertDialog = buildAlertDialog();

        // The dialog's content views are created when it is first shown, so the font override
        // below must come after show() to find the panel.
        mAlertDialog.show();

        OverrideFonts.overrideFonts(mOwner.getActivity(),
                mAlertDialog.findViewById(R.id.parentPanel));

        // Pairs with the false event posted by the dismiss listener, so subscribers see one open
        // and one close per dialog.
        EventBus.getDefault().post(new DialogVisibilityChangedEvent(
                DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_STOP, true));
    }

    @NonNull
    private AlertDialog buildAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mOwner.getActivity());
        // Being cancelable, back or an outside touch also closes the dialog, which posts the
        // visibility false event but no stop event.
        alertDialogBuilder.setCancelable(true)
                .setTitle(mOwner.getResources().getString(R.string.workorder_txt_static_actionbar_stop_dialog_title))
                .setMessage(mOwner.getResources().getString(R.string.workorder_txt_static_actionbar_stop_dialog_message))
                .setNegativeButton(mOwner.getResources().getString(R.string.workorder_txt_static_actionbar_stop_negative_btn),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(mOwner.getResources().getString(R.string.workorder_txt_static_actionbar_stop_positive_btn),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after a button click, so the stop event is
                        // followed by the visibility false event from the dismiss listener.
                        EventBus.getDefault().post(new StaticAbActionStopEvent());
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Runs for every way the dialog closes: either button, back, an outside touch, or
        // DismissDialogEvent.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new DialogVisibilityChangedEvent(
                        DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_STOP, false));
            }
        });
        return alertDialog;
    }

    //////////////////////////////////// EVENT CAPTURING METHODS  ///////////////////////////////

    public void onEventMainThread(DismissDialogEvent event) {

        // Dismisses only when a dialog has been built and is still on screen; before the first
        // click the field is null.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void onEvent(UnregisterDialogEvent event) {
        // Every registered instance of both action listeners subscribes to this event, so one post
        // unregisters all of them; a dialog already on screen stays open.
        EventBus.getDefault().unregister(this);
    }

}
