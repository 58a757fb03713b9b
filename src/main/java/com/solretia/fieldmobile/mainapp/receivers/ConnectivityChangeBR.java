/*
 * On each connectivity broadcast, when the device has internet access, this receiver catches up on
 * work that needs the network. It re-sends device registration if it is still pending, asks for
 * metadata or update checks, and sends any unregister request left over from an earlier logout on
 * a background task. It then restarts pending data processing, initial module syncs and queued
 * HTTP requests. Whether or not a connection was found, it always posts a
 * ConnectionToServerChangedEvent so listeners can re-read connection state.
 */
package com.solretia.fieldmobile.mainapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.registration.UnregisterDeviceParams;
import com.solretia.fieldmobile.mainapp.events.ConnectionToServerChangedEvent;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.mainapp.server.modules.data.HttpRequestsProcessor;
import com.solretia.fieldmobile.mainapp.server.modules.data.ProcessDataTask;
import com.solretia.fieldmobile.mainapp.server.modules.permissions.VersionsChecker;
import com.solretia.fieldmobile.mainapp.server.push_notifications.DeviceRegistrationController;
import com.solretia.fieldmobile.mainapp.server.sync.SyncServiceHelper;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.model.client.RegistrationServiceClientInterface;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * Broadcast receiver for informing FieldMobile components when Internet connection is detected/lost
 */
public class ConnectivityChangeBR extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // The application context is used to look up the system service, so the lookup is not tied
        // to the context of this broadcast.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean internetConnectionAvailable = DeviceUtil.hasInternetConnectivity(connectivityManager);
        if (internetConnectionAvailable){
            // Registration is retried only while the push token has not reached the backend and a
            // company id is known; -1 means no company is stored yet, so there is nothing to
            // register against.
            if (!UserPreferences.getInstance().getFCMIdWasSentToBackend() && UserPreferences.getInstance()
                    .getCompanyID() != -1) {
                // Register device
                DeviceRegistrationController.getInstance(context).register(true);
            }
            UserPreferences pref = UserPreferences.getInstance();
            // The version and permission service is called when metadata has never arrived, or
            // when preferences mark an update check as due.
            if (!pref.isMetadataReceived() || pref.isCallingServiceForUpdatesNeeded()) {
                VersionsChecker.callServiceForUpdates(context, false);
            }
            // A non-empty value means a logout happened earlier and its device unregistration is
            // still waiting to be sent.
            final String logoutDetails = UserPreferences.getInstance().getLogoutDetails();
            if (logoutDetails != null && !logoutDetails.isEmpty()){
                // The request is built and sent on a background thread because it performs network
                // work, which keeps it off the thread that delivers the broadcast.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        unregisterDeviceFromService(context, logoutDetails);
                        // The pending details are cleared after the attempt, even when no request
                        // was sent, so the next connectivity change does not repeat it.
                        UserPreferences.getInstance().setLogoutDetails("");
                        return null;
                    }
                }.execute();
            }
            // These three calls resume deferred work now that a connection exists: pending data
            // processing, syncs for modules whose initial sync has not finished, and queued HTTP
            // requests.
            ProcessDataTask.getInstance().processAsync(context);
            SyncServiceHelper.requestSyncForModulesThatHaveNotFinishedInitialSync(context.getApplicationContext());
            HttpRequestsProcessor.getInstance().startProcessing(context);
        }
        EventBus.getDefault().post(new ConnectionToServerChangedEvent());
    }

    /**
     * This method splits the stored logout details into user, device and registration ids and
     * sends an unregister request. The request is sent only when that user is not the one
     * currently authenticated.
     */
    private void unregisterDeviceFromService(final Context context, String logoutDetails) {
        ActivityMonitorHandler.getInstance().logDebug("LogoutUser",
                "Sending unregister device request after connectivity change",
                ActivityLogEntityType.USER_HELPER);

        RegistrationServiceClientInterface client = IOCInitializer.injectRegistrationService();
        UnregisterDeviceParams unregisterDeviceObject;

        // Logout details have the form "userId;deviceId;registrationId"
        String userId = logoutDetails.substring(0, logoutDetails.indexOf(';'));

        // Both semicolons must be present. If one is missing, indexOf returns -1 and substring
        // throws. For "12;devA;regX" the user id is "12", this remainder is "devA;regX" and the
        // device id is "devA".
        String temp = logoutDetails.substring(logoutDetails.indexOf(';') + 1, logoutDetails.length());
        String deviceId = temp.substring(0, temp.indexOf(';'));

        // After the second semicolon only the registration id is left; in the example that is
        // "regX".
        temp = temp.substring(temp.indexOf(';') + 1, temp.length());
        // The sender id is resolved by resource name at runtime rather than through a generated
        // constant.
        String senderId = context.getResources().getString(context.getResources().
                getIdentifier("mainapp_fcm_sender_id", "string", context.getPackageName()));

        String registrationId = temp.substring(0, temp.length());

        // When the logged-out user is the one authenticated again, nothing is sent.
        // Integer.parseInt needs a numeric user id.
        if (!UserPreferences.getInstance().getCurrentAuthUserID().equals(userId)) {
            unregisterDeviceObject = new UnregisterDeviceParams(Integer.parseInt(userId), deviceId,
                    registrationId, senderId);

            client.unregisterDevice(UserHelper.getServiceBaseURL(context), unregisterDeviceObject, null);

        }
    }
}
