/*
 * Receives Firebase Cloud Messaging traffic: new registration tokens and data messages. A new
 * token is saved and, for a signed-in user, sent to the backend with the device ID and a sender ID
 * read from string resources. A data message's JSON payload is parsed into a
 * NotificationJsonObject and given a NotificationType, then dispatched. CAD update checks run for
 * any user. Forced login, logout and ordinary notifications act only when the payload's user ID
 * matches the signed-in user; ordinary ones are logged, stored locally and followed by a data
 * processing run.
 */
package com.solretia.fieldmobile.mainapp;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.solretia.fieldmobile.dataaccess.NotificationsAdapter;
import com.solretia.fieldmobile.dataaccess.model.NotificationDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationType;
import com.solretia.fieldmobile.mainapp.server.logging.MonitoringNotificationsHelper;
import com.solretia.fieldmobile.mainapp.server.modules.data.CadOperations;
import com.solretia.fieldmobile.mainapp.server.modules.data.ProcessDataTask;
import com.solretia.fieldmobile.mainapp.server.push_notifications.DeviceRegistrationController;
import com.solretia.fieldmobile.mainapp.server.push_notifications.PushNotificationHelper;
import com.solretia.fieldmobile.mainapp.server.push_notifications.model.NotificationJsonFields;
import com.solretia.fieldmobile.mainapp.server.push_notifications.model.NotificationJsonObject;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.Date;

public class FcmMessagingService extends FirebaseMessagingService{

    private static final String resourceName = "mainapp_fcm_sender_id";
    private static final String TAG = "FCMIntentService";
    /**
     * Sentinel user ID meaning nobody is signed in, compared against the parsed current user ID in
     * onNewToken.
     */
    private static int USER_NOT_AUTHENTICATED = -1;

    /**
     * One shared Gson instance parses every payload.
     */
    private static Gson jsonDeserializer = new Gson();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The stored user ID is parsed before anything else, so a null or non-numeric value throws
        // NumberFormatException here and the token is neither saved nor sent.
        int userId = Integer.parseInt(UserPreferences.getInstance().getCurrentAuthUserID());
        // The sender ID resource is looked up by name at run time; getIdentifier returns 0 when no
        // such string exists, and getString then throws.
        String senderId = getApplicationContext().getResources().getString(getApplicationContext().getResources()
                .getIdentifier(resourceName, "string", getApplicationContext().getPackageName() ));

        // A null token is neither saved nor sent; only the log line below runs.
        if(token != null){
            // save device token in preferences
            DeviceRegistrationController.getInstance(this).saveRegistrationId(token);

            // If user is authenticated, send the registration id to backend.
            if(userId != USER_NOT_AUTHENTICATED) {
                DeviceRegistrationController.getInstance(this).sendRegistrationIdToBackend(userId, UserPreferences.getInstance().getDeviceID(), token, senderId);
            }
        }

        Log.e("NEW_TOKEN", "New token received");

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The message becomes an intent so onMessage can read the payload from the intent's
        // extras.
        Intent data = remoteMessage.toIntent();

        // Messages without data key-value pairs are not processed; only the wakeful completion
        // below runs for them.
        if (remoteMessage.getData().size() > 0) {

            onMessage(data);

        }

