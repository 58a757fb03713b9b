/*
 * Declares shared constants only: integer message codes with the MSG_, CHILD_SYNC_SERVICE_MSG_,
 * LOGGING_SERVICE_ and processor-service prefixes, and string keys under which values are stored
 * and read back. Senders and receivers must agree on these exact values. Every field is static
 * final with a constant initializer, which makes it a compile-time constant that Java copies into
 * each class that uses it. After a value changes, every dependent class must be recompiled, or it
 * keeps the old number or string.
 */
package com.solretia.fieldmobile.modulecommon.constants;

/**
 * It has no instance state and no methods, so nothing needs to construct it.
 */
public class ServiceMessagesDefs {
	/**
	 * Codes 1 through 27 are consecutive. Up to 42, the only unassigned values are 28, 29, 31 and
	 * 32, which matters when adding a code that must not collide with an existing one.
	 */
	public static final int MSG_REGISTER = 1;
	public static final int MSG_UNREGISTER = 2;
	public static final int MSG_SEND_RESPONSE = 3;
	public static final int MSG_NEW_NOTIFICATION = 4;
	public static final int MSG_DO_LOGIN = 5;
	public static final int MSG_PROCESSED_MESSAGE = 6;
	public static final int MSG_CLOSE_ALL_CHILDREN = 7;
	public static final int MSG_INSTALL_CHILDS = 8;
	public static final int MSG_UNINSTALL_CHILD = 9;
	public static final int MSG_START_NAVIGATION = 10;
	public static final int MSG_DOWNLOAD_INITIAL_DATA = 11;
	public static final int MSG_CHECK_VERSIONS = 12;
	public static final int MSG_REGISTER_DEVICE = 13;
	public static final int MSG_DELETE_MESSAGES = 14;
	public static final int MSG_DELETE_RESPONSE = 15;
	public static final int MSG_PROCESS_NOTIFICATION_ERROR = 16;
	public static final int MSG_PROCESS_NOTIFICATION_SUCCESSFUL = 17;
	public static final int MSG_FLAG_MESSAGES_AS_READ = 18;
	public static final int MSG_PROCESSED_MESSAGES = 19;
	public static final int MSG_MARK_PROCESSED_ALL_MESSAGES_FLAGGED_READ = 20;
	public static final int MSG_CHILD_EXCEPTION = 21;
	public static final int MSG_LOG_CHILD_RECEIVED_MESSAGE = 22;
	public static final int MSG_MESSAGE_PROCESSOR_DATA_PROCESSED = 23;
	public static final int MSG_EXECUTE_HTTP_REQUEST = 24;
	public static final int MSG_DELETE_HTTP_REQUESTS = 25;
	public static final int MSG_SYNC_HANDLE_INTERGRAPH_MESSAGE = 26;
	public static final int MSG_HANDLE_MESSAGE_UPDATES = 27;
	
	/**
	 * The sync-service codes start at 30 rather than continuing from 27, so none of them shares a
	 * value with the general codes above.
	 */
	public static final int CHILD_SYNC_SERVICE_MSG_SYNCED = 30;
	
	/**
	 * Values 31 and 32 are skipped; this group runs from 33 through 40.
	 */
	public static final int CHILD_SYNC_SERVICE_MSG_GET_NEXT_LIST_ITEMS_ORDER_ALPHABETICALLY = 33;
	public static final int CHILD_SYNC_SERVICE_MSG_GET_NEXT_LIST_ITEMS_ORDER_BY_DISTANCE = 34;
	public static final int CHILD_SYNC_SERVICE_MSG_SYNC_IN_PROGRESS = 35;
	public static final int CHILD_SYNC_SERVICE_MSG_SYNC_FINISHED = 36;
	/**
	 * This message should be sent when the user was logged out.
	 */
	public static final int CHILD_SYNC_SERVICE_MSG_USER_WAS_LOGGED_OUT = 37;
	public static final int CHILD_SYNC_SERVICE_MSG_GET_INITIAL_LIST_ITEMS_NO_ORDER = 38;
	public static final int CHILD_SYNC_SERVICE_MSG_GET_NEXT_LIST_ITEMS_NO_ORDER = 39;
	public static final int CHILD_SYNC_SERVICE_MSG_MANAGE_RECEIVED_DATA = 40;
	
