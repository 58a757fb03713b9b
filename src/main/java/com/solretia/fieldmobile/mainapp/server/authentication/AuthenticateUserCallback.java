/*
 * This callback receives the server's reply to a login and routes it to one of three outcomes. A
 * null reply falls back to the stored login when earlier credentials exist; otherwise it reports
 * ServerDown or InternetConnectionMissing depending on connectivity. A credential error or any
 * status code other than NoError is logged and reported as a failure through LoginHelper. On
 * success it stores the credentials, user identity, device and company settings and the approved
 * app list. It then refreshes permissions, may clear notifications of driver-dependent modules,
 * posts AuthenticationResultEvent and processes push notifications that are already waiting.
 */
package com.solretia.fieldmobile.mainapp.server.authentication;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.model.AppDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.SyncType;
import com.solretia.fieldmobile.domain.authentication.AuthenticationErrorCodes;
import com.solretia.fieldmobile.domain.authentication.AuthenticationServiceResponseObject;
import com.solretia.fieldmobile.domain.authentication.ChildAppObject;
import com.solretia.fieldmobile.domain.authentication.CompanySettingsObject;
import com.solretia.fieldmobile.domain.authentication.DeviceSettingsObject;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.events.AuthenticationResultEvent;
import com.solretia.fieldmobile.mainapp.helpers.DeviceHelper;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.mainapp.server.logging.LogSender;
import com.solretia.fieldmobile.mainapp.server.push_notifications.PushNotificationHelper;
import com.solretia.fieldmobile.mainapp.server.sync.SyncServiceHelper;
import com.solretia.fieldmobile.modulecommon.AuthenticationCredentials;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IConfigurationHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.RestClientPreferences;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;
import com.solretia.fieldmobile.restclient.model.UserAuthorizationData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * <p>
 *     This callback is invoked when application makes an user authentication from server.
 *     Stores data to persistent memory (sqlite db, shared prefs)
 *     Processes any existing push notifications
 *     Clears notifications of modules that require a default driver
 *  </p>
 */
class AuthenticateUserCallback implements TaskFinishedCallback<AuthenticationServiceResponseObject> {

    private final static String TAG = "AuthenticateUserCbk";
    private Context mContext;
    /**
     * These are the credentials that were sent to the server; they are persisted only if
     * authentication succeeds.
     */
    private AuthenticationCredentials mCredentials;

    AuthenticateUserCallback(Context context, AuthenticationCredentials credentials){
        mContext = context;
        mCredentials = credentials;
    }

    @Override
    public void onFinished(AuthenticationServiceResponseObject authResponse, String error) {
        new StringBuilder().append("received response from AuthenticationService: ").append(authResponse);

        // A null reply means no usable server answer arrived.
        if (authResponse == null){
            // An empty value means this device has never stored a successful login, so offline
            // login from the database is impossible and the failure must be reported.
            if (UserPreferences.getInstance().getAuthenticationDetails().isEmpty()) {
                AuthenticationErrorCodes errorCode;
                ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // The error code tells the two failures apart: a working connection with no reply
                // is blamed on the server, while no connection is reported as missing internet.
                if (DeviceUtil.hasInternetConnectivity(cm))
                    errorCode = AuthenticationErrorCodes.ServerDown;
                else errorCode = AuthenticationErrorCodes.InternetConnectionMissing;

                ActivityMonitorHandler.getInstance().logException("LoginUser",
                        errorCode.getCode() + " - " + errorCode.toString() + ". " + error,
                        ActivityLogEntityType.WORKFLOW_SERVICE);

                LoginHelper.sendAuthenticationFailedMsg(errorCode.getCode());
            } else
                LoginHelper.authenticateUserFromDatabase(mContext);

        } else if (invalidCredentials(authResponse)) {
            // Credential errors are checked before NoError and are logged and reported with the
            // server's own status code.
            ActivityMonitorHandler.getInstance().logException("LoginUser",
                    authResponse.getStatusCode() + " - " + authResponse.getStatusMessage(),
                    ActivityLogEntityType.WORKFLOW_SERVICE);
            LoginHelper.sendAuthenticationFailedMsg(authResponse.getStatusCode());

        } else if (authResponse.getStatusCode() == AuthenticationErrorCodes.NoError.getCode()){
            handleSuccess(authResponse);

        } else {
            // Any other non-success status code reaches this branch and is reported the same way
            // as a credential error.
            ActivityMonitorHandler.getInstance().logException("LoginUser",
                    authResponse.getStatusCode() + " - " + authResponse.getStatusMessage(),
                    ActivityLogEntityType.WORKFLOW_SERVICE);
            LoginHelper.sendAuthenticationFailedMsg(authResponse.getStatusCode());
        }
    }

