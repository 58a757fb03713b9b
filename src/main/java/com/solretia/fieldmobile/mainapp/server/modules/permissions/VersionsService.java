/*
 * Keeps a repeating alarm that triggers version checks while the service exists. onCreate
 * registers a CheckVersionsAlarmReceiver for a custom action, cancels any alarm left by an earlier
 * instance and schedules an inexact repeating wake-up broadcast. onDestroy cancels the alarm and
 * unregisters the receiver. Because the receiver is registered at run time on this service,
 * broadcasts reach it only while the service is alive.
 */
package com.solretia.fieldmobile.mainapp.server.modules.permissions;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

public class VersionsService extends Service {

    private BroadcastReceiver mCheckVersionsAlarmBR;
    /**
     * 720 minutes is 12 hours between checks.
     */
    private static final int mIntervalInMinutes = 720;

    /**
     * Static so a new service instance can cancel the alarm scheduled by a previous one.
     */
    private static PendingIntent mPendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        // Return null because this is not Bound Service.
        return null;
    }

    // Executed when Service is Created.
    @Override
    public void onCreate() {
        super.onCreate();

        setupCheckVersionsAlarmReceiver();

        cancelAlarm();

        setupAlarm(mIntervalInMinutes);

    }

    // Executed when Service is invoked.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed, which
        // runs onCreate again and reschedules the alarm.
        return START_STICKY;
    }

    // Executed when Service is Destroyed.
    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelAlarm();

        unregisterReceiver(mCheckVersionsAlarmBR);
    }

    private void setupCheckVersionsAlarmReceiver() {
        mCheckVersionsAlarmBR = new CheckVersionsAlarmReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solretia.fieldmobile.mainapp.user_account.modules.CheckVersionsAlarmReceiver");
        registerReceiver(mCheckVersionsAlarmBR, intentFilter);
    }

    private void setupAlarm(int intervalInMinutes) {
        // 720 * 60 * 1000 = 43,200,000 ms, well within int range before widening to long.
        long finalInterval = intervalInMinutes*60*1000;

        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        mPendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.solretia.fieldmobile.mainapp.user_account.modules.CheckVersionsAlarmReceiver"), 0);

        // The first check fires one full interval after now, not immediately;
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + finalInterval, finalInterval, mPendingIntent);
    }

    private void cancelAlarm() {
        if(mPendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(mPendingIntent);
            // Cleared so a repeated cancel is a no-op.
            mPendingIntent = null;
        }
    }
}
