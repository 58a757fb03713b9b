/*
 * Gathers string, int and float constants shared by the main application and its child activities,
 * grouped by region, with related sets in the nested holders SharedPrefsKeys.Map and
 * MonitorActivity. Every field is a compile-time constant, so its value is copied into callers,
 * which must be recompiled after a change. CommonConstants, Map and MonitorActivity have private
 * constructors, so they cannot be created outside this file.
 */
package com.solretia.fieldmobile.modulecommon.constants;

/**
 * Constants class which is used to store all the constants that are used in main the application and child activities.
 */

public class CommonConstants {

    //region Fragments constants
    // Fragment constants
    public static final String FRAGMENT_ARGUMENTS_KEY_LAYOUT_RESOURCE_ID = "LAYOUT_RESOURCE_ID";
    public static final String FRAGMENT_TAG_GOOGLE_MAP_FRAGMENT = "GOOGLE_MAP_FRAGMENT";
    //endregion


    public static final float VALUE_ACCURACY_HIGH = 20.0f;
    /**
     * The three accuracy values rise as the named level falls: 20 for high, 50 for medium and 100
     * for medium-low.
     */
    public static final float VALUE_ACCURACY_MEDIUM = 50.0f;
    public static final float VALUE_ACCURACY_MEDIUM_LOW = 100.0f;
    /**
     * 1000 lies outside the valid degree range of both latitude (±90) and longitude (±180), so it
     * can never equal a real coordinate.
     */
    public static final float DEFAULT_VALUE_FOR_INVALID_COORDINATE = 1000.0f;





    //region Error codes constants
    public static final String ERROR_KEY_GOOGLE_ACCOUNT_MISSING = "(ACCOUNT_MISSING)";
    //endregion

    //region SharedPrefs constants
    //region Save/Restore state constants
    public static final String RESTORE_STATE_TAG = "RESTORE_STATE";
    public static final String SAVE_STATE_TAG_IS_LAYERS_DIALOG_VISIBLE = "IS_LAYERS_DIALOG_VISIBLE";
    //endregion

    public final class SharedPrefsKeys {
        /**
         * This class is named Map, so code that also uses java.util.Map must qualify one of the
         * two names.
         */
        public final class Map {

            /**
             * Each value ends in an underscore, so appending a per-user part gives one key per
             * user, e.g. "MAP_LAYER_FOR_USER_" + "42" gives "MAP_LAYER_FOR_USER_42". The CURRENT
             * and LAST variants are separate keys.
             */
            public static final String FIRST_CLICK_FOR_USER = "FIRST_CLICK_FOR_USER_";
            public static final String CURRENT_MAP_ZOOM_LEVEL_FOR_USER = "CURRENT_MAP_ZOOM_LEVEL_FOR_USER_";
            public static final String LAST_MAP_ZOOM_LEVEL_FOR_USER = "LAST_MAP_ZOOM_LEVEL_FOR_USER_";
            public static final String MAP_LAYER_FOR_USER = "MAP_LAYER_FOR_USER_";
            public static final String LAST_MAP_LAYER_FOR_USER = "LAST_MAP_LAYER_FOR_USER_";

            private Map() {
            }
        }
    }


    //endregion

    public static final String APPLICATION_PACK_NAME = "com.solretia.fieldmobile";
    public static final String APPLICATION_NAME = "FieldMobile";

    /**
     * The leading dot makes this a suffix. Joined to APPLICATION_PACK_NAME, it yields
     * "com.solretia.fieldmobile.DefaultDriverPopupActivity.CLOSE".
     */
    public static final String ACTION_CLOSE_DEFAULT_DRIVER = ".DefaultDriverPopupActivity.CLOSE";

    public static final String REFRESH_MENU_LIST_ON_NEW_APP_INSTALLED = "REFRESH_MENU_LIST_ON_NEW_APP_INSTALLED";


    public static final String MAINAPP_VERSION_TAG = "MAINAPP_VERSION";

    public static final String TAG = "FCM";


    /**
     * Several of these values differ from their constant names, e.g. "FM_FILES_PATH" and
     * "TOP_DOWN_PORTRAIT", so search by value when tracing a key.
     */
    public static final String CHILD_FM_FILES_PATH_TAG = "FM_FILES_PATH";
    public static final String CHILD_APP_WIDTH_SIZE_TAG = "CHILD_APP_WIDTH_SIZE_TAG";
    public static final String CHILD_CONFIGURATION = "CHILD_CONFIGURATION";
    public static final String CHILD_FILES_STRUCTURE_TYPE_ID_TAG = "FM_FILES_STRUCTURE_TYPE_ID";
    public static final String CHILD_PORTRAIT_TOP_DOWN_POSITION_TAG = "TOP_DOWN_PORTRAIT";
    public static final String CHILD_LANDSCAPE_TOP_DOWN_POSITION_TAG = "TOP_DOWN_LANDSCAPE";

    /**
     * This value is lower case, unlike the other keys here.
     */
    public static final String EXTRA_MESSAGE = "message";

