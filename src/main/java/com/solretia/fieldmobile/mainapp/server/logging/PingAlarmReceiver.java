/*
 * Hands each received broadcast to a SendPingRunnable on this receiver's single-thread executor,
 * so the ping work runs outside onReceive, one task at a time.
 */
package com.solretia.fieldmobile.mainapp.server.logging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PingAlarmReceiver extends BroadcastReceiver {

    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {
        mExecutor.execute(new SendPingRunnable(context));
    }
}