        // Releases the wake lock tied to an intent started through startWakefulService; an intent
        // without that wake lock marker is left as it is.
        FCMBroadcastReceiver.completeWakefulIntent(data);
    }

    /**
     * Handles an incoming push payload according to its notification type.
     */
    protected void onMessage(Intent intent) {

        try
        {
            // Throws when the payload extra is missing or empty, and the catch below logs that
            // case.
            NotificationJsonObject notificationJsonObj = getNotificationJsonObjectFromIntent(intent);
            if (notificationJsonObj != null) {
                NotificationType notificationType = getNotificationType(notificationJsonObj);

                // CAD update checks are not tied to a user, so they skip the user ID comparison.
                if (notificationType == NotificationType.CHECK_INTERGRAPH_UPDATES) {
                    CadOperations.requestData(getApplicationContext());
                } else {
                    String userId = UserPreferences.getInstance().getCurrentAuthUserID();
                    // The payload's numeric user ID is compared as text, e.g. 42 becomes "42" to
                    // match the stored ID string; on a mismatch the message is dropped without
                    // logging.
                    String receivedUserId = String.valueOf(notificationJsonObj.getUserID());

                    if (userId.equals(receivedUserId)) {
                        if (notificationType == NotificationType.FORCE_SERVER_LOGIN) {
                            // Only sets these two preference flags; nothing else runs in this
                            // service for a forced login.
                            UserPreferences.getInstance().setServerAuthenticationRequired(true);
                            UserPreferences.getInstance().setMetadataReceived(false);
                        } else if (notificationType == NotificationType.LOGOUT) {
                            PushNotificationHelper.doUserLogoutAsync(getApplicationContext(), null);
                        } else {
                            // Ordinary notifications are logged to monitoring, then stored, and
                            // only then handed to the asynchronous processing run, in that order.
                            MonitoringNotificationsHelper.insertLog(notificationJsonObj.getNotificationID());

                            ActivityMonitorHandler.getInstance().logInfo(
                                    "FcmNotification",
                                    "notificationID: " + notificationJsonObj.getNotificationID() +
                                            ", messageID: " + notificationJsonObj.getMessageID() +
                                            ", childAppId: " + notificationJsonObj.getChildAppID() +
                                            ", operation: " + notificationJsonObj.getNotificationOperation(),
                                    ActivityLogEntityType.FCM_INTENT_SERVICE);

                            storeNotification(notificationJsonObj, notificationType);

                            ProcessDataTask.getInstance().processAsync(getApplicationContext());
                        }
                    }
                }
            } else {
                ActivityMonitorHandler.getInstance().logException(
                        "FcmNotification",
                        "NotificationJsonObject is null",
                        ActivityLogEntityType.FCM_INTENT_SERVICE);
            }
        }
        catch (Exception e)
        {
            // The stack trace is logged with the raw payload text, so a failure can be matched to
            // the message that caused it.
            ActivityMonitorHandler.getInstance().logException(
                    "FcmNotification",
                    Log.getStackTraceString(e) + " while processing " + intent.getExtras().getString(NotificationJsonFields.FIELDS.NOTIFICATION_CONTENT.getValue()),
                    ActivityLogEntityType.FCM_INTENT_SERVICE);
        }

    }

    private static NotificationJsonObject getNotificationJsonObjectFromIntent(Intent intent) throws Exception {
        final String jsonPayloadKey = NotificationJsonFields.FIELDS.NOTIFICATION_CONTENT.getValue();
        String jsonPayload = intent.getExtras().getString(jsonPayloadKey);

        // Null and empty payloads are rejected with a checked exception before they reach Gson.
        if(jsonPayload == null || jsonPayload.isEmpty()){
            throw new Exception("Cannot build a NotificationJsonObject from an empty JSON");
        }

        // Malformed JSON makes Gson throw JsonSyntaxException, which reaches the catch in
        // onMessage.
        return jsonDeserializer.fromJson(jsonPayload, NotificationJsonObject.class);
    }

    private static NotificationType getNotificationType(NotificationJsonObject notificationJsonObj){
        // A payload with the logout flag set counts as LOGOUT whatever its operation field holds;
        // otherwise the operation value is mapped through NotificationType.getNotificationType.
        final NotificationType notificationType =
                notificationJsonObj.isDoLogout() ? NotificationType.LOGOUT :
                        NotificationType.getNotificationType(notificationJsonObj.getNotificationOperation());
        return notificationType;
    }

    private static void storeNotification(NotificationJsonObject notificationJsonObject, NotificationType notificationType)
    {
        NotificationsAdapter notificationsAdapter = new NotificationsAdapter();

        // Priority arrives as text; a missing or non-numeric value stays null
        Integer priority;
        try {
            // For example "2" yields 2 and "abc" yields null, which is then passed to
            // NotificationPriorityType.locate.
            priority = Integer.valueOf(notificationJsonObject.getPriority());
        } catch (NumberFormatException e) {
            priority = null;
        }

        // The record gets 0, the payload's notification, message, user and child app IDs, the
        // resolved priority, the current time in epoch milliseconds as text, an empty string,
        // false, the resolved type and the payload's creation value, in that order.
        NotificationDataObject notificationDataObject = new NotificationDataObject(
                0,
                notificationJsonObject.getNotificationID(),
                notificationJsonObject.getMessageID(),
                notificationJsonObject.getUserID(),
                notificationJsonObject.getChildAppID(),
                NotificationPriorityType.locate(priority),
                String.valueOf((new Date()).getTime()),
                "",
                false,
                notificationType,
                notificationJsonObject.getTxMessageCreated());

        // A new NotificationsAdapter is created for this single write.
        notificationsAdapter.insertOrUpdateRecord(notificationDataObject);
    }
}