    //region Authentication
    public static final String CURRENT_AUTHENTICATED_USER_COMPANY_ID_TAG = "COMPANY_ID";
    public static final String CURRENT_AUTHENTICATED_USER_ID_TAG = "USER_ID";
    public static final String CURRENT_AUTHENTICATED_EMPLOYEE_NUMBER_TAG = "EMPLOYEE_NUMBER";
    public static final String CURRENT_AUTHENTICATED_USER_COMPANY_TIMEZONE_UTC_OFFSET_TAG = "COMPANY_TIMEZONE_UTC_OFFSET";
    //endregion

    //region Orientation
    public static final String ORIENTATION_AUTO = "ORIENTATION_AUTO";
    /**
     * These values carry an ORIENTATION_ prefix, unlike OrientationModeEnum's "PORTRAIT" and the
     * others, so passing them to OrientationModeEnum.getOrientation returns null.
     */
    public static final String ORIENTATION_PORTRAIT = "ORIENTATION_PORTRAIT";
    public static final String ORIENTATION_LANDSCAPE = "ORIENTATION_LANDSCAPE";
    //endregion

    //region Navigation
    public static final String WAZE_PACKAGE_NAME = "com.waze";
    public static final String DEFAULT_NAVIGATION_PACKAGE = "google.navigation";
    public static final String SYGIC_PACKAGE_NAME = "com.sygic.aura";
    public static final String SYGIC_BUSINESS_PACKAGE_NAME = "com.sygic.fleet";
    public static final String SYGIC_VOUCHER_PACKAGE_NAME = "com.sygic.aura_voucher";
    public static final String SYGIC_TRUCK_PACKAGE_NAME = "com.sygic.truck";
    //endregion

    //region MonitorActivity ...
    public final class MonitorActivity {

        /**
         * Values are short CamelCase labels that often differ from the constant names, e.g.
         * OPERATION_CONNECTIVITY_CHECK is "InternetConnectivity" and OPERATION_LOG is "InsertLog".
         * All are distinct.
         */
        public static final String OPERATION_LOGIN_USER = "LoginUser";
        public static final String OPERATION_LOGOUT_USER = "LogoutUser";

        public static final String OPERATION_REGISTER_DEVICE = "RegisterDevice";

        public static final String OPERATION_CONNECTIVITY_CHECK = "InternetConnectivity";

        public static final String OPERATION_SYNC = "Sync";
        public static final String OPERATION_LIFECYCLE = "Lifecycle";
        public static final String OPERATION_MESSAGE_FROM_CHILD = "Message";
        public static final String OPERATION_DOWNLOAD_APP = "DownloadApp";
        public static final String OPERATION_DOWNLOAD_MESSAGE = "DownloadMessage";
        public static final String OPERATION_FCM_NOTIFICATION = "FcmNotification";
        public static final String OPERATION_START_CHILD = "StartChild";
        public static final String OPERATION_USER_ACTION = "UserAction";
        public static final String OPERATION_PROCESS_DATA = "ProcessData";
        public static final String OPERATION_PROCESS_MODULE_DATA = "ProcessModuleData";
        public static final String OPERATION_SHOW_DIALOG = "ShowDialog";
        public static final String OPERATION_UPDATE_VIEW = "UpdateView";
        public static final String OPERATION_DESERIALIZE_CONFIGURATION = "DeserializeConfiguration";
        public static final String OPERATION_SYNC_INTERGRAPH_DATA = "SyncIntergraphData";
        public static final String OPERATION_WORKER_THREAD = "WorkerThread";
        public static final String OPERATION_MAIN_THREAD = "MainThread";
        public static final String OPERATION_GET_INITIAL_DATA = "GetInitialData";
        public static final String OPERATION_PROCESS_NOTIFICATION = "ProcessNotification";
        public static final String OPERATION_CHECK_VERSIONS = "CheckModuleUpdates";
        public static final String OPERATION_SEND_MESSAGE = "SendMessage";
        public static final String OPERATION_LOG = "InsertLog";
        public static final String OPERATION_HANDLE_MESSAGE = "HandleMessage";
        public static final String OPERATION_RETRIEVE_WORKORDERS_FROM_DB = "RetrieveWorkordersFromDatabase";
        public static final String OPERATION_SEND_RESPONSE = "SendResponse";
        public static final String OPERATION_GET_COMPANY_EEMPLOYEE = "GetCompanyEmployeeByFullName";
        public static final String OPERATION_GET_COMPANY_SHIFTS = "GetCompanyShifts";
        public static final String OPERATION_NAVIGATION = "Navigation";
        public static final String OPERATION_NR_VEHICLES_CHANGED = "NrVehiclesChanged";
        public static final String OPERATION_MONITOR_APP_INSTALLATION_STATUS = "MonitorAppInstallationStatus";

        private MonitorActivity() {
        }
    }
    //endregion

    public static final int DEFAULT_WIDTH_CHILD_SIZE = 81;

    /**
     * This is a content URI kept as a plain string, so it must be parsed, for example with
     * Uri.parse, before it can be used as a Uri.
     */
    public static final String DEFAULT_SOUND_URI_PATH = "content://settings/system/ringtone";

    // constructor to prevent instantiation
    private CommonConstants() {
    }
}
