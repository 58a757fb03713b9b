package com.solretia.fieldmobile.modulecommon.helpers;

import android.content.Context;

public final class StatusNotificationHelper {
    //region Public Methods
    public static void cancelNotificationForChild(Context context, String packageName) {
        // only looks up the notification service; no notification is cancelled
        context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
    //endregion
}
