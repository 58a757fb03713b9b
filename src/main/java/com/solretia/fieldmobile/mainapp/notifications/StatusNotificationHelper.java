/*
 * Posts and removes one status-bar notification per module. Each notification is tagged with
 * FM_GROUP_KEY and identified by the module's status notification id, so posting again for the
 * same module replaces the earlier one, and cancelNotificationForModule removes exactly that one.
 * Tapping the notification opens StatusNotificationActivity with the module attached. Nothing is
 * posted unless the status-notification preference is on.
 */
package com.solretia.fieldmobile.mainapp.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

/**
 * Class Responsible with configuration and display of status notifications.
 */
public final class StatusNotificationHelper {

    /** Tag for module status notifications */
    private static final String FM_GROUP_KEY = "FieldMobile";

    /**
     * Private instantiation constructor
     */
    private StatusNotificationHelper() {
    }

    /**
     * Method used to remove a module's notification from
     * Android Status Bar.
     */
    public static void cancelNotificationForModule(Context context, String moduleId) {
        // Unknown module ids are ignored.
        Module module = Module.locate(moduleId);
        if (module != null) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(FM_GROUP_KEY, module.getStatusNotificationId());
        }
    }

    /**
     * Method used to remove all notifications from Android Status Bar.
     */
    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This removes all notifications of the app, not only those posted here.
        notificationManager.cancelAll();
    }

    /**
     * Method used to create and configure an {@link android.app.Notification} used for Status Bar Messaging.
     */
    @SuppressWarnings("deprecation")
    public static void showNewMessageNotification(Context context, @NonNull Module module) {
        if (UserPreferences.getInstance().isStatusNotificationSet()) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The module's status notification id serves both as the notification id and as the
            // PendingIntent request code.
            int icon = module.getStatusNotificationId();
            Drawable appIcon = module.getDetailsProvider(context).getIcon();
            String appName = module.getDetailsProvider(context).getName();
            CharSequence tickerText = appName + " - " + context.getString(R.string.mainapp_fcm_message);

            long when = System.currentTimeMillis();
            CharSequence contentTitle = context.getString(R.string.mainapp_app_name);

            Intent notificationIntent = new Intent(context, StatusNotificationActivity.class);
            notificationIntent.putExtra("startModule", module);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A fresh action makes this intent differ from earlier ones, so the PendingIntent
            // carries this module extra, and FLAG_UPDATE_CURRENT replaces extras on any match.
            notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent contentIntent = PendingIntent.getActivity(context, icon, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The module icon must be a BitmapDrawable; any other drawable fails the cast and no
            // notification is posted.
            Notification notification = new NotificationCompat.Builder(context)
                    .setContentTitle(contentTitle)
                    .setContentText(tickerText)
                    .setSmallIcon(R.mipmap.mainapp_ic_launcher)
                    .setLargeIcon(((BitmapDrawable) appIcon).getBitmap())
                    .setWhen(when)
                    .setContentIntent(contentIntent)
                    .build();

            // Removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(FM_GROUP_KEY, icon, notification);
        }
    }
}
