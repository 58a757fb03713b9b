/*
 * Reports service connection state to the app: it keeps a server-reachable flag in shared
 * preferences and starts a logout when the user is unauthorized. registerInstance places the
 * implementation in the inherited sInstance.
 */
package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.app.Application;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.mainapp.server.push_notifications.PushNotificationHelper;
import com.solretia.fieldmobile.restclient.ServicesConnectionStatus;

/**
 * Used in fieldmobile to obtain status update about connection to the services.
 */
public class ServicesConnectionStatusImplementation extends ServicesConnectionStatus {
    private final Application mApplicationContext;

    public static void registerInstance(Application applicationContext) {
        sInstance = new ServicesConnectionStatusImplementation(applicationContext);
    }

    private ServicesConnectionStatusImplementation(Application applicationContext) {
        this.mApplicationContext = applicationContext;
    }

    @Override
    public void setServerReachable(boolean serverReachable) {
        // The negation binds first, so this tests whether the stored flag differs from the new
        // value; stored true and new false gives (false == false), which is true, so it writes.
        // Equal values cause no write.
        if (!SharedPreferencesOperations.getInstance(mApplicationContext).isServerReachable() ==
                serverReachable) {
            SharedPreferencesOperations.getInstance(mApplicationContext).setServerReachable(serverReachable);
        }
    }

    @Override
    public void logOutUnauthorizedUser() {
        // The logout runs asynchronously and carries the localized unauthorized-logout message.
        PushNotificationHelper.doUserLogoutAsync(mApplicationContext,
                mApplicationContext.getResources().getString(R.string.mainapp_txt_message_logout_unauthorized));
    }

}
