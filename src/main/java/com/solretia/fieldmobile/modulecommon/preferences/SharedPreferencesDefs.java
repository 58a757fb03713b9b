/*
 * Defines the string keys under which the app stores values in SharedPreferences, with DEFAULT_
 * constants of matching type placed next to several of them. It also has one helper that builds
 * the default base directory for work order files. The helper chooses a storage root, appends a
 * fixed relative folder, creates that folder when it is missing and returns its absolute path.
 */
package com.solretia.fieldmobile.modulecommon.preferences;

import android.os.Environment;

import com.solretia.fieldmobile.modulecommon.constants.FolderStructureTypeEnum;

import java.io.File;

/**
 * Key constants for storing values in the {@link android.content.SharedPreferences}
 */    
public class SharedPreferencesDefs {

    /**
     * The stored key is the string value, not the constant name. Changing a value such as
     * "three_state_check_box_poi" would leave data saved under the old string unreachable, while
     * renaming only the Java constant is harmless.
     */
    public static final String POPUP_ACTIVITY_STARTED = "POPUP_ACTIVITY_STARTED";
    public static final String THREE_STATE_CHECK_BOX_AGENDA_WORKORDER = "three_state_check_box_agenda_workorder";
    public static final String THREE_STATE_CHECK_BOX_OPEN_WORKORDER = "three_state_check_box_open_workorder";
    public static final String THREE_STATE_CHECK_BOX_POI = "three_state_check_box_poi";
    public static final String VEHICLES_FOR_DRIVER = "VEHICLES_FOR_DRIVER";
    
    public static final String APP_VERSION = "APP_VERSION";
    public static final String APP_VERSION_CODE = "APP_VERSION_CODE";  
    public static final String ACTIVATE_TRACING = "ACTIVATE_TRACING";
    public static final String ACTIVATE_USER_ACTIVITY_TRACING = "ACTIVATE_USER_ACTIVITY_TRACING";
    public static final String PING_INTERVAL = "PING_INTERVAL";
    public static final String UPLOAD_LOG_INTERVAL = "UPLOAD_LOG_INTERVAL";
    public static final String AUTOMATIC_TIME_DENIED = "AUTOMATIC_TIME_DENIED";
    public static final String FCM_ID_SENT_STATUS = "FCM_ID_SENT_STATUS";
    public static final String FCM_REGISTRATION_ID = "FCM_REGISTRATION_ID";
    public static final String INTERGRAPH_FCM_REGISTRATION_ID = "INTERGRAPH_FCM_REGISTRATION_ID";
    public static final String INTERGRAPH_REGISTERED_SHIFT = "INTERGRAPH_REGISTERED_SHIFT";
    public static final String FCM_ID_EXPIRATION_TIME = "FCM_ID_EXPIRATION_TIME";
    public static final int DEFAULT_FCM_ID_EXPIRATION_TIME = 0;
    public static final String AUTHENTICATION_DETAILS_TAG = "AUTH_DETAILS";
    public static final String CALL_SERVER_FOR_UPDATES = "CALL_SERVER_FOR_UPDATES";
    public static final String LOGOUT_DETAILS_TAG = "LOGOUT_DETAILS";
    public static final String SHARED_PREF_DEVICE_ID_TAG = "DEVICE_ID";
    public static final String CURRENT_AUTHENTICATED_USER_ID_TAG = "USER_ID";
    public static final String CURRENT_AUTHENTICATED_USER_COMPANY_ID_TAG = "COMPANY_ID_TAG";
    public static final String CURRENT_AUTHENTICATED_EMPLOYEE_NUMBER_TAG = "EMPLOYEE_NUMBER";
    public static final String MAX_NUMBER_OF_MESSAGES_FOR_ALERT = "MAX_NUMBER_OF_MESSAGES_FOR_ALERT";
    public static final int DEFAULT_MAX_NUMBER_OF_MESSAGES_FOR_ALERT = 10;
    public static final String VERSION_FOR_WHICH_WIZARD_HAS_BEEN_SHOWN = "VERSION_FOR_WHICH_WIZARD_HAS_BEEN_SHOWN";
    public static final int DEFAULT_VERSION_FOR_WHICH_WIZARD_HAS_BEEN_SHOWN = -1;
    