    /**
     * Preferences are written before the event is posted and before pending push notifications are
     * processed.
     */
    private void handleSuccess(AuthenticationServiceResponseObject authResponse) {
        //save the authentication credentials and other needed information for further communication
        storeAuthDetails();
        UserPreferences.getInstance().setServerAuthenticationRequired(false);
        UserPreferences.getInstance().setCurrentAuthEmployeeNumber(authResponse.getEmployeeNumber());
        UserPreferences.getInstance().setCurrentAuthUserID(String.valueOf(authResponse.getUserID()));
        UserPreferences.getInstance().setCompanyID(authResponse.getCompanyID());
        UserPreferences.getInstance().setVehiclesForDriver(authResponse.getVehiclesForDriver());

        //Store the version code of the installed app used for this authentication
        int newVersion = DeviceHelper.getInstalledAppVersionCode(mContext, mContext.getPackageName());
        // The installed app's version code is recorded together with the successful
        // authentication.
        UserPreferences.getInstance().setAppVersionCodeForLastAuth(newVersion);

        storeDeviceSettings(authResponse.getDeviceSettings());
        storeCompanySettingsAndScheduleAlarm(authResponse.getCompanySettings());

        ActivityMonitorHandler.getInstance().logInfo("LoginUser", "User authenticated from server",
                                                                    ActivityLogEntityType.WORKFLOW_SERVICE);

        // The approved app list is written to the database before permissions are refreshed on the
        // next line.
        storeAppsToDatabase(authResponse);

        UserPermissionsHandler_.getInstance_(mContext).refreshData();
        // Notifications of modules that require a default driver are cleared unless the driver has
        // exactly one vehicle. With 0 or 2 vehicles they are cleared; with 1 they are kept.
        if (authResponse.getVehiclesForDriver() != 1) {
            for (Module module : UserPermissionsHandler_.getInstance_(mContext).getAllowedModules()) {
                if (module.getDetailsProvider(mContext).requiresDefaultDriver()) {
                    Notifier.getInstance().clearNotifications(module.getModuleId());
                }
            }
        }

        EventBus.getDefault().post(new AuthenticationResultEvent());

        PushNotificationHelper.processAnyExistingNotifications(mContext);

    }

    /**
     * Credentials are saved in two places: the REST client's preferences for later requests, and a
     * details string in UserPreferences. That string is what onFinished checks to allow a database
     * login when the server gives no reply.
     */
    private void storeAuthDetails() {
        RestClientPreferences.getInstance().store(new UserAuthorizationData(mCredentials.getUserName(),
                mCredentials.getPassword(), mCredentials.getCompany()));

        String authDetails = UserHelper.createAuthenticationDetailsString(mCredentials.getUserName(),
                mCredentials.getPassword(), mCredentials.getCompany());
        UserPreferences.getInstance().setAuthenticationDetails(authDetails);
    }

