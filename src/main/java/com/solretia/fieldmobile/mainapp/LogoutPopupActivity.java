/*
 * Shows a non-cancelable logout dialog and keeps bringing it back until the user confirms. A
 * stored preference records confirmation. Once it is set, a new instance opens MainAppActivity_
 * and finishes instead of showing the dialog. Until then, creating the popup posts a
 * CloseRequestedEvent and shows the dialog. Destroying it for any reason other than a
 * configuration change starts a fresh instance carrying the same message.
 */
package com.solretia.fieldmobile.mainapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.mainapp.events.CloseRequestedEvent;
import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

import de.greenrobot.event.EventBus;

public class LogoutPopupActivity extends AppCompatActivity {

    /**
     * Intent extra key for the message text; the relaunch in onDestroy passes the current message
     * under it.
     */
    private static String MESSAGE = "LogOutMessage";

    private String mLogOutMessage;
    /**
     * Set in onCreate only when the dialog was already confirmed; onStart then redirects to the
     * main activity.
     */
    private boolean mStartMain;
    /**
     * True once the dialog is confirmed, now or earlier; while it is false, onDestroy relaunches
     * the popup.
     */
    private boolean mIsDialogClosed;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mainapp_activity_popup);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the message null, and showAlertDialog then substitutes the
            // default logout text.
            mLogOutMessage = intent.getStringExtra(MESSAGE);
        }

        if (SharedPreferencesOperations.getInstance(this).didUserCloseLogoutDialog()) {
            mStartMain = true;
            mIsDialogClosed = true;
        } else {
            mIsDialogClosed = false;
            mStartMain = false;
            // Posted only on the path that shows the dialog, never when confirmation is already
            // stored.
            EventBus.getDefault().post(new CloseRequestedEvent(true));
            showAlertDialog();
        }
    }

    private void showAlertDialog() {
        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {
            if (mLogOutMessage == null) {
                mLogOutMessage = getResources().getString(R.string.mainapp_txt_message_logout);
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(getResources().getString(R.string.mainapp_txt_message_title_logout));
            alertDialogBuilder.setIcon(R.mipmap.mainapp_ic_launcher);

            // setCancelable(false) leaves the OK button as the only way to close the dialog.
            alertDialogBuilder.setMessage(mLogOutMessage).setCancelable(false).setNegativeButton(
                    getResources().getString(R.string.mainapp_txt_lbl_btn_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The preference and mIsDialogClosed are set before finish, so
                            // onDestroy does not relaunch the popup and later instances go
                            // straight to the main activity.
                            SharedPreferencesOperations.getInstance(LogoutPopupActivity.this).setUserClosedLogoutDialog(true);
                            mIsDialogClosed = true;
                            LogoutPopupActivity.this.finish();

                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            // Fonts are overridden after show, because the dialog's views such as parentPanel are
            // only present after it has been shown.
            OverrideFonts.overrideFonts(this, alertDialog.findViewById(R.id.parentPanel));

            ActivityMonitorHandler.getInstance().logDebug("LogoutUser", "Logout popup dialog shown", ActivityLogEntityType.LOGOUT_POPUP_ACTIVITY);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mStartMain) {
            Intent intent = new Intent(LogoutPopupActivity.this, MainAppActivity_.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running main activity and removes the activities
            // above it instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // Nothing is left to confirm, so the popup does not stay behind the main activity.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any destruction before confirmation relaunches the popup with the same message, except a
        // configuration change, after which the system recreates it itself.
        if (!mIsDialogClosed && !isChangingConfigurations()){
            Intent newIntent = new Intent(this, LogoutPopupActivity.class);
            newIntent.putExtra(MESSAGE, mLogOutMessage);
            startActivity(newIntent);
        }
    }
}
