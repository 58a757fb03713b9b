/*
 * Logs the user out in response to a push notification and then shows a logout popup carrying the
 * supplied message. It also starts processing of any pending data. The logout runs on a new
 * thread, ordered as logout, permission refresh, then the popup launch.
 */
package com.solretia.fieldmobile.mainapp.server.push_notifications;

import android.content.Context;
import android.content.Intent;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.mainapp.LogoutPopupActivity;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.mainapp.server.modules.data.ProcessDataTask;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

public final class PushNotificationHelper {

    /**
     * Intent extra key under which the popup receives the logout message.
     */
    private static String MESSAGE = "LogOutMessage";

    private PushNotificationHelper() {

    }

    public static void doUserLogoutAsync(final Context context, final String LogOutMessage) {
        new Thread(new Runnable() {
            @Override
            public final void run() {

                final String TAG = "ProcessNotification";
                ActivityMonitorHandler.getInstance().logInfo(TAG, "Logout user", ActivityLogEntityType.WORKFLOW_SERVICE);

                // Logout comes first so that the permission refresh and the popup see the
                // logged-out state.
                UserHelper.doUserLogout(context);
                UserPermissionsHandler_.getInstance_(context).refreshData();

                // Show the logout popup to the user.
                startLogoutPopupActivity(context, LogOutMessage);
            }
        }).start();
    }

    private static void startLogoutPopupActivity(Context context, String LogOutMessage) {
        // Resets the closed-dialog preference before launching, so the new popup counts as not yet
        // dismissed.
        SharedPreferencesOperations.getInstance(context).setUserClosedLogoutDialog(false);

        Intent newIntent = new Intent(context, LogoutPopupActivity.class);
        newIntent.putExtra(MESSAGE, LogOutMessage);
        // NEW_TASK is needed because the context may not be an activity; CLEAR_TOP reuses an
        // existing popup instance on the stack.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(newIntent);
    }

    public static void processAnyExistingNotifications(Context context) {
        // Delegates entirely to the ProcessDataTask singleton, which runs the work asynchronously.
        ProcessDataTask.getInstance().processAsync(context);
    }

}