    /**
     * The local app table is made to match the approved list. An empty or null list deletes every
     * app; an empty table inserts every approved app. Otherwise all rows are deleted and rebuilt:
     * approved apps that were already stored are re-inserted from their stored records, and new
     * ones are built from the reply. For example, with {A,B} stored and {B,C} approved, A is
     * dropped, B keeps its stored record and C is created.
     */
    private void storeAppsToDatabase(final AuthenticationServiceResponseObject authResponse) {
        AppsAdapter appsAdapter = new AppsAdapter();

        ArrayList<ChildAppObject> approved = authResponse.getChildAppList();
        //Meaning user is unauthorized to access any of the apps
        if (approved == null || approved.isEmpty()){
            appsAdapter.deleteAll();
        }else {
            //Meaning table is empty, insert all items
            HashMap<String, AppDataObject> allAppsMap = appsAdapter.getAllRecordsAsMap();
            // With nothing stored there are no local records to preserve, so each approved app is
            // built directly from the reply.
            if (allAppsMap == null || allAppsMap.isEmpty()){
                for (int i= 0; i<approved.size();i++){
                    ChildAppObject current = approved.get(i);
                    storeApp(appsAdapter, current);
                }
            }else{//keep stored records of approved apps, store new approved apps
                // The table is cleared only after allAppsMap has been read, so stored records of
                // approved apps are still available to re-insert.
                appsAdapter.deleteAll();
                for (ChildAppObject current : approved) {
                    // The reused stored record keeps its local data, and its periodic sync is
                    // registered again if needed.
                    if (allAppsMap.containsKey(current.getId())){
                        appsAdapter.insertOrUpdateRecord(allAppsMap.get(current.getId()));
                        SyncServiceHelper.addPeriodicSyncForAppIfNecessary(allAppsMap.get(current.getId()), mContext);
                    }else{
                        storeApp(appsAdapter, current);
                    }
                }
            }
        }
    }

    /**
     * A null settings object leaves the existing FTP preferences unchanged.
     */
    private static void storeDeviceSettings(DeviceSettingsObject deviceSettings) {
        if (deviceSettings != null){
            UserPreferences userPrefs = UserPreferences.getInstance();
            userPrefs.setFTPHost(deviceSettings.getFtpHost());
            userPrefs.setFTPPassword(deviceSettings.getFtpPassword());
            userPrefs.setFTPUsername(deviceSettings.getFtpUsername());
        }
    }

    /**
     * A null object skips every company-level setup step, so alarms and periodic syncs stay as
     * they were.
     */
    private void storeCompanySettingsAndScheduleAlarm(CompanySettingsObject companySettings) {
        if (companySettings != null){

            UserPreferences userPrefs = UserPreferences.getInstance();

            setupLogging(companySettings, userPrefs);
            setupUserActivityLogging(companySettings, userPrefs);
            setupPing(companySettings, userPrefs);
            setupCompanyTimezone(companySettings, userPrefs);
            setupCheckMessageUpdates(companySettings, userPrefs);

        }
    }

    /**
     * This method compares the stored tracing flag with the server's flag. If tracing was on and
     * is now off, the log-upload sync is removed and the new interval is stored. If it was off and
     * is now on, a sync is added with the server's interval. If it stays on and the interval
     * changes (say 15 to 30), the sync is added again with 30 and 30 is stored. If it stays off,
     * only the interval is stored.
     */
    private void setupLogging(CompanySettingsObject companySettings, UserPreferences userPrefs) {
        boolean wasActivateTracing = userPrefs.isActivateTracing();

        if (wasActivateTracing != companySettings.isActivateTracing()){
            if (wasActivateTracing){
                SyncServiceHelper.removePeriodicSyncForLogging(mContext);
                userPrefs.setUploadLogInterval(companySettings.getUploadLogInterval());
            }else{
                SyncServiceHelper.addPeriodicSyncForLogging(mContext, companySettings.getUploadLogInterval());
            }
            userPrefs.setActivateTracing(companySettings.isActivateTracing());
        }else{
            if (wasActivateTracing){
                int existingInterval = userPrefs.getUploadLogInterval();
                int newInterval = companySettings.getUploadLogInterval();
                if(existingInterval != newInterval){
                   SyncServiceHelper.addPeriodicSyncForLogging(mContext, newInterval);
                   userPrefs.setUploadLogInterval(newInterval);
                }
            }else{
                userPrefs.setUploadLogInterval(companySettings.getUploadLogInterval());
            }
        }
    }

