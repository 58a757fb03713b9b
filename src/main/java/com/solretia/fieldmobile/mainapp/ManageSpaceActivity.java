/*
 * Lets the user remove the signed-in account through a confirmation dialog; if no user is signed
 * in, it shows a long toast and finishes straight away. Confirming unregisters the device, logs
 * the removal, logs the user out and refreshes permission data, while declining just finishes the
 * activity.
 */
package com.solretia.fieldmobile.mainapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

public class ManageSpaceActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainapp_activity_popup);

        // A user ID that is null, empty or the literal "-1" counts as no signed-in user, so any of
        // these ends the activity before the dialog is built.
        String userId = UserPreferences.getInstance().getCurrentAuthUserID();
        if (userId == null || userId.isEmpty() || userId.equals("-1")) {
            Toast.makeText(this, "You are not logged in. There is no data to deleteAlerts.", Toast.LENGTH_LONG).show();
            finish();
        } else {
            showRemoveAccountAlertDialog();
        }
    }

    private void logoutUser() {
        // The steps run in a fixed order: the device is unregistered before the logout call, and
        // permission data is refreshed only after logout, so it is rebuilt after the user change.
        UserHelper.unregisterDevice(this);
        ActivityMonitorHandler.getInstance().logDebug("LogoutUser", "Account removed", ActivityLogEntityType.WORKFLOW_SERVICE);
        UserHelper.doUserLogout(this);
        // The permissions handler is obtained with the base context rather than the activity
        // itself.
        UserPermissionsHandler_.getInstance_(getBaseContext()).refreshData();
    }

    /**
     * Builds the dialog with cancelable set to false, so back or an outside touch cannot dismiss
     * it; only the two buttons close it. Fonts are overridden after show(), because the dialog's
     * parentPanel view is created when the dialog is first shown.
     */
    private void showRemoveAccountAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // configure the dialog
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.mainapp_txt_message_title_remove_account_dialog))
                .setIcon(R.drawable.mainapp_ic_action_ic_remove_account)
                .setInverseBackgroundForced(true)
                .setMessage(getResources().getString(R.string.mainapp_txt_message_remove_account))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.mainapp_txt_lbl_btn_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, close
                                // the dialog box and finish the activity
                                dialog.cancel();
                                finishActivity();
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.mainapp_txt_lbl_btn_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, log out the
                                // current user
                                dialog.cancel();
                                logoutUser();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        // Set the fonts
        OverrideFonts.overrideFonts(this, alertDialog.findViewById(R.id.parentPanel));
    }

    /**
     * Called from the negative button's listener to close this activity once the dialog has been
     * cancelled.
     */
    private void finishActivity() {
        this.finish();
    }
}