    public static final String FTP_HOST = "FTP_HOST";
    public static final String FTP_USERNAME = "FTP_USERNAME";
    public static final String FTP_PASSWORD = "FTP_PASSWORD";
    public static final String COMPANY_TIMEZONE_UTC_OFFSET = "COMPANY_UTC_OFFSET";
    public static final int DEFAULT_VALUE_FOR_COMPANY_UTC_OFFSET = 0;
    
    public static final String WORKORDER_FOLDER_STRUCTURE_TYPE_ID = "WORKORDER_FOLDER_STRUCTURE_TYPE_ID";
    /**
     * This is set from a method call, so unlike the literal constants it is not inlined into
     * callers at compile time. It is read from this class at runtime, and referencing
     * WORKORDER_FOLDERS runs FolderStructureTypeEnum's initialisation first.
     */
    public static final int DEFAULT_VALUE_FOR_FOLDER_STRUCTURE_TYPE_ID = FolderStructureTypeEnum.WORKORDER_FOLDERS.getId();
    public static final String WORKORDER_BASE_FILES_PATH = "WORKORDER_BASE_FILES_PATH";
    
    public static final String DEFAULT_DRIVER_POPUP_SHOWN = "DEFAULT_DRIVER_POPUP_SHOWN";
    
    public static final String CHECK_MESSAGES_ALARM_INTERVAL = "CHECK_MESSAGES_ALARM_INTERVAL";
    public static final int DEFAULT_PING_INTERVAL = 0;
    public static final int DEFAULT_UPLOAD_LOG_INTERVAL = 0;
    public static final boolean DEFAULT_ACTIVATE_TRACING = false;
    public static final boolean DEFAULT_ACTIVATE_USER_ACTIVITY_TRACING = false;
    public static final String FORCE_SERVER_AUTHENTICATION = "FORCE_SERVER_AUTHENTICATION";
    public static final String RECEIVED_METADATA = "RECEIVED_METADATA";
    public static final String PREFERENCES_KEYS_RENAMED = "PREFERENCES_KEYS_RENAMED";



    /**
     * Relative folder that is appended to the chosen root. File.separator keeps the joined path
     * valid on the platform, giving FieldMobile/Files on Android.
     */
    private static final String FM_DIRECTORY_NAME = "FieldMobile" + File.separator + "Files";
    
    /**
     * Returns the default value which can be used for
     * {@link SharedPreferencesDefs#WORKORDER_BASE_FILES_PATH WORKORDER_BASE_FILES_PATH} key
     */
    public static String getDefaultValueForWorkorderBaseFilesPath() {
        
        // The root falls from external storage to the data directory and then to "/". Only null
        // returns are checked, not whether the storage is mounted or writable.
        String fmPath = null;
        File sdcardDir = Environment.getExternalStorageDirectory();
        if (sdcardDir != null) {
            fmPath = sdcardDir.getAbsolutePath();
        } else {
            File phoneDir = Environment.getDataDirectory();
            if (phoneDir != null) {
                fmPath = phoneDir.getAbsolutePath();
            }
        }
        
        if (fmPath == null) {
            // With the "/" fallback the joined string is "//FieldMobile/Files". java.io.File
            // collapses the doubled separator, so the method returns "/FieldMobile/Files".
            fmPath = "/";
        }
        
        // Example: a root of /sdcard yields /sdcard/FieldMobile/Files.
        fmPath = fmPath + File.separator + FM_DIRECTORY_NAME; 
        File dir = new File(fmPath);
        
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders, so the whole FieldMobile/Files chain
            // is requested at once. When the folder already exists this step is skipped, so
            // repeated calls only compute the path.
            dir.mkdirs();          
        }
        
        return dir.getAbsolutePath();
    }     
}
