/*
 * Holds app-wide intent actions, request codes, intervals, extra keys and storage paths, plus
 * helpers that build strings at run time. The three service-action helpers each append a fixed
 * suffix to a package name, and the three endpoint helpers join a base URL string resource with a
 * relative path. The nested Modules.Notifications.Popup class groups the intent extra keys that
 * PopupActivity reads. Private constructors keep every class here from being instantiated.
 */
package com.solretia.fieldmobile.mainapp.model.constants;

import android.content.Context;
import android.os.Environment;

import com.solretia.fieldmobile.mainapp.R;

import java.io.File;

public final class Constants {
    /**
     * Only a suffix. getSyncServiceAction prepends a package name, so "a.b" becomes
     * "a.b.SyncServiceAction".
     */
    private static final String SYNC_SERVICE_ACTION = ".SyncServiceAction";
    public static final String ACTION_CLOSE_DEFAULT_DRIVER = ".DefaultDriverPopupActivity.CLOSE";

    public static final int IMAGE_CAPTURE_REQUEST_CODE = 101;

    /**
     * 600 seconds is 10 minutes between pings.
     */
    public static final int TIME_IN_SECONDS_BETWEEN_PINGS_WHEN_MAINAPP_STOPPED = 600;
    public static final String PING_ALARM_RECEIVER_INTENT = "com.solretia.fieldmobile.mainapp.server.logging.PingAlarmReceiver";
    public static final String START_MODULE = "startModule";
    public static final String CHECK_VERSIONS_ALARM_RECEIVER_INTENT = "com.solretia.fieldmobile.mainapp.user_account.modules.CheckVersionsAlarmReceiver";
    /**
     * 60 * 12 = 720 minutes, which is 12 hours between version checks.
     */
    public static final int TIME_IN_MINUTES_BETWEEN_VERSION_CHECKS = 60 * 12;
    private static final String NOTIFICATION_PROCESSOR_SERVICE_ACTION = ".NotificationProcessorServiceAction";
    private static final String MESSAGE_PROCESSOR_SERVICE_ACTION = ".MessageProcessorServiceAction";
    public static final String CHILD_METADATA_DESCRIPTION_KEY = "app_description";
    public static final String CHILD_METADATA_REQUIRES_SYNC_KEY = "require_sync";
    public static final String SYNC_KEY_SEND_LOGS = "SEND_LOGS";
    public static final String SYNC_KEY_PACK_NAME = "PACK_NAME";
    public static final String SYNC_KEY_CHECK_MESSAGE_UPDATES = "CHECK_MESSAGE_UPDATES";
    public static final String SYNC_KEY_SYNC_TYPE_ID = "SYNC_TYPE_ID";
    /**
     * Literal placeholder token. Nothing in this class substitutes it.
     */
    public static final String FTP_HOST_VARIABLE_NAME = "{$FTP_HOST}";

    public static final int SCAN_REQUEST_CODE = 100;
    private Constants() {
    }

    /**
     * These inner classes are non-static and serve only as namespaces. Java allows compile-time
     * constant Strings in inner classes, so callers reach them as
     * Constants.Modules.Notifications.Popup.X without any instance.
     */
    public final class Modules {
        private Modules() {
        }

        public final class Notifications {
            private Notifications() {
            }

            public final class Popup {
                /**
                 * PopupActivity.handleIntent tests these keys in a fixed order: close request,
                 * remove all, deleted identifier, then module id. The first key that matches wins.
                 */
                public static final String EXTRA_CLOSE_REQUEST = "MainApp_Notifications_Popup_ExtraCloseRequest";
                public static final String EXTRA_DELETED_IDENTIFIER = "MainApp_Notifications_Popup_ExtraDeletedIdentifier";
                public static final String EXTRA_DELETED_ONLY = "MainApp_Notifications_Popup_ExtraDeletedOnly";
                public static final String EXTRA_MODULE_ID = "MainApp_Notifications_Popup_ExtraModuleId";
                public static final String EXTRA_REMOVE_ALL = "MainApp_Notifications_Popup_ExtraRemoveAll";
                public static final String EXTRA_REMOVE_OTHERS = "MainApp_Notifications_Popup_ExtraRemoveOthers";
                public static final String EXTRA_VIEW_DATA_ARRAY = "MainApp_Notifications_Popup_ExtraViewDataArray";
                public static final String EXTRA_WAKE_UP = "MainApp_Notifications_Popup_ExtraWakeUp";

                private Popup() {
                }
            }
        }
    }

    /**
     * 20 * 1000 evaluates to 20000 and is stored as a long.
     */
    public static final long DEFAULT_WAIT_TIME_BEFORE_RETRY_DOWNLOAD = 20 * 1000;
    public static final String ACTION_CLOSE_MENU_LIST = "ACTION_CLOSE_MENU_LIST";
    public static final String ACTION_CLOSE_MENU_LIST_ANIMATE = "ACTION_CLOSE_MENU_LIST_ANIMATE";
    public static final String SDCARD_APP_DIR = "FieldMobile";
    public static final String DOWNLOAD_APKS_DIR = "dwnApks";
    /**
     * Resolves to "FieldMobile/dwnApks", a path relative to external storage.
     */
    public static final String SDCARD_DOWNLOAD_APK = SDCARD_APP_DIR + "/" + DOWNLOAD_APKS_DIR;
    /**
     * Built once during class initialization, so the path comes from the external storage
     * directory at that moment and stays fixed for the process. The directory is not created here.
     */
    public static final File DOWNLOAD_APK_DIR = new File(
            Environment.getExternalStorageDirectory(), SDCARD_DOWNLOAD_APK);
    public static final String SYGIC_INTENT = "http://com.sygic.aura/coordinate";
    public static final String ACTION_CLOSE_WIZARD = "ACTION_CLOSE_WIZARD";
    public static final String DEFAULT_DRIVER_NR_VEHICLES = "DEFAULT_DRIVER_NR_VEHICLES";
    public static final String DEFAULT_DRIVER_START_FIRST_CHILD = "DEFAULT_DRIVER_START_FIRST_CHILD";

    /**
     * Plain concatenation with no null check, so a null packName gives "null.SyncServiceAction".
     */
    public static String getSyncServiceAction(String packName) {
        return packName + SYNC_SERVICE_ACTION;
    }

    public static String getNotificationProcessorServiceAction(String packName) {
        return packName + NOTIFICATION_PROCESSOR_SERVICE_ACTION;
    }

    public static String getMessageProcessorServiceAction(String packName) {
        return packName + MESSAGE_PROCESSOR_SERVICE_ACTION;
    }

    /**
     * The base URL and path are joined with one "/". A base URL that ends in "/" therefore gives
     * "//". The '#' characters are returned as they are.
     */
    public static String getIntergraphEventsUrl(Context context) {
        return String.format("%s/%s", context.getResources().getString(R.string.mainapp_intergraph_base_url), "events/units/#/updates/#");
    }

    public static String getIntergraphRegisterDeviceUrl(Context context) {
        return String.format("%s/%s", context.getResources().getString(R.string.mainapp_intergraph_base_url), "device/register");
    }

    public static String getIntergraphUnregisterDeviceUrl(Context context) {
        return String.format("%s/%s", context.getResources().getString(R.string.mainapp_intergraph_base_url), "device/unregister");
    }
}
