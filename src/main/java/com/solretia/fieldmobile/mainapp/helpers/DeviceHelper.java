/*
 * Gathers device and app facts used elsewhere: a hashed device identifier, the locale code,
 * installed-package checks, version data and the requested screen orientation. Most members are
 * static and work from the Context they are given. generateUniqueDeviceID is the instance path. It
 * uses the injected mContext, runs on the main thread, saves the result in user preferences and
 * then passes it to the callback on a background thread through handleResultAsync. The orientation
 * methods save the user's choice in preferences before applying it to the Activity.
 */
package com.solretia.fieldmobile.mainapp.helpers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.modulecommon.constants.OrientationModeEnum;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.IOperationCallback;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

/**
 * Utility functions for device management
 */
@EBean
public class DeviceHelper {

    /**
     * DeviceHelper_ sets this from the context it was created or rebound with.
     * generateUniqueDeviceID depends on it, so instances must come from that subclass.
     */
    @RootContext
    Context mContext;

    DeviceHelper() {
    }

    /**
     * Creates one directory directly under the external storage root. mkdir does not create
     * missing parents, so a name like a/b fails unless a already exists. Returns true when the
     * path already exists and mkdir's result otherwise.
     */
    public static boolean createDirOnDeviceExternalCard(final String dirName) {

        // create path to sd card
        final File sdCardDirFile = Environment.getExternalStorageDirectory();
        // create new file
        final File dirFile = new File(sdCardDirFile, dirName);

        // if file already exists then do not create it
        if (dirFile.exists()) {
            return true;
        } else {
            // file does not exist, create it
            return dirFile.mkdir();
        }
    }

    /**
     * REUSE runs the body at once when already on the main thread and posts it otherwise, as
     * DeviceHelper_ shows. The ID is the uppercase hex MD5 of the device ID, a build-derived digit
     * string, ANDROID_ID and the Wi-Fi and Bluetooth addresses.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void generateUniqueDeviceID(final IOperationCallback<String, Object> callback) {

        // If any step below throws, this initial value is kept, the preference is not updated, and
        // the callback still receives it.
        String m_unqDevID = "";
        try {
            mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            final String m_phoneIMEI = getDeviceId(this.mContext);


            // Each term is a string length modulo 10, so it is one digit; the result is the prefix
            // 35 plus 13 digits, 15 characters in all. For example, a 12-character BOARD
            // contributes 2.
            String m_devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);

            final String m_androidID = Settings.Secure.getString(this.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            WifiManager wm = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String m_wlanMAC = "";
            // The Wi-Fi and Bluetooth parts stay empty when the service or the adapter is absent.
            if (wm != null) {
                m_wlanMAC = wm.getConnectionInfo().getMacAddress();
            }

            BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            String m_BTMAC = "";
            if (m_BluetoothAdapter != null) {
                m_BTMAC = m_BluetoothAdapter.getAddress();
            }

            // A null part is concatenated as the text null, so the hash is still computed.
            String m_longID = m_phoneIMEI+m_devIDShort+m_androidID+m_wlanMAC+m_BTMAC;

            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(m_longID.getBytes(), 0, m_longID.length());
            byte[] m_md5Data = digester.digest();

            StringBuilder m_unqDevID_MD5 = new StringBuilder(32);
            for (byte m_md5Byte : m_md5Data) {
                // Masking with 255 maps the signed byte to 0..255. Values up to 15 get a leading
                // zero so each byte adds exactly two hex digits: byte 10 becomes 0a and byte -1
                // becomes ff. The 16-byte digest therefore gives 32 characters.
                int m_md5ByteInt = (int)m_md5Byte & 255;
                if (m_md5ByteInt <= 15) {
                    m_unqDevID_MD5.append('0');
                }
                m_unqDevID_MD5.append(Integer.toHexString(m_md5ByteInt));
            }

            m_unqDevID = m_unqDevID_MD5.toString();
            // Locale.ENGLISH keeps the uppercasing independent of the device language, so 0a
            // becomes 0A.
            m_unqDevID = m_unqDevID.toUpperCase(Locale.ENGLISH);

            // set unique device ID in preferences
            UserPreferences.getInstance().setDeviceID(m_unqDevID);

        } catch (Exception exc) {
            ActivityMonitorHandler.getInstance().logException("RegisterDevice",exc,ActivityLogEntityType.DEVICE_HELPER);
            exc.printStackTrace();
        }

        handleResultAsync(callback, m_unqDevID);
    }

    /**
     * DeviceHelper_ runs this on a background executor; a null callback is ignored.
     */
    @Background
    void handleResultAsync(final IOperationCallback<String,Object> callback, final String deviceID) {

        if(callback !=null)
            callback.onFinished(deviceID);
    }

    //region Device Configuration
    public static String getDeviceLanguageCode(Context context) {
        // Locale.toString returns the language plus an optional country, for example en or en_US,
        // not only the language.
        return context.getResources().getConfiguration().locale.toString();
    }

    /**
     * The context must be an Activity, otherwise the cast throws after the preference has already
     * been saved. The same holds for the two methods below.
     */
    public static void changeOrientationToLandscape(Context context){

        UserPreferences.getInstance().setOrientationModeForUser(OrientationModeEnum.LANDSCAPE);
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void changeOrientationToPortrait(Context context){

        UserPreferences.getInstance().setOrientationModeForUser(OrientationModeEnum.PORTRAIT);
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The second request replaces the first, so the activity is left with
     * SCREEN_ORIENTATION_UNSPECIFIED and the system picks the orientation.
     */
    public static void changeOrientationToAuto(Context context){

        UserPreferences.getInstance().setOrientationModeForUser(OrientationModeEnum.AUTO);
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    //endregion


    //region Application info
    public static boolean isPackageNameInstalled(Context context, String packageName) {

        // Null or empty names return false without asking the package manager.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Returns -1 when the package is unknown or the lookup throws for any other reason.
     */
    public static int getInstalledAppVersionCode(Context ctx, String packName) {
        int versionCode = -1;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(packName, 0).versionCode;
        } catch (Exception exc) {
        }
        return versionCode;
    }

    /**
     * Returns the initial empty value when the lookup fails.
     */
    public static String getApplicationVersionName(Context context) {

        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return versionName;
    }
    //endregion

    public static String getDeviceId(Context context) {
        // Below Android Q, the telephony device ID is used when it is non-null and ANDROID_ID
        // otherwise; from Q on, only ANDROID_ID is read. Below Q, getDeviceId needs phone-state
        // permission or it throws SecurityException, which generateUniqueDeviceID catches.
        String deviceId;
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) {
                deviceId = mTelephony.getDeviceId();
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

}
