package com.solretia.fieldmobile.mainapp.server.authentication;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.model.AppDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.authentication.AuthenticationErrorCodes;
import com.solretia.fieldmobile.domain.authentication.AuthenticationParams;
import com.solretia.fieldmobile.domain.authentication.AuthenticationServiceResponseObject;
import com.solretia.fieldmobile.domain.authentication.ChildAppObject;
import com.solretia.fieldmobile.domain.authentication.ChildSyncSettingsObject;
import com.solretia.fieldmobile.domain.authentication.DeviceSettingsObject;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.events.AuthenticationResultEvent;
import com.solretia.fieldmobile.mainapp.helpers.DeviceHelper;
import com.solretia.fieldmobile.mainapp.helpers.DeviceHelper_;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.mainapp.server.push_notifications.PushNotificationHelper;
import com.solretia.fieldmobile.modulecommon.AuthenticationCredentials;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.IOperationCallback;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.model.client.AuthServiceClientInterface;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class LoginHelper {

    private LoginHelper() { }

    /**
     * Checks various data conditions for authenticating a user, and either
     * sends a request to the server for authentication, or processes the user's data locally.
     *
     * @param context    the servce-based context
     * @param authParams the user authentication credentials
     */
    public static void handleLogin(Context context, AuthenticationCredentials authParams) {
        if (authParams == null) {
            String message = AuthenticationErrorCodes.InvalidLoginRequestFormat.getCode() + " - InvalidLoginRequestFormat";
            ActivityMonitorHandler.getInstance().logException("LoginUser", message, ActivityLogEntityType.WORKFLOW_SERVICE);

            sendAuthenticationFailedMsg(AuthenticationErrorCodes.InvalidLoginRequestFormat.getCode());
        } else {
            boolean isAuthenticationRequired = true;
            boolean versionChanged = mainAppVersionChanged(context);

            if (versionChanged) {
                AppsAdapter appsAdapter = new AppsAdapter();

                for (Module module : UserPermissionsHandler_.getInstance_(context).getAllowedModules()) {
                    appsAdapter.resetSyncData(module.getModuleId());
                }
            }

            if (!versionChanged && !UserPreferences.getInstance().isServerAuthenticationRequired()) {
                isAuthenticationRequired = false;
            }

            String jsonAuthDetails = UserPreferences.getInstance().getAuthenticationDetails();

            if (!jsonAuthDetails.isEmpty() && !isAuthenticationRequired ||
                !authenticateFromServer(context, authParams, !isAuthenticationRequired)) {
                authenticateUserFromDatabase(context);
            }
        }
    }

    /**
     * Attempts to authenticate a user from the server.
     *
     * @param context                            the service-based context
     * @param authParams                         the authentication credentials
     * @param authenticateFromDatabaseOnFailure  a flag indicating whether the database should be queried
     *                                           in case the online check fails
     * @return true if the login was handled here (server call started or failure reported)
     */
    private static boolean authenticateFromServer(Context context, AuthenticationCredentials authParams,
                                                  boolean authenticateFromDatabaseOnFailure) {
        boolean authenticatedFromServer;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (DeviceUtil.hasInternetConnectivity(cm)) {
            authenticateUser(authParams, context);
            authenticatedFromServer = true;
        } else {
            if (!authenticateFromDatabaseOnFailure) {
                String message = AuthenticationErrorCodes.InternetConnectionMissing.getCode() + " - InternetConnectionMissing";
                ActivityMonitorHandler.getInstance().logException("LoginUser", message, ActivityLogEntityType.WORKFLOW_SERVICE);

                sendAuthenticationFailedMsg(AuthenticationErrorCodes.InternetConnectionMissing.getCode());
                authenticatedFromServer = true;
            } else {
                authenticatedFromServer = false;
            }
        }

        return authenticatedFromServer;
    }

    /**
     * Checks if an app update occured since the last login - the app's version code changed.
     * When a version change is detected, synchronization data need to be reset.
     * A missing stored version code counts as a change.
     *
     * @param context main activity context
     * @return true if the version code changed after an update
     */
    private static boolean mainAppVersionChanged(Context context) {
        boolean appVersionChanged = true;
        int previousVersion = UserPreferences.getInstance().getAppVersionCodeForLastAuth();

        if (previousVersion != -1) {
            String packageName = context.getPackageName();
            int currentVersion = DeviceHelper.getInstalledAppVersionCode(context, packageName);

            appVersionChanged = currentVersion != -1 && currentVersion != previousVersion;
        }

        return appVersionChanged;
    }

    /**
     * Authenticates a user from the locally stored data.
     *
     * @param context the service-based context
     */
    static void authenticateUserFromDatabase(Context context) {
        ActivityMonitorHandler.getInstance().logDebug("LoginUser", "User authenticated from database", ActivityLogEntityType.WORKFLOW_SERVICE);
        EventBus.getDefault().post(new AuthenticationResultEvent());

        PushNotificationHelper.processAnyExistingNotifications(context);
    }

    /**
     * Processes a user authentication via the {@link AuthServiceClientInterface}.
     *
     * @param credentials the user's authentication credentials
     * @param context     the service-based context
     */
    private static void authenticateUser(final AuthenticationCredentials credentials, final Context context) {
        final DeviceHelper deviceHelper = DeviceHelper_.getInstance_(context);

        deviceHelper.generateUniqueDeviceID(new IOperationCallback<String, Object>() {
            @Override
            public final void onFinished(String deviceId) {
                UserPreferences.getInstance().setDeviceID(deviceId);
                int appVersion = 0;

                try {
                    appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) { }

                AuthServiceClientInterface authService = IOCInitializer.injectAuthService();
                AuthenticationParams params = new AuthenticationParams(credentials.getUserName(),
                        credentials.getPassword(), credentials.getCompany(), deviceId, appVersion);
                String baseUrl = UserHelper.getServiceBaseURL(context);

                authService.authenticate(baseUrl, params, new AuthenticateUserCallback(context, credentials));
            }

            @Override
            public final void onError(Object error) {
                String message = AuthenticationErrorCodes.InvalidLoginRequestFormat.getCode() + " - Device ID generation failed: " + error;
                ActivityMonitorHandler.getInstance().logException("LoginUser", message, ActivityLogEntityType.WORKFLOW_SERVICE);

                sendAuthenticationFailedMsg(AuthenticationErrorCodes.InvalidLoginRequestFormat.getCode());
            }
        });
    }

    /**
     * Creates a fake server response from the database, by retrieving the
     * other server response data items from the database.
     *
     * @return a fake server response constructed from database data
     */
    private static AuthenticationServiceResponseObject createAuthResponseFromDatabase() {
        ArrayList<ChildAppObject> childAppsList = retrieveChildApps();
        DeviceSettingsObject deviceSettingsObject = retrieveDeviceSettings();
        int userID = Integer.parseInt(UserPreferences.getInstance().getCurrentAuthUserID());
        int companyID = UserPreferences.getInstance().getCompanyID();

        return new AuthenticationServiceResponseObject(childAppsList,
                companyID,
                deviceSettingsObject,
                AuthenticationErrorCodes.NoError.getCode(),
                "",
                userID,
                null);
    }

    /**
     * Retrieves the list of child apps from the database and converts them
     * into the server client's child app objects.
     *
     * @return the list of child apps
     */
    private static ArrayList<ChildAppObject> retrieveChildApps() {
        ArrayList<ChildAppObject> childAppsList = new ArrayList<ChildAppObject>();
        AppsAdapter adapter = new AppsAdapter();
        ArrayList<AppDataObject> dbApps = adapter.getAllRecords();

        if (dbApps != null) {
            for (int i = 0; i < dbApps.size(); i++) {
                ChildSyncSettingsObject childSync = new ChildSyncSettingsObject(
                        dbApps.get(i).getSyncType().getId(),
                        dbApps.get(i).getSyncPageSize(),
                        dbApps.get(i).getSyncInterval());

                ChildAppObject child = new ChildAppObject(childSync,
                        dbApps.get(i).getPackageName(),
                        dbApps.get(i).getMaxNrOfMessages(),
                        dbApps.get(i).getAppConfiguration(),
                        dbApps.get(i).getConfigurationId(),
                        dbApps.get(i).getPositionInDrawer());

                childAppsList.add(child);
            }
        }

        return childAppsList;
    }

    /**
     * Retrieves the device settings from the user preferences and converts them
     * into the server client's device settings object.
     *
     * @return the device settings
     */
    private static DeviceSettingsObject retrieveDeviceSettings() {
        String ftpHost = UserPreferences.getInstance().getFTPHost();
        String ftpUsername = UserPreferences.getInstance().getFTPUsername();
        String ftpPassword = UserPreferences.getInstance().getFTPPassword();

        return new DeviceSettingsObject(ftpHost, ftpUsername, ftpPassword);
    }

    /**
     * Posts an event stating that authentication failed.
     *
     * @param errorCode Authentication error code
     */
    static void sendAuthenticationFailedMsg(int errorCode) {
        EventBus.getDefault().post(new AuthenticationResultEvent(errorCode));
    }
}
