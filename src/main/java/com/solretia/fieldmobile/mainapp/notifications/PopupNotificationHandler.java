/*
 * Turns notification events into requests for PopupActivity, each sent as an Intent with named
 * extras. add checks the user's popup preference for the priority, does nothing while the main app
 * is visible, and skips deletion-only updates unless the popup is already started. cancelAll and
 * notifyDeleted also act only once the popup is marked started, while close always sends its
 * request. Every intent comes from getPopupActivityIntent with SINGLE_TOP and NEW_TASK, so a popup
 * already on top receives the new request instead of a second copy being stacked.
 */
package com.solretia.fieldmobile.mainapp.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.MainActivityContext;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean
public class PopupNotificationHandler {

    private Context mContext;

    public static PopupNotificationHandler newInstance(Context context) {
        return PopupNotificationHandler_.getInstance_(context);
    }

    protected PopupNotificationHandler(Context context) {
        mContext = context;
    }

    public void add(@NonNull Module module, @Nullable NotificationPriorityType priorityType,
                    boolean removeOthers, boolean deletedOnly, ArrayList<CustomNotificationData> notifications) {

        // A null priority is checked as LOW.
        if (isNotificationAllowed(priorityType)) {
            if (!MainActivityContext.isMainAppVisible()) {
                // only notify new notifications if popup enabled and
                // either a different type of operation was triggered
                // or popup window already open
                if (!deletedOnly || UserPreferences.getInstance().isPopupActivityStarted()) {
                    try {
                        // Wake-up is requested only for CRITICAL priority while the screen is off;
                        // a CRITICAL notification with the screen on passes false.
                        openPopupNotificationDialog(module,
                                (priorityType == NotificationPriorityType.CRITICAL) && !isScreenOn(),
                                removeOthers, deletedOnly, notifications);
                    } catch (Exception e) {
                        // Failures are logged and not rethrown, so the caller carries on.
                        ActivityMonitorHandler.getInstance().logException("ShowDialog", e, ActivityLogEntityType.SHOW_POPUP_NOTIFICATION_TASK);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void cancelAll(@NonNull String moduleId) {
        if (UserPreferences.getInstance().isPopupActivityStarted()) {
            Intent newIntent = getPopupActivityIntent();

            newIntent.putExtra("MainApp_Notifications_Popup_ExtraModuleId", moduleId);
            // Asks the running popup to drop every entry for this module id.
            newIntent.putExtra("MainApp_Notifications_Popup_ExtraRemoveAll", true);
            mContext.startActivity(newIntent);
        }
    }


    /**
     * Unlike cancelAll and notifyDeleted, this does not check whether the popup was started.
     */
    public void close() {
        Intent newIntent = getPopupActivityIntent();

        newIntent.putExtra("MainApp_Notifications_Popup_ExtraCloseRequest", true);
        mContext.startActivity(newIntent);
    }

    private boolean isNotificationAllowed(@Nullable NotificationPriorityType priorityType) {
        NotificationPriorityType type = priorityType == null ? NotificationPriorityType.LOW : priorityType;
        // The never-popup setting overrides any per-priority choice.
        return (!UserPreferences.getInstance().isNeverPopupNotificationSet()) &&
                UserPreferences.getInstance().isPopupNotificationSet(type);
    }

    @SuppressWarnings("deprecation")
    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // PowerManager.isScreenOn is deprecated, which is why the warning is suppressed.
        return pm.isScreenOn();
    }

    private void openPopupNotificationDialog(Module module, boolean wakeup,
                                             boolean removeOthers, boolean deletedOnly, ArrayList<CustomNotificationData> notifications) {
        // create an intent for the popup activity
        Intent newIntent = getPopupActivityIntent();

        newIntent.putExtra("MainApp_Notifications_Popup_ExtraModuleId", module.getModuleId());
        // The list travels as a Serializable extra, so each CustomNotificationData must be
        // serializable for the intent to be delivered.
        newIntent.putExtra("MainApp_Notifications_Popup_ExtraViewDataArray", notifications);
        newIntent.putExtra("MainApp_Notifications_Popup_ExtraWakeUp", wakeup);
        newIntent.putExtra("MainApp_Notifications_Popup_ExtraRemoveOthers", removeOthers);
        newIntent.putExtra("MainApp_Notifications_Popup_ExtraDeletedOnly", deletedOnly);

        mContext.getApplicationContext().startActivity(newIntent);
    }

    private Intent getPopupActivityIntent() {
        Intent intent =  new Intent(mContext.getApplicationContext(),
                PopupActivity.class);
        // NEW_TASK is needed because these intents are started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public void notifyDeleted(String moduleId, Serializable deletedIdentifier) {
        if (UserPreferences.getInstance().isPopupActivityStarted()) {
            Intent newIntent = getPopupActivityIntent();

            newIntent.putExtra("MainApp_Notifications_Popup_ExtraModuleId", moduleId);
            // Sends the module id together with the identifier of the deleted item to the running
            // popup.
            newIntent.putExtra("MainApp_Notifications_Popup_ExtraDeletedIdentifier", deletedIdentifier);

            mContext.getApplicationContext().startActivity(newIntent);
        }
    }
}
