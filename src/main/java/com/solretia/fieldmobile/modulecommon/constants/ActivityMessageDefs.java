/*
 * Holds shared message identifiers: int codes that name kinds of messages or events, and String
 * keys and tags that name the values carried with them. Nothing here is computed. Every member is
 * a compile-time constant, so its value is copied into each class that uses it, and changing a
 * value means recompiling those classes too.
 */
package com.solretia.fieldmobile.modulecommon.constants;

public class ActivityMessageDefs {

    /**
     * All codes are distinct but not contiguous, since 1, 6, 7, 17 and 19 to 29 are unused. A new
     * code must be checked against the whole list rather than taken as the next number, and the
     * codes cannot serve as gap-free array indexes.
     */
    public static final int MESSAGES_LIST_CHANGED = 2;
    public static final int DELETE_MSG = 3;
    public static final int AUTHENTICATION_FAILED = 4;
    public static final int AUTHENTICATION_SUCCEEDED = 5;
    public static final int DATA = 8;
    public static final int APPLICATION_INSTALLED = 9;
    public static final int APPLICATION_UNINSTALLED = 10;
    public static final int UNREGISTER_ACKNOWLEDGED = 11;
    public static final int CLOSE = 12;
    public static final int REGISTERED = 13;
    public static final int CHILD_WITH_MESSAGES_LIST_CHANGED = 14;
    public static final int VERSIONS_UPDATED = 15;
    public static final int VERSIONS_UPDATE_ERROR = 16;
    public static final int REGISTER_DEVICE_SUCCESSFUL = 18;
    /**
     * From here the codes run without gaps, from 30 up to 41.
     */
    public static final int SYNC_IN_PROGRESS = 30;
    public static final int SYNC_FINISHED = 31;
    public static final int ADD_POIS_TO_LIST = 32;
    public static final int DATA_CHANGED = 33;
    public static final int GPS_IS_ON = 34;
    public static final int GPS_IS_OFF = 35;
    public static final int DISTANCES_TEXTVIEW_COLOR_CHANGED = 36;
    public static final int REPLACE_WORKORDERS_LIST = 37;
    public static final int MESSAGES_PROCESSED = 38;
    public static final int RESPONSE_PROCESSED = 39;
    public static final int SEND_RESPONSES_FOR_RECEIVED_WORKORDERS = 40;
    public static final int HTTP_REQUESTS = 41;

    public static final String TAG_REGISTER_TO_FCM_ERROR = "REGISTER_TO_FCM_ERROR";

    public static final String KEY_IS_SYNC_IN_PROGRESS = "IS_SYNC_IN_PROGRESS";

    public static final String KEY_SHOULD_SHOW_WIZARD = "SHOULD_SHOW_WIZARD";

    public static final String KEY_CURRENT_CONFIGURATION = "CURRENT_CONFIGURATION";
    public static final String KEY_IS_FIRST_SET = "IS_FIRST_SET";
    public static final String KEY_UPDATE_CONFIGURATION = "UPDATE_CONFIGURATION";
    public static final String KEY_PACKAGE_NAME = "PACKAGE_NAME";

    public static final String KEY_DISTANCE_TEXTVIEW_COLOR = "DISTANCE_TEXTVIEW_COLOR";

    /**
     * This value keeps the KEY_ prefix, unlike most keys here, whose value is the name without it.
     */
    public static final String KEY_SET_OF_RECORDS_TO_ADD_TO_LIST = "KEY_SET_OF_RECORDS_TO_ADD_TO_LIST";
    public static final String KEY_TOTAL_NUMBER_OF_RECORDS = "KEY_TOTAL_NUMBER_OF_RECORDS";

    /**
     * This key is distinct from KEY_TOTAL_NUMBER_OF_RECORDS: "TOTAL_NR_OF_RECORDS" versus
     * "KEY_TOTAL_NUMBER_OF_RECORDS". Data stored under one is never found under the other.
     */
    public static final String KEY_TOTAL_NR_OF_RECORDS = "TOTAL_NR_OF_RECORDS";
    public static final String KEY_NR_UNPROCESSED_MESSAGES_HM = "NR_UNPROCESSED_MESSAGES_HM";
    public static final String KEY_CHILD_ID = "CHILD_ID";
    public static final String KEY_APPS_WITH_MESSAGES_MAP = "APPS_WITH_MESSAGES_MAP";
    public static final String KEY_GROUPS_LIST = "GROUPS_LIST";
    public static final String KEY_UNPROCESSED_MESSAGES = "UNPROCESSED_MESSAGES";

    public static final String KEY_DEFAULT_DRIVER_CHANGED = "DEFAULT_DRIVER_CHANGED";

    public static final String KEY_MESSAGE_OBJECT = "MESSAGE_OBJECT";

    public static final String KEY_RESPONSES = "RESPONSES";
    public static final String KEY_RESPONSE_ID = "RESPONSE_ID";
    public static final String KEY_WAKE_UP_TAG = "WAKE_UP_TAG";
    public static final String KEY_MESSAGE_ID = "MESSAGE_ID";

    public static final String KEY_UPDATED_WORKORDERS_EXTERNAL_IDS_LIST = "UPDATED_WORKORDERS_EXTERNAL_IDS_LIST";
    public static final String KEY_PARTIALLY_UPDATED_WORKORDERS_EXTERNAL_IDS_LIST = "PARTIALLY_UPDATED_WORKORDERS_EXTERNAL_IDS_LIST";
    public static final String KEY_DELETED_WORKORDERS_EXTERNAL_IDS_LIST = "DELETED_WORKORDERS_EXTERNAL_IDS_LIST";
    public static final String KEY_HTTP_REQUEST_DATA_OBJECTS_ARRAY = "HTTP_REQUEST_DATA_OBJECTS_ARRAY";
    public static final String KEY_RECEIVED_WORKORDERS_EXTERNAL_IDS = "RECEIVED_WORKORDERS_EXTERNAL_IDS";

    public static final String TAG_WAKE_UP = "WAKE_UP";

    /**
     * The value drops AUTHENTICATION_, so lookups must go through this constant rather than a
     * string spelled from its name.
     */
    public static final String KEY_AUTHENTICATION_APPROVED_APPS = "APPROVED_APPS";
    public static final String KEY_INITIAL_DATA = "INITIAL_DATA";
    public static final String KEY_ERROR_CODE = "ERROR_CODE";
    public static final String KEY_AUTHENTICATION_RESPONSE_OBJ = "AUTHENTICATION_RESPONSE_OBJ";
    /**
     * The value is "DEBUG_MODE", without the IS_ from the constant's name.
     */
    public static final String KEY_IS_DEBUG_MODE = "DEBUG_MODE";

}
