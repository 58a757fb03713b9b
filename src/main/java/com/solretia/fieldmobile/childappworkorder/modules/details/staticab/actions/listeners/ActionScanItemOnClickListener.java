/*
 * Starts item scanning by posting ScanRequestEvent on the default EventBus. It does so directly
 * when the device reports an autofocus camera, and otherwise only after the user confirms a
 * warning dialog. The warning dialog's show and dismiss are each announced with a
 * DialogVisibilityChangedEvent of type STATIC_ACTION_BAR_SCAN_ITEM_WARNING.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.events.ScanRequestEvent;

import de.greenrobot.event.EventBus;

public class ActionScanItemOnClickListener implements View.OnClickListener{
    /**
     * Activity used for the feature check, resources, dialog context and font override.
     */
    private Activity mOwner;

    public ActionScanItemOnClickListener(Activity owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(View v) {
        // scan directly when the camera has autofocus, otherwise warn first
        if (mOwner.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            startItemScanning();
        } else {
            // No autofocus: nothing is scanned until the dialog's positive button is pressed; the
            // negative button or a back press just closes it.
            showDialog();
        }
    }

    private void startItemScanning() {
        // post event
        EventBus.getDefault().post(new ScanRequestEvent());
    }

    private void showDialog() {
        // build alert dialog
        final AlertDialog alertDialog = buildAlertDialog();
        // show() comes before the font override so the dialog's parentPanel view can be found.
        alertDialog.show();

        // override fonts
        OverrideFonts.overrideFonts(mOwner, alertDialog.findViewById(R.id.parentPanel));

        // post event
        EventBus.getDefault().post(new DialogVisibilityChangedEvent(DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_SCAN_ITEM_WARNING, true));
    }

    @NonNull
    private AlertDialog buildAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mOwner);

        alertDialogBuilder.setCancelable(true).setTitle(mOwner.getResources().getString(R.string.workorder_txt_items_section_scan_item_dialog_title))
                .setMessage(mOwner.getResources().getString(R.string.workorder_txt_items_section_scan_item_dialog_message))
                .setNegativeButton(mOwner.getResources().getString(R.string.workorder_txt_items_section_scan_item_dialog_option_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(mOwner.getResources().getString(R.string.workorder_txt_items_section_scan_item_dialog_option_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Scanning is requested before the dialog closes, and the cancel that
                        // follows closes it and triggers the hidden event.
                        startItemScanning();
                        dialog.cancel();
                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Every way of closing, whether a button or a back press, ends here, so the hidden event
        // pairs with the shown event posted in showDialog.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // post event
                EventBus.getDefault().post(new DialogVisibilityChangedEvent(DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_SCAN_ITEM_WARNING, false));
            }
        });
        return alertDialog;
    }
}