	/**
	 * The logging codes continue the numbering at 41 and 42, after the last sync-service code.
	 */
	public static final int LOGGING_SERVICE_LOG_MESSAGE = 41;
	public static final int LOGGING_SERVICE_LOG_MESSAGES = 42;
	
	/**
	 * Both processor codes use 1, the same value as MSG_REGISTER, so the number alone does not
	 * tell which meaning is intended. Java also rejects a switch that lists two of these as
	 * separate case labels, because duplicate constant case values do not compile.
	 */
	public static final int CHILD_MESSAGES_PROCESSOR_SERVICE_MSG_PROCESS_DATA = 1;
	public static final int CHILD_NOTIFICATION_PROCESSOR_SERVICE_MSG_GET_VIEW = 1;
	
	/**
	 * Most string keys have a value equal to the constant's name, but not all of them, so lookups
	 * must go through the constant rather than a string typed from its name.
	 */
	public static final String KEY_MESSAGE_OBJECTS = "MESSAGE_OBJECTS";
	public static final String KEY_RESPONSE_TO_DELETE_ID = "RESPONSE_TO_DELETE_ID";
	public static final String KEY_MESSAGES_TO_MARK_PROCESSED_LIST = "MESSAGES_TO_MARK_PROCESSED_LIST"	;
	public static final String KEY_MESSAGES_TO_FLAG_AS_READ_LIST = "MESSAGES_TO_FLAG_AS_READ_LIST";
	public static final String KEY_MESSAGES_TO_DELETE = "MESSAGES_TO_DELETE";
	public static final String KEY_SAVE_STATE = "SAVE_STATE";
	public static final String KEY_MESSAGE_OBJECT_TO_PROCESS = "MESSAGE_OBJECT_TO_PROCESS";
	public static final String KEY_POPUP_ACTIVITY = "POPUP_ACTIVITY";
	public static final String KEY_INCLUDE_SAVE_STATE_FLAG = "INCLUDE_SAVE_STATE_FLAG";
	public static final String KEY_IS_AFTER_CONFIG_CHANGES = "IS_AFTER_CONFIG_CHANGES";
	public static final String KEY_SEND_DATA = "SEND_DATA";
	
	public static final String KEY_NOTIFICATION_PRIORITY = "NOTIFICATION_PRIORITY";
	public static final String KEY_NOTIFICATION_WANTED = "NOTIFICATION_WANTED";
	
	public static final String KEY_LOGGING_ENTITY_TYPE = "LOGGING_ENTITY_TYPE";
	public static final String KEY_LOGGING_OPERATION = "LOGGING_OPERATION";
	public static final String KEY_LOGGING_OPERATION_DETAILS = "LOGGING_OPERATION_DETAILS";
	public static final String KEY_LOGGING_OPERATION_DETAILS_LIST = "LOGGING_OPERATION_DETAILS_LIST";
	public static final String KEY_LOGGING_LEVEL = "LOGGING_LEVEL";
	public static final String KEY_ENTITY_TYPE = "ENTITY_TYPE";
	public static final String KEY_DETAILS = "DETAILS";
	
	public static final String KEY_NEW_RESPONSE = "NEW_RESPONSE";
	public static final String KEY_RESPONSE_OBJ = "RESPONSE_OBJ";
	public static final String KEY_CHILD_ID = "CHILD_ID";
	
	/**
	 * These keys carry their full prefix in the value, so they stay distinct from shorter general
	 * keys such as KEY_NOTIFICATION_PRIORITY.
	 */
	public static final String CHILD_NOTIFICATION_PROCESSOR_SERVICE_KEY_MESSAGES_LIST = "CHILD_NOTIFICATION_PROCESSOR_SERVICE_KEY_MESSAGES_LIST";
	public static final String CHILD_NOTIFICATION_PROCESSOR_SERVICE_KEY_NOTIFICATION_PACK_NAME = "CHILD_NOTIFICATION_PROCESSOR_SERVICE_KEY_NOTIFICATION_PACK_NAME";
	public static final String CHILD_NOTIFICATION_PROCESSOR_SERVICE_KEY_NOTIFICATION_PRIORITY = "CHILD_NOTIFICATION_PROCESSOR_SERVICE_KEY_NOTIFICATION_PRIORITY";
	public static final String CHILD_NOTIFICATION_PROCESSOR_SERVICE_KEY_RESULTING_VIEW_INFO = "CHILD_NOTIFICATION_PROCESSOR_SERVICE_KEY_RESULTING_VIEW_INFO";
	
