/*
 * Registers the device for push messages and reports the resulting token to the backend. A caller
 * gets the shared instance from getInstance and calls register, which runs off the calling thread
 * once Play Services are confirmed. register then obtains a device id. It either polls for an
 * instance-id token until one arrives or stop is requested, or it resends the token already
 * stored. Each token is saved to user preferences and posted with the user, device and sender ids.
 * Once a run finishes, the shared instance is cleared so the next caller builds a fresh one.
 */
package com.solretia.fieldmobile.mainapp.server.push_notifications;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.domain.registration.RegisterDeviceParams;
import com.solretia.fieldmobile.domain.registration.RegistrationServiceResponseObject;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.helpers.DeviceHelper_;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.IOperationCallback;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;
import com.solretia.fieldmobile.restclient.model.client.RegistrationServiceClientInterface;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * This class is responsible for the actual communications with FCM
 * It registers with a push notifications sender, fetches an FCM id and sends it to the backend.
 * A shared instance is obtained via {@link #getInstance(Context)}.
 */
@EBean
public class DeviceRegistrationController {

    private static final String TAG = "DeviceRegistrationCtl";

    /**
     * Name of the string resource holding the sender id, resolved at runtime through
     * getIdentifier; a missing resource makes the lookup throw.
     */
    private static final String resourceName = "mainapp_fcm_sender_id";

    /**
     * Only one instance of DeviceRegistrationController is used.
     */
    private static DeviceRegistrationController sInstance;

    /**
     * Cleared at the start of each register run and set by stop; the polling loop,
     * saveRegistrationId and sendRegistrationIdToBackend all stop working once it is true.
     */
    private boolean mIsStopRequested;

    /**
     * Injected context, assigned by the subclass in init_ and used for resources, connectivity and
     * the package manager.
     */
    @RootContext
    Context mContext;


    ///////////////////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////////////////

    public static DeviceRegistrationController getInstance(Context context) {
        // Lazy creation with no lock; the field is reset to null at the end of a register run, so
        // a later call creates a new instance.
        if (sInstance == null) {
            sInstance = DeviceRegistrationController_.getInstance_(context);
        }
        return sInstance;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    protected DeviceRegistrationController() {
    }

    /**
     * The subclass override runs this body on BackgroundExecutor, so the 20-second sleeps and the
     * polling loop never block the caller.
     */
    @Background
    public void register(final boolean onlySendRegistration) {

        // When Play Services are missing, nothing is registered and the shared instance is not
        // cleared.
        if (checkPlayServices()) {

            // Reset so that a stop left over from an earlier run does not cancel this one.
            mIsStopRequested = false;

            // The rest of the work happens only when the device id is delivered; onError does
            // nothing, so a failure there ends the run silently.
            DeviceHelper_.getInstance_(mContext).generateUniqueDeviceID(new IOperationCallback<String, Object>() {
                @Override
                public void onFinished(String deviceId) {
                    // Single-element arrays let the anonymous listener write these values. The
                    // registered flag is written on the listener's thread and read by this loop,
                    // hence the lock on the array.
                    final boolean[] registered = {false};
                    // In resend mode the stored token is reused; otherwise it starts as null and
                    // is filled by the token listener.
                    final String[] registrationId = {onlySendRegistration ? UserPreferences.getInstance().getFCMRegistrationID() : null};
                    // Throws NumberFormatException if the stored user id is not numeric, which
                    // ends the run before any registration.
                    final int userId = Integer.parseInt(UserPreferences.getInstance().getCurrentAuthUserID());
                    final String senderId = mContext.getResources().getString(mContext.getResources().getIdentifier(resourceName, "string", mContext.getPackageName()));

                    if (!onlySendRegistration) {

                        // Each pass that finds connectivity issues a new token request, then
                        // sleeps. If the listener has not answered yet, a later pass can issue
                        // another request.
                        while (!isRegistered(registered) && !isStopRequested()) {

                            if (DeviceUtil.hasInternetConnectivity((ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                                try {

                                    // The request is asynchronous, so its result is never visible
                                    // in the same pass; the loop picks it up on a later
                                    // isRegistered check.
                                    FirebaseInstanceId
                                            .getInstance()
                                            .getInstanceId()
                                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                                @Override
                                                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                                    if (!task.isSuccessful()) {
                                                        task.getException();
                                                    } else {
                                                        // A null result yields a null token, which is still
                                                        // saved and sent.
                                                        registrationId[0] = task.getResult() != null ?
                                                                                    task.getResult().getToken() :
                                                                                    null;

                                                        if (mContext != null) {
                                                            saveRegistrationId(registrationId[0]);

                                                            //send the registration id to the main app backend
                                                            Thread thread = new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    sendRegistrationIdToBackend(userId, deviceId, registrationId[0], senderId);
                                                                }
                                                            });
                                                            thread.start();

                                                            // The flag is set once the send has started, not
                                                            // once it succeeds, so the loop ends even if the
                                                            // backend call fails.
                                                            synchronized (registered) {
                                                                registered[0] = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                } catch (UnsupportedOperationException e) {
                                    // get FCM id can not be called.
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.mainapp_fcm_can_not_register), Toast.LENGTH_LONG).show();
                                    ActivityMonitorHandler.getInstance().logException("RegisterDevice", e, ActivityLogEntityType.REGISTER_TO_FCM_TASK);
                                } catch (Exception e) {
                                    ActivityMonitorHandler.getInstance().logException("RegisterDevice", e, ActivityLogEntityType.REGISTER_TO_FCM_TASK);
                                }
                            }

                            // The send is started by the token listener, so the loop only waits here.
                            if (!isRegistered(registered)) {
                                sleep();
                            }
                        }
                    } else {
                        // Resend mode uses the stored device id rather than the one just
                        // generated, and the stored token may be null.
                        saveRegistrationId(registrationId[0]);

                        //send the registration id to the main app backend
                        sendRegistrationIdToBackend(userId, UserPreferences.getInstance().getDeviceID(), registrationId[0], senderId);
                    }

                    // The check leaves alone a newer instance that replaced this one while it ran.
                    if (sInstance == DeviceRegistrationController.this) {
                        sInstance = null;
                    }
                }

                @Override
                public void onError(Object progress) {

                }
            });
        }
    }

    /**
     * Returns true only when the availability result is SUCCESS. A user-resolvable error also
     * shows the resolution dialog on the UI thread, but only when the context is an activity that
     * is not finishing. Every failure is logged twice: once for the specific cause and once
     * generically.
     */
    private boolean checkPlayServices() {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = apiAvailability.isGooglePlayServicesAvailable(mContext);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                ActivityMonitorHandler.getInstance().logException("RegisterDevice", "FCM recoverable error, resultCode = " + resultCode, ActivityLogEntityType.MAIN_APP);
                final MainAppActivity mainActivity = mContext instanceof Activity ? (MainAppActivity) mContext : null;
                if (mainActivity != null && !mainActivity.isFinishing()) {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            apiAvailability.getErrorDialog(mainActivity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                        }
                    });
                }
            } else {
                ActivityMonitorHandler.getInstance().logException("RegisterDevice", "Device not supported", ActivityLogEntityType.MAIN_APP);
            }

            ActivityMonitorHandler.getInstance().logException("RegisterDevice", "No valid Google Play Services APK found", ActivityLogEntityType.MAIN_APP);
            return false;
        }
        return true;
    }

    /**
     * Reads under the same lock the listener uses when setting the flag.
     */
    private static boolean isRegistered(boolean[] registered) {
        synchronized (registered) {
            return registered[0];
        }
    }

    /**
     * An interrupt cuts the 20-second wait short, and the loop simply continues.
     */
    private static void sleep() {
        try {
            Thread.sleep(20000);
        } catch (InterruptedException e) {

        }
    }

    /**
     * Sends the registration id to the backend server.
     */
    public void sendRegistrationIdToBackend(final int userId, final String deviceId, final String registrationId, final String senderId) {

        // Without a device id nothing is sent and the sent-to-backend flag is left unchanged.
        if (deviceId == null) {
            return;
        }

        if (isStopRequested()) {
            return;
        }

        // Stays 0 if the package lookup fails.
        int appVersion = 0;
        try {
            appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
        }

        RegistrationServiceClientInterface registrationServiceClient = IOCInitializer.injectRegistrationService();
        RegisterDeviceParams params = new RegisterDeviceParams(userId, deviceId, registrationId, appVersion, senderId);


        // The callback decides the sent-to-backend flag: a non-null result sets it and stores the
        // current version code, while a null result logs the error message and clears it.
        registrationServiceClient.registerDevice(UserHelper.getServiceBaseURL(mContext), params, new TaskFinishedCallback<RegistrationServiceResponseObject>() {
            @Override
            public void onFinished(RegistrationServiceResponseObject result, String errorMessage) {
                if (result != null) {
                    UserPreferences.getInstance().setFCMIdWasSentToBackend(true);
                    try {
                        UserPreferences.getInstance().setAppVersion(String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode));
                    } catch (PackageManager.NameNotFoundException e) {
                        //should never happen
                    }
                } else {
                    ActivityMonitorHandler.getInstance().logException("RegisterDevice", errorMessage, ActivityLogEntityType.REGISTER_TO_FCM_TASK);
                    UserPreferences.getInstance().setFCMIdWasSentToBackend(false);
                }
            }
        });
    }

    // just saves the FCM registration id
    public void saveRegistrationId(String registrationId) {

        // After a stop, the new token is not stored.
        if (mIsStopRequested) {
            return;
        }

        //store the registration id
        String savedRegId = UserPreferences.getInstance().getFCMRegistrationID();

        // Logged on every save, even when old and new tokens are equal.
        ActivityMonitorHandler.getInstance().logInfo("RegisterDevice", "FCM id changed. Old: " + savedRegId + "; New: " + registrationId, ActivityLogEntityType.REGISTER_TO_FCM_TASK);

        UserPreferences.getInstance().setFCMRegistrationID(registrationId);
    }

    private synchronized boolean isStopRequested() {
        return mIsStopRequested;
    }

    /**
     * Affects only the current shared instance; once a run has cleared it, stop does nothing.
     */
    public static synchronized void stop() {
        if (sInstance != null) {
            sInstance.stopInternal();
        }
    }

    private synchronized void stopInternal() {
        mIsStopRequested = true;
    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
}
