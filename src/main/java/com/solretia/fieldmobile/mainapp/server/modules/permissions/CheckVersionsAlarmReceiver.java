package com.solretia.fieldmobile.mainapp.server.modules.permissions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CheckVersionsAlarmReceiver extends BroadcastReceiver {

    /**
     * onReceive method serves as entry point of check versions background process.
     */
    @Override
    public void onReceive(Context context, Intent event) {
        // Passes false, so a failed background check is only logged and posts no failure event.
        VersionsChecker.callServiceForUpdates(context, false);
    }
}
