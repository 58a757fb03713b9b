package com.solretia.fieldmobile.mainapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Sends every intent it receives to FcmMessagingService in this package and holds a wake lock
 * until completeWakefulIntent is called.
 */
public class FCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that FcmMessagingService will handle the intent
        ComponentName comp = new ComponentName(context.getPackageName(), FcmMessagingService.class.getName());
        // Start the service, keeping the device awake while it is launching
        startWakefulService(context, (intent.setComponent(comp)));
        // Reports success to an ordered broadcast sender.
        setResultCode(Activity.RESULT_OK);
    }
}
