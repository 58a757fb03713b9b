/*
 * Handles user-level session work: building the combined credential string, logging out, and
 * unregistering the device from the registration service. doUserLogout runs the teardown in a
 * fixed order. It passes the stored FCM id to CadOperations.unregisterDeviceAsync, stops push,
 * sync and status notifications, and wipes preferences and local tables. It then deletes the
 * Firebase instance id in the background, sends pending logs, stops the versions service and
 * finally posts a CloseRequestedEvent. unregisterDevice sends the request when online and
 * otherwise stores the details in preferences.
 */
package com.solretia.fieldmobile.mainapp.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solretia.fieldmobile.dataaccess.AppDataAdapter;
import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.HttpRequestsAdapter;
import com.solretia.fieldmobile.dataaccess.NotificationsAdapter;
import com.solretia.fieldmobile.dataaccess.ResponsesAdapter;
import com.solretia.fieldmobile.dataaccess.StatusNotificationInfoAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.registration.UnregisterDeviceParams;
import com.solretia.fieldmobile.mainapp.ManageSpaceActivity;
import com.solretia.fieldmobile.mainapp.events.CloseRequestedEvent;
import com.solretia.fieldmobile.mainapp.notifications.PopupNotificationHandler;
import com.solretia.fieldmobile.mainapp.notifications.StatusNotificationHelper;
import com.solretia.fieldmobile.mainapp.server.logging.LogSender;
import com.solretia.fieldmobile.mainapp.server.modules.data.CadOperations;
import com.solretia.fieldmobile.mainapp.server.push_notifications.DeviceRegistrationController;
import com.solretia.fieldmobile.mainapp.server.sync.SyncServiceHelper;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.RestClientPreferences;
import com.solretia.fieldmobile.restclient.model.client.RegistrationServiceClientInterface;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * Operations related to a user, login, logout
 */
public final class UserHelper {

    private final static String TAG = "UserHelper";

    /**
     * Name of the string resource looked up at runtime with getIdentifier to fill the application
     * field of the unregister request.
     */
    private final static String resourceName = "mainapp_fcm_sender_id";

    private UserHelper() {

    }

    /**
     * Each value follows a one-letter label and ends with ';'. For example, user u1, password x
     * and company c1 give U:u1;P:x;C:c1;. A null argument appends the text null.
     */
    public static String createAuthenticationDetailsString(String user, String password, String company) {

        StringBuilder m_AuthDetails = new StringBuilder();
        m_AuthDetails.append("U:"); // user
        m_AuthDetails.append(user);
        m_AuthDetails.append(";");
        m_AuthDetails.append("P:"); // password
        m_AuthDetails.append(password);
        m_AuthDetails.append(";");
        m_AuthDetails.append("C:"); // company
        m_AuthDetails.append(company);
        m_AuthDetails.append(";");

        return m_AuthDetails.toString();
    }

    /**
     * Log the current user out of the application
     *
     * @param context
     */
    public static void doUserLogout(final Context context) {

        // The FCM id is read here, before clearUserData removes preferences, so the unregister
        // call still receives it.
        CadOperations.unregisterDeviceAsync(context, UserPreferences.getInstance().getIntergraphFcmId());

        // stop push notification service
        DeviceRegistrationController.stop();
        // Stop background data syncing
        SyncServiceHelper.notifyUserHasLoggedOut(context);
        // if a notification is being shown, hide it
        StatusNotificationHelper.cancelAll(context);
        // remove personal data
        clearUserData();
        // unregister from FCM
        new AsyncTask<Context, Void, Void>() {
            @Override
            protected final Void doInBackground(Context... params) {
                try {
                    // Deleting the instance id does network I/O, so it runs inside the AsyncTask.
                    // An IOException is only logged, and logout has already moved on by then.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException exc) {
                    ActivityMonitorHandler.getInstance().logException("LogoutUser", exc, ActivityLogEntityType.USER_HELPER);
                    logDebugMessage("doUserLogoutAsync, error while un-registering: " + exc.getMessage());
                }
                return null;
            }
        }.execute(context);
        LogSender.getInstance().sendPendingLogsAsync();


        // The manage-space screen is finished directly; no other activity type is finished here.
        if (context instanceof ManageSpaceActivity) {
            ((ManageSpaceActivity) context).finish();
        }

        try {
            // The service action comes from the versions_service_action manifest meta-data, and
            // setPackage keeps the stop request inside this app. A NameNotFoundException is
            // ignored and logout continues.
            ApplicationInfo si = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            String versionsServiceAction = si.metaData.getString("versions_service_action");
            Intent serviceIntentVersions = new Intent(versionsServiceAction);
            serviceIntentVersions.setPackage(context.getPackageName());
            context.stopService(serviceIntentVersions);

        } catch (PackageManager.NameNotFoundException e) {
        }

        // close any popup notifications
        PopupNotificationHandler.newInstance(context).close();

        //close the activity
        EventBus.getDefault().post(new CloseRequestedEvent(true));

    }