    /**
     * Both the stored flag and the live activity monitor are updated, and only when the server
     * value differs from the stored one.
     */
    private void setupUserActivityLogging(CompanySettingsObject companySettings, UserPreferences userPrefs){
        boolean wasUserActivityLoggingEnabled = userPrefs.isActivateUserActivityTracing();

        if (wasUserActivityLoggingEnabled != companySettings.isActivateUserActivityTracing()){
            userPrefs.setActivateUserActivityTracing(companySettings.isActivateUserActivityTracing());
            ActivityMonitorHandler.getInstance().setActivateUserActivityTracing(companySettings
                    .isActivateUserActivityTracing());
        }

    }

    /**
     * Nothing happens while the interval is unchanged. On a change the old alarm is cancelled and
     * a new one is set only for a positive interval, so 0 leaves pinging off. The new value is
     * stored in both cases.
     */
    private void setupPing(CompanySettingsObject companySettings, UserPreferences userPrefs) {
        if (userPrefs.getPingInterval() != companySettings.getPingInterval()){
            LogSender.cancelPingAlarm(mContext);
            if (companySettings.getPingInterval()>0){
                LogSender.setupPingAlarm(companySettings.getPingInterval(), mContext);
            }
            userPrefs.setPingInterval(companySettings.getPingInterval());
        }
    }

    /**
     * The server's offset is reduced by one whenever the device's default time zone is currently
     * in daylight time. For example, 3 is stored as 2.
     */
    private static void setupCompanyTimezone(CompanySettingsObject companySettings, UserPreferences userPrefs) {
        int companyTimezoneUTCOffset = companySettings.getCompanyTimezoneUTCOffset();
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        if( tz.inDaylightTime( now ))
            companyTimezoneUTCOffset -= 1;

        userPrefs.setCompanyTimezoneUTCOffset(companyTimezoneUTCOffset);
    }

    /**
     * A non-positive interval leaves the stored interval and any existing message-check sync
     * untouched.
     */
    private void setupCheckMessageUpdates(CompanySettingsObject companySettings, UserPreferences userPrefs) {
        if (companySettings.getCheckMessagesInterval() > 0) {
            userPrefs.setCheckMessagesAlarmInterval(companySettings.getCheckMessagesInterval());
            SyncServiceHelper.addPeriodicSyncForCheckingMessageUpdates(mContext, companySettings.getCheckMessagesInterval());
        }
    }

    /**
     * This method builds a new record from the reply's sync settings, saves it and registers its
     * periodic sync when needed. When the id matches a known module, it also passes that module
     * the configuration and message limit.
     */
    private void storeApp(AppsAdapter appsAdapter, ChildAppObject current) {
        AppDataObject appDataObject = new AppDataObject(
                -1, current.getId(),
                SyncType.getEnumItem(current.getSyncSettings().getSyncType()),
                current.getSyncSettings().getSyncInterval(),
                current.getSyncSettings().getPageSize(), false, 0, null,
                current.getMaxNumberOfMessages(),
                current.getAppConfiguration(), current.getConfigurationId(),current.getPositionInDrawer());
        appsAdapter.insertOrUpdateRecord(appDataObject);
        SyncServiceHelper.addPeriodicSyncForAppIfNecessary(appDataObject, mContext);

        Module module = Module.locate(current.getId());
        // Ids with no matching Module still get a database record but receive no configuration
        // handler update.
        if (module != null) {
            IConfigurationHandler configurationHandler = module.getConfigurationHandler(mContext);
            configurationHandler.setConfiguration(current.getAppConfiguration());
            configurationHandler.setMaximumNumberOfMessages(current.getMaxNumberOfMessages());
        }

    }

    /**
     * Four status codes count as a credential problem: invalid credentials, and an empty username,
     * password or company.
     */
    private static boolean invalidCredentials(AuthenticationServiceResponseObject authResponse) {
        return authResponse.getStatusCode() == AuthenticationErrorCodes.InvalidLoginCredentials.getCode()
                || authResponse.getStatusCode() == AuthenticationErrorCodes.UsernameNullOrEmpty.getCode()
                || authResponse.getStatusCode() == AuthenticationErrorCodes.PasswordNullOrEmpty.getCode()
                || authResponse.getStatusCode() == AuthenticationErrorCodes.CompanyNullOrEmpty.getCode();
    }
}
