/*
 * Click listener for the remove-account button that asks for confirmation and, on approval, runs
 * the logout sequence against the hosting MainAppActivity. The activity comes from the root
 * context. mAlertDialog tracks the open dialog so the owning fragment can call isDialogVisible
 * when saving state and cancelDialog when it is destroyed.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ButtonRemoveAccountOnClickListener implements View.OnClickListener {

    @RootContext
    MainAppActivity mMainAppActivityInstance;

    /**
     * Set once the dialog is shown and cleared by either button; cancelDialog leaves it non-null,
     * which is why isDialogVisible also checks isShowing.
     */
    private AlertDialog mAlertDialog;

    @Override
    public void onClick(View v) {
        showRemoveAccountAlertDialog();
    }

    private void showRemoveAccountAlertDialog() {
        // The dialog is built non-cancelable, so it closes only through its two buttons or through
        // cancelDialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mMainAppActivityInstance);
        alertDialogBuilder.setTitle(mMainAppActivityInstance.getResources().
                getString(R.string.mainapp_txt_message_title_remove_account_dialog));
        alertDialogBuilder.setIcon(R.drawable.mainapp_ic_action_ic_remove_account);
        alertDialogBuilder.setInverseBackgroundForced(true);

        // set dialog message
        alertDialogBuilder
                .setMessage(
                        mMainAppActivityInstance.getResources().getString(R.string.mainapp_txt_message_remove_account))
                .setCancelable(false)
                .setNegativeButton(mMainAppActivityInstance.getResources().getString(R.string.mainapp_txt_lbl_btn_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cleared before cancelling so that isDialogVisible reports false
                                // straight away.
                                mAlertDialog = null;
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(mMainAppActivityInstance.getResources().getString(R.string.mainapp_txt_lbl_btn_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The device is unregistered and the approval logged before logout
                                // runs; permission data is then refreshed before the drawer is
                                // asked to refresh.
                                mAlertDialog = null;
                                dialog.cancel();
                                UserHelper.unregisterDevice(mMainAppActivityInstance);
                                ActivityMonitorHandler.getInstance().logDebug("LogoutUser", "User approved logout", ActivityLogEntityType.WORKFLOW_SERVICE);
                                UserHelper.doUserLogout(mMainAppActivityInstance);
                                UserPermissionsHandler_.getInstance_(mMainAppActivityInstance).refreshData();
                                mMainAppActivityInstance.refreshDrawerData();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Fonts are applied after show(), because the parent panel can only be found once the
        // dialog's content has been created.
        OverrideFonts.overrideFonts(mMainAppActivityInstance, alertDialog.findViewById(R.id.parentPanel));

        mAlertDialog = alertDialog;
    }

    /**
     * True only while a dialog is held and still on screen.
     */
    public boolean isDialogVisible() {
        return (mAlertDialog != null && mAlertDialog.isShowing());
    }

    public void cancelDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }
}