    /**
     * Unregister the user's device from push notifications. The unregister call
     * is done asynchronously. The result of the call is ignored. If there is no connection,
     * the logout details are stored in the user preferences instead.
     *
     * @param context
     */
    public static void unregisterDevice(final Context context) {

        // All the work runs off the main thread, and the caller gets no result or completion
        // signal.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected final Void doInBackground(Void... params) {

                boolean hasConnectivity = DeviceUtil.hasInternetConnectivity((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));

                // When offline, the user, device and FCM ids are joined with ';', for example
                // 42;ABC;r1, and saved as the logout details preference.
                if (hasConnectivity) {
                    unregisterDeviceFromService(context);
                } else {
                    ActivityMonitorHandler.getInstance().logDebug("LogoutUser", "Could not unregister device - no internet connection", ActivityLogEntityType.USER_HELPER);
                    String userId = UserPreferences.getInstance().getCurrentAuthUserID();
                    String deviceId = UserPreferences.getInstance().getDeviceID();
                    String regId = UserPreferences.getInstance().getFCMRegistrationID();
                    String detailsString = userId + ";" + deviceId + ";" + regId;
                    UserPreferences.getInstance().setLogoutDetails(detailsString);
                }
                return null;
            }

        }.execute();
    }

    /**
     * The stored auth user ID must parse as an int, or parseInt throws NumberFormatException. The
     * resource named by resourceName must exist, because getIdentifier returns 0 for a missing
     * name and getString then throws.
     */
    private static void unregisterDeviceFromService(final Context context) {

        ActivityMonitorHandler.getInstance().logDebug("LogoutUser", "Sending unregister device request", ActivityLogEntityType.USER_HELPER);

        RegistrationServiceClientInterface registrationClient = IOCInitializer.injectRegistrationService();

        String _userName = UserPreferences.getInstance().getCurrentAuthUserID();
        int _userId = Integer.parseInt(_userName);
        String deviceId = UserPreferences.getInstance().getDeviceID();
        String regID = UserPreferences.getInstance().getFCMRegistrationID();
        String m_Application = context.getResources().getString(context.getResources().getIdentifier(resourceName, "string", context.getPackageName()));
        UnregisterDeviceParams params = new UnregisterDeviceParams(_userId, deviceId, regID, m_Application);
        // The request goes to the service_base_url configured in the manifest meta-data.
        registrationClient.unregisterDevice(getServiceBaseURL(context), params, null);
    }

    /**
     * Remove all user's data
     */
    private static void clearUserData() {

        // Preferences are cleared first, then each local table through its adapter, and the REST
        // client preferences last.
        UserPreferences.getInstance().removeAtUserLogout();
        AppDataAdapter appsDataAdapter = new AppDataAdapter();
        appsDataAdapter.deleteAll();

        AppsAdapter appsAdapter = new AppsAdapter();
        appsAdapter.deleteAll();

        NotificationsAdapter notificationsAdapter = new NotificationsAdapter();
        notificationsAdapter.deleteAll();

        ResponsesAdapter responsesAdapter = new ResponsesAdapter();
        responsesAdapter.deleteAll();

        HttpRequestsAdapter httpRequestsAdapter = new HttpRequestsAdapter();
        httpRequestsAdapter.deleteAll();

        StatusNotificationInfoAdapter statusNotificationInfoAdapter = new StatusNotificationInfoAdapter();
        statusNotificationInfoAdapter.deleteAll();

        //clear the rest client preferences
        RestClientPreferences.remove();

    }

    /**
     * Returns the empty string only when the package lookup fails; a missing service_base_url key
     * yields null from Bundle.getString.
     */
    public static String getServiceBaseURL(final Context context) {
        String base_url = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            base_url = ai.metaData.getString("service_base_url");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return base_url;
    }

    private static void logDebugMessage(String msg) {
    }
}