	public static final String CHILD_MESSAGES_PROCESSOR_SERVICE_KEY_MESSAGES_LIST = "CHILD_MESSAGES_PROCESSOR_SERVICE_KEY_MESSAGES_LIST";
	public static final String CHILD_MESSAGES_PROCESSOR_SERVICE_KEY_NOTIFICATION_PACK_NAME = "CHILD_MESSAGES_PROCESSOR_SERVICE_KEY_NOTIFICATION_PACK_NAME";
	public static final String CHILD_MESSAGES_PROCESSOR_SERVICE_KEY_HAS_ERRORS = "CHILD_MESSAGES_PROCESSOR_SERVICE_KEY_HAS_ERRORS";
	
	/**
	 * Here the value, DO_USER_LOGOUT, differs from the constant's name, so a key written by hand
	 * from the name would not match.
	 */
	public static final String KEY_DO_LOGOUT = "DO_USER_LOGOUT";
	public static final String KEY_MESSAGE_ID = "MESSAGE_ID";
	public static final String KEY_ERROR_ENTITY_TYPE = "ERROR_ENTITY_TYPE";
	public static final String KEY_ERROR_DETAILS = "ERROR_DETAILS";
	public static final String CHILD_SYNC_SERVICE_KEY_SELECTED_GROUPS = "CHILD_SYNC_SERVICE_KEY_SELECTED_GROUPS";
	public static final String CHILD_SYNC_SERVICE_KEY_NR_FIXED = "CHILD_SYNC_SERVICE_KEY_NR_FIXED";
	public static final String CHILD_SYNC_SERVICE_KEY_NR_OF_ITEMS_IN_LIST = "CHILD_SYNC_SERVICE_KEY_NR_OF_ITEMS_IN_LIST";
	public static final String CHILD_SYNC_SERVICE_KEY_CONFIGURATION = "CHILD_SYNC_SERVICE_KEY_CONFIGURATION";
	/**
	 * Unlike the other KEY_ constants, this value keeps the KEY_ prefix inside the string itself.
	 */
	public static final String KEY_POPUP_CLEAR_MESSAGES = "KEY_POPUP_CLEAR_MESSAGES";
	public static final String CHILD_SYNC_SERVICE_KEY_CONTENT = "CHILD_SYNC_SERVICE_KEY_CONTENT";
	public static final String KEY_CHILD_APPS_LIST = "CHILD_APPS_LIST";
	public static final String CHILD_SYNC_SERVICE_KEY_TAB_ID = "CHILD_SYNC_SERVICE_KEY_TAB_ID";
	public static final String KEY_SEQUENCE_TOKEN = "SEQUENCE_TOKEN";
	public static final String KEY_NAVIGATION_LATITUDE = "NAVIGATION_LATITUDE";
	public static final String KEY_NAVIGATION_LONGITUDE = "NAVIGATION_LONGITUDE";
	
	public static final String CHILD_SYNC_SERVICE_KEY_EMPLOYEE_NUMBER = "CHILD_SYNC_SERVICE_KEY_EMPLOYEE_NUMBER";
	public static final String CHILD_SYNC_SERVICE_KEY_COMPANY_ID = "CHILD_SYNC_SERVICE_KEY_COMPANY_ID";
	public static final String CHILD_SYNC_SERVICE_KEY_USER_ID = "CHILD_SYNC_SERVICE_KEY_USER_ID";
	public static final String CHILD_SYNC_SERVICE_KEY_TIMEZONE_OFFSET = "CHILD_SYNC_SERVICE_KEY_TIMEZONE_OFFSET";
	
	public static final String KEY_AUTHENTICATION_CREDENTIALS_OBJ = "AUTHENTICATION_CREDENTIALS_OBJ";
	
	/**
	 * Separate keys hold a single request object and a list of them, so a reader must use the key
	 * that matches what the sender stored.
	 */
	public static final String KEY_HTTP_REQUEST_DATA_OBJECT = "HTTP_REQUEST_DATA_OBJECT";
	public static final String KEY_HTTP_REQUEST_DATA_OBJECTS_LIST = "HTTP_REQUEST_DATA_OBJECTS_LIST";
	public static final String KEY_GET_INTERGRAPH_UPDATES_ON_SUCCESS_PACK_NAME = "GET_INTERGRAPH_UPDATES_ON_SUCCESS_PACK_NAME";
}
