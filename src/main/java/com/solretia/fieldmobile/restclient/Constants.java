/*
 * Holds the relative service paths and network settings used by the REST clients. Paths are built
 * from three base segments and appended to a base URL supplied by the caller. Each '#' in a path
 * is a placeholder that getFinalURL fills, in order, from a parameter array.
 */
package com.solretia.fieldmobile.restclient;

class Constants {
	// Services client URLs
	private static final String ACTIVITY_SERVICE_BASE_URL = "/activity";
	private static final String APPS_SERVICE_BASE_URL = "/apps";
	private static final String DEVICE_SERVICE_BASE_URL = "/devices";

	/**
	 * Four placeholders, filled in order: the path segment after /apps, then userID, companyID and
	 * language.
	 */
	public static final String MESSAGE_SERVICE_GET_INITIAL_DATA_URL = APPS_SERVICE_BASE_URL
			+ "/#/data?userID=#&companyID=#&language=#";
	public static final String MESSAGE_SERVICE_GET_MESSAGE_UPDATES_URL = APPS_SERVICE_BASE_URL
			+ "/messages/updates";
	public static final String ACTIVITY_SERVICE_COMMON_URL = ACTIVITY_SERVICE_BASE_URL
			+ "/common";
	public static final String ACTIVITY_SERVICE_MESSAGE_URL = ACTIVITY_SERVICE_BASE_URL
			+ "/message";
	public static final String ACTIVITY_SERVICE_NOTIFICATION_URL = ACTIVITY_SERVICE_BASE_URL
			+ "/notification";
	public static final String ACTIVITY_SERVICE_PING_URL = ACTIVITY_SERVICE_BASE_URL
			+ "/ping";
	public static final String AUTHENTICATION_SERVICE_DO_LOGIN_URL = DEVICE_SERVICE_BASE_URL
			+ "/authenticate";
	public static final String REGISTRATION_SERVICE_REGISTER_DEVICE_URL = DEVICE_SERVICE_BASE_URL
			+ "/register";
	public static final String REGISTRATION_SERVICE_UNREGISTER_DEVICE_URL = DEVICE_SERVICE_BASE_URL
			+ "/unregister";
	/**
	 * Both values are in milliseconds and are passed to setConnectTimeout and setReadTimeout in
	 * HttpRequestClientImpl.
	 */
	public static final int CONNECTION_TIMEOUT = 30000; // 30 sec
	public static final int SOCKET_TIMEOUT = 60000; // 60 sec
	public static final String SP_KEY_USERNAME = "USERNAME";
	public static final String SP_KEY_PASSWORD = "PASSWORD";
	public static final String SP_KEY_COMPANY = "COMPANY";

	/*
	 * Versions URLs
	 */
	public static final String VERSIONS_SERVICE_CHECK_VERSIONS = APPS_SERVICE_BASE_URL + "/modules";

	// Messages service URLS
	// Request Messages
	public static final String MESSAGE_SERVICE_STORE_MESSAGE_RESPONSE = APPS_SERVICE_BASE_URL
			+ "/#/data/";
	/**
	 * Six placeholders in order: the segment after /apps, userID, companyID, take, timestamp and
	 * token. The incremental variant below uses the same order without token.
	 */
	public static final String MESSAGE_SERVICE_GET_INITIAL_SYNC_URL = APPS_SERVICE_BASE_URL
			+ "/#/initialsync?userID=#&companyID=#&take=#&timestamp=#&token=#";
	public static final String MESSAGE_SERVICE_GET_INCREMENTAL_SYNC_URL = APPS_SERVICE_BASE_URL
			+ "/#/sync?userID=#&companyID=#&take=#&timestamp=#";
	public static final String MESSAGE_SERVICE_GET_COMPANY_SHIFTS_URL = APPS_SERVICE_BASE_URL
			+ "/#/companyshifts?userID=#&companyID=#&language=#";
	public static final String MESSAGE_SERVICE_GET_COMPANY_EMPLOYEE_URL = APPS_SERVICE_BASE_URL
			+ "/#/companyemployee?userID=#&employeeFullName=#";
}
