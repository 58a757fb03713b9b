/*
 * Builds the SQLite CREATE TABLE statements for eleven tables as string constants, and holds the
 * database file name, schema version and default values for user preferences. Each statement is
 * concatenated at class initialization from the name and type accessors of the matching
 * table-definition enum, so renaming a column or changing its type there changes the SQL here.
 * Every table gets an id column declared PRIMARY KEY AUTOINCREMENT, and the only other constraint
 * is UNIQUE on the HTTP request identifier. Two statements use IF NOT EXISTS; the rest fail if
 * their table already exists.
 */
package com.solretia.fieldmobile.dataaccess.constants;

import com.solretia.fieldmobile.dataaccess.constants.monitoring.LogActivityTableDefs;
import com.solretia.fieldmobile.dataaccess.constants.monitoring.LogMessageTableDefs;
import com.solretia.fieldmobile.dataaccess.constants.monitoring.LogNotificationTableDefs;

public final class DatabaseDefs {

    /**
     * File name and schema version of the database; nothing in this class reads them.
     */
    public static final String DATABASE_NAME = "fieldmobile.db";
    public static final int DATABASE_VERSION = 8;

    /**
     * Default values named after the preference columns in CREATE_PREFERENCES_TABLE. Each NEVER_
     * flag defaults to 1, while the per-level LOW to CRITICAL popup, vibration and sound values
     * and the status notification default to 0.
     */
    public static final String DEFAULT_NAVIGATION_SOFTWARE_FOR_USER = "google.navigation";
    public static final int DEFAULT_STATUS_NOTIFICATION = 0;
    public static final int DEFAULT_NEVER_POPUP_NOTIFICATION = 1;
    public static final int DEFAULT_POPUP_NOTIFICATION_LOW = 0;
    public static final int DEFAULT_POPUP_NOTIFICATION_MEDIUM = 0;
    public static final int DEFAULT_POPUP_NOTIFICATION_HIGH = 0;
    public static final int DEFAULT_POPUP_NOTIFICATION_CRITICAL = 0;
    public static final int DEFAULT_NEVER_VIBRATE = 1;
    public static final int DEFAULT_VIBRATION_LOW = 0;
    public static final int DEFAULT_VIBRATION_MEDIUM = 0;
    public static final int DEFAULT_VIBRATION_HIGH = 0;
    public static final int DEFAULT_VIBRATION_CRITICAL = 0;
    public static final int DEFAULT_NEVER_PLAY_SOUND = 1;
    public static final int DEFAULT_PLAY_SOUND_LOW = 0;
    public static final int DEFAULT_PLAY_SOUND_MEDIUM = 0;
    public static final int DEFAULT_PLAY_SOUND_HIGH = 0;
    public static final int DEFAULT_PLAY_SOUND_CRITICAL = 0;
    public static final String DEFAULT_SOUND_URI_PATH = "content://settings/system/ringtone";
    /**
     * The orientation default is a text marker rather than a number.
     */
    public static final String DEFAULT_ORIENTATION_MODE_FOR_USER = "NOT_DEFINED";
    public static final int DEFAULT_USER_DENIED_APPS = 0;

    /**
     * Kept as a String rather than an int, which is the type Android's SQLiteDatabase query
     * methods take for a LIMIT argument.
     */
    public static final String BATCH_ACTIVITY_LOGS_NUMBER = "20";

    /**
     * Constants only; the private constructor stops instantiation.
     */
    private DatabaseDefs() {
    }

    /**
     * The concatenation yields "CREATE TABLE apps (id INTEGER PRIMARY KEY
     * AUTOINCREMENT,package_name TEXT ,sync_type INTEGER ," and so on up to "position_in_drawer
     * INTEGER); ". SQLite accepts AUTOINCREMENT only on a column typed exactly INTEGER PRIMARY
     * KEY, so changing the id type string in the enum would make this statement fail. No column
     * has a DEFAULT clause, so a column left out of an insert is stored as NULL.
     */
    public static final String CREATE_APPS_TABLE = "CREATE TABLE " + AppsTableDefs.TABLE_NAME + " (" +
            AppsTableDefs.Columns.id.getName() + " " + AppsTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            AppsTableDefs.Columns.packageName.getName() + " " + AppsTableDefs.Columns.packageName.getType() + " ," +
            AppsTableDefs.Columns.syncType.getName() + " " + AppsTableDefs.Columns.syncType.getType() + " ," +
            AppsTableDefs.Columns.syncInterval.getName() + " " + AppsTableDefs.Columns.syncInterval.getType() + " ," +
            AppsTableDefs.Columns.syncPageSize.getName() + " " + AppsTableDefs.Columns.syncPageSize.getType() + " ," +
            AppsTableDefs.Columns.isInitialSyncFinished.getName() + " " + AppsTableDefs.Columns.isInitialSyncFinished.getType() + " ," +
            AppsTableDefs.Columns.lastSyncPerformedTimestamp.getName() + " " + AppsTableDefs.Columns.lastSyncPerformedTimestamp.getType() + " ," +
            AppsTableDefs.Columns.lastSyncPerformedToken.getName() + " " + AppsTableDefs.Columns.lastSyncPerformedToken.getType() + " ," +
            AppsTableDefs.Columns.maxNrOfMessages.getName() + " " + AppsTableDefs.Columns.maxNrOfMessages.getType() + " ," +
            AppsTableDefs.Columns.configuration.getName() + " " + AppsTableDefs.Columns.configuration.getType() + " ," +
            AppsTableDefs.Columns.configurationId.getName() + " " + AppsTableDefs.Columns.configurationId.getType() + " ," +
            AppsTableDefs.Columns.sequenceToken.getName() + " " + AppsTableDefs.Columns.sequenceToken.getType() + " ," +
            AppsTableDefs.Columns.positionInDrawer.getName() + " " + AppsTableDefs.Columns.positionInDrawer.getType() + "); ";

    /**
     * Same pattern for app_data: id plus five TEXT columns. download_date is stored as text, so
     * any ordering by it follows the string format that is written.
     */
    public static final String CREATE_APP_DATA_TABLE = "CREATE TABLE " + AppDataTableDefs.TABLE_NAME + " (" +
            AppDataTableDefs.Columns.id.getName() + " " + AppDataTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            AppDataTableDefs.Columns.childAppID.getName() + " " + AppDataTableDefs.Columns.childAppID.getType() + " ," +
            AppDataTableDefs.Columns.userID.getName() + " " + AppDataTableDefs.Columns.userID.getType() + " ," +
            AppDataTableDefs.Columns.data.getName() + " " + AppDataTableDefs.Columns.data.getType() + " ," +
            AppDataTableDefs.Columns.langCode.getName() + " " + AppDataTableDefs.Columns.langCode.getType() + " ," +
            AppDataTableDefs.Columns.downloadDate.getName() + " " + AppDataTableDefs.Columns.downloadDate.getType() + "); ";

    /**
     * messages takes its name from MessagesTableDefs.TABLE_NAME. message_id is INTEGER while
     * child_app_id and status are TEXT, so comparisons on status need string values.
     */
    public static final String CREATE_MESSAGES_TABLE = "CREATE TABLE " + MessagesTableDefs.TABLE_NAME + " (" +
            MessagesTableDefs.Columns.id.getName() + " " + MessagesTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            MessagesTableDefs.Columns.childAppID.getName() + " " + MessagesTableDefs.Columns.childAppID.getType() + " ," +
            MessagesTableDefs.Columns.messageID.getName() + " " + MessagesTableDefs.Columns.messageID.getType() + " ," +
            MessagesTableDefs.Columns.messageContent.getName() + " " + MessagesTableDefs.Columns.messageContent.getType() + " ," +
            MessagesTableDefs.Columns.dateCreated.getName() + " " + MessagesTableDefs.Columns.dateCreated.getType() + " ," +
            MessagesTableDefs.Columns.status.getName() + " " + MessagesTableDefs.Columns.status.getType() + " ," +
            MessagesTableDefs.Columns.notificationDisplayed.getName() + " " + MessagesTableDefs.Columns.notificationDisplayed.getType() + "); ";

    /**
     * The table name is typed into the string here rather than taken from a TABLE_NAME constant,
     * so renaming the notifications table means editing this literal as well.
     */
    public static final String CREATE_NOTIFICATIONS_TABLE = "CREATE TABLE notifications (" +
            NotificationsTableDefs.Columns.id.getName() + " " + NotificationsTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            NotificationsTableDefs.Columns.notificationId.getName() + " " + NotificationsTableDefs.Columns.notificationId.getType() + " ," +
            NotificationsTableDefs.Columns.messageId.getName() + " " + NotificationsTableDefs.Columns.messageId.getType() + " ," +
            NotificationsTableDefs.Columns.userId.getName() + " " + NotificationsTableDefs.Columns.userId.getType() + " ," +
            NotificationsTableDefs.Columns.childAppId.getName() + " " + NotificationsTableDefs.Columns.childAppId.getType() + " ," +
            NotificationsTableDefs.Columns.priority.getName() + " " + NotificationsTableDefs.Columns.priority.getType() + " ," +
            NotificationsTableDefs.Columns.dateCreated.getName() + " " + NotificationsTableDefs.Columns.dateCreated.getType() + " ," +
            NotificationsTableDefs.Columns.dateHandled.getName() + " " + NotificationsTableDefs.Columns.dateHandled.getType() + " ," +
            NotificationsTableDefs.Columns.isHandled.getName() + " " + NotificationsTableDefs.Columns.isHandled.getType() + " ," +
            NotificationsTableDefs.Columns.notificationType.getName() + " " + NotificationsTableDefs.Columns.notificationType.getType() + " ," +
            NotificationsTableDefs.Columns.dateCreatedOnServer.getName() + " " + NotificationsTableDefs.Columns.dateCreatedOnServer.getType() + "); ";

    /**
     * responses also uses an inline table name. Its columns appear in the order id, message, user,
     * child app, content, status, date created.
     */
    public static final String CREATE_RESPONSES_TABLE = "CREATE TABLE responses (" +
            ResponsesTableDefs.Columns.id.getName() + " " + ResponsesTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            ResponsesTableDefs.Columns.messageID.getName() + " " + ResponsesTableDefs.Columns.messageID.getType() + " ," +
            ResponsesTableDefs.Columns.userID.getName() + " " + ResponsesTableDefs.Columns.userID.getType() + " ," +
            ResponsesTableDefs.Columns.childAppID.getName() + " " + ResponsesTableDefs.Columns.childAppID.getType() + " ," +
            ResponsesTableDefs.Columns.responseContent.getName() + " " + ResponsesTableDefs.Columns.responseContent.getType() + " ," +
            ResponsesTableDefs.Columns.status.getName() + " " + ResponsesTableDefs.Columns.status.getType() + " ," +
            ResponsesTableDefs.Columns.dateCreated.getName() + " " + ResponsesTableDefs.Columns.dateCreated.getType() + "); ";

    /**
     * preferences gets fourteen columns with no DEFAULT clauses. The DEFAULT_ constants above are
     * not referenced in this statement, so a new row carries NULL in any column an insert omits.
     */
    public static final String CREATE_PREFERENCES_TABLE = "CREATE TABLE preferences (" +
            PreferencesTableDefs.Columns.id.getName() + " " + PreferencesTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            PreferencesTableDefs.Columns.userID.getName() + " " + PreferencesTableDefs.Columns.userID.getType() + " ," +
            PreferencesTableDefs.Columns.orientationMode.getName() + " " + PreferencesTableDefs.Columns.orientationMode.getType() + " ," +
            PreferencesTableDefs.Columns.navigationSoftware.getName() + " " + PreferencesTableDefs.Columns.navigationSoftware.getType() + " ," +
            PreferencesTableDefs.Columns.statusNotification.getName() + " " + PreferencesTableDefs.Columns.statusNotification.getType() + " ," +
            PreferencesTableDefs.Columns.neverPopupNotification.getName() + " " + PreferencesTableDefs.Columns.neverPopupNotification.getType() + " ," +
            PreferencesTableDefs.Columns.popupNotification.getName() + " " + PreferencesTableDefs.Columns.popupNotification.getType() + " ," +
            PreferencesTableDefs.Columns.neverVibrate.getName() + " " + PreferencesTableDefs.Columns.neverVibrate.getType() + " ," +
            PreferencesTableDefs.Columns.vibration.getName() + " " + PreferencesTableDefs.Columns.vibration.getType() + " ," +
            PreferencesTableDefs.Columns.neverPlaySound.getName() + " " + PreferencesTableDefs.Columns.neverPlaySound.getType() + " ," +
            PreferencesTableDefs.Columns.playSound.getName() + " " + PreferencesTableDefs.Columns.playSound.getType() + " ," +
            PreferencesTableDefs.Columns.soundUriPath.getName() + " " + PreferencesTableDefs.Columns.soundUriPath.getType() + " ," +
            PreferencesTableDefs.Columns.userDeniedApps.getName() + " " + PreferencesTableDefs.Columns.userDeniedApps.getType() + " ," +
            PreferencesTableDefs.Columns.notifyWhenConnectedToIncident.getName() + " " + PreferencesTableDefs.Columns.notifyWhenConnectedToIncident.getType() + "); ";

    /**
     * The three log tables take their column definitions from the monitoring subpackage imported
     * above, but their table names are written inline.
     */
    public static final String CREATE_LOG_ACTIVITY_TABLE = "CREATE TABLE log_activity (" +
            LogActivityTableDefs.Columns.id.getName() + " " + LogActivityTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            LogActivityTableDefs.Columns.userID.getName() + " " + LogActivityTableDefs.Columns.userID.getType() + " ," +
            LogActivityTableDefs.Columns.companyID.getName() + " " + LogActivityTableDefs.Columns.companyID.getType() + " ," +
            LogActivityTableDefs.Columns.entityType.getName() + " " + LogActivityTableDefs.Columns.entityType.getType() + " ," +
            LogActivityTableDefs.Columns.operation.getName() + " " + LogActivityTableDefs.Columns.operation.getType() + " ," +
            LogActivityTableDefs.Columns.operationDetails.getName() + " " + LogActivityTableDefs.Columns.operationDetails.getType() + " ," +
            LogActivityTableDefs.Columns.dateLogged.getName() + " " + LogActivityTableDefs.Columns.dateLogged.getType() + " ," +
            LogActivityTableDefs.Columns.sendInProgress.getName() + " " + LogActivityTableDefs.Columns.sendInProgress.getType() + " ," +
            LogActivityTableDefs.Columns.logLevel.getName() + " " + LogActivityTableDefs.Columns.logLevel.getType() + " ," +
            LogActivityTableDefs.Columns.networkProvidedTime.getName() + " " + LogActivityTableDefs.Columns.networkProvidedTime.getType() + "); ";

    /**
     * log_message: id plus message, notification, user and company references, download start and
     * finish times, a retry count, a send flag and the server creation time.
     */
    public static final String CREATE_LOG_MESSAGE_TABLE = "CREATE TABLE log_message (" +
            LogMessageTableDefs.Columns.id.getName() + " " + LogMessageTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            LogMessageTableDefs.Columns.messageID.getName() + " " + LogMessageTableDefs.Columns.messageID.getType() + " ," +
            LogMessageTableDefs.Columns.notificationID.getName() + " " + LogMessageTableDefs.Columns.notificationID.getType() + " ," +
            LogMessageTableDefs.Columns.userID.getName() + " " + LogMessageTableDefs.Columns.userID.getType() + " ," +
            LogMessageTableDefs.Columns.companyID.getName() + " " + LogMessageTableDefs.Columns.companyID.getType() + " ," +
            LogMessageTableDefs.Columns.timeDownloadStarted.getName() + " " + LogMessageTableDefs.Columns.timeDownloadStarted.getType() + " ," +
            LogMessageTableDefs.Columns.timeDownloadFinished.getName() + " " + LogMessageTableDefs.Columns.timeDownloadFinished.getType() + " ," +
            LogMessageTableDefs.Columns.retriesCount.getName() + " " + LogMessageTableDefs.Columns.retriesCount.getType() + " ," +
            LogMessageTableDefs.Columns.sendInProgress.getName() + " " + LogMessageTableDefs.Columns.sendInProgress.getType() + " ," +
            LogMessageTableDefs.Columns.timeCreatedOnServer.getName() + " " + LogMessageTableDefs.Columns.timeCreatedOnServer.getType() + "); ";

    /**
     * log_notification is the smallest log table, with id plus five columns.
     */
    public static final String CREATE_LOG_NOTIFICATION_TABLE = "CREATE TABLE log_notification (" +
            LogNotificationTableDefs.Columns.id.getName() + " " + LogNotificationTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            LogNotificationTableDefs.Columns.notificationID.getName() + " " + LogNotificationTableDefs.Columns.notificationID.getType() + " ," +
            LogNotificationTableDefs.Columns.userID.getName() + " " + LogNotificationTableDefs.Columns.userID.getType() + " ," +
            LogNotificationTableDefs.Columns.companyID.getName() + " " + LogNotificationTableDefs.Columns.companyID.getType() + " ," +
            LogNotificationTableDefs.Columns.timeReceived.getName() + " " + LogNotificationTableDefs.Columns.timeReceived.getType() + " ," +
            LogNotificationTableDefs.Columns.sendInProgress.getName() + " " + LogNotificationTableDefs.Columns.sendInProgress.getType() + "); ";

    /**
     * IF NOT EXISTS makes running this a no-op when status_notification_info already exists,
     * unlike the plain CREATE TABLE statements above, which raise an error in that case.
     */
    public static final String CREATE_NOTIFICATION_INFO_TABLE = "CREATE TABLE IF NOT EXISTS status_notification_info (" +
            StatusNotificationInfoTableDefs.Columns.id.getName() + " " + StatusNotificationInfoTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            StatusNotificationInfoTableDefs.Columns.packageName.getName() + " " + StatusNotificationInfoTableDefs.Columns.packageName.getType() + "); ";

    /**
     * Also guarded by IF NOT EXISTS. The name comes from HttpRequestTableDefs.TABLE_NAME. UNIQUE
     * on request_identifier makes a second insert with the same non-null identifier violate the
     * constraint, while SQLite still allows several rows whose identifier is NULL.
     */
    public static final String CREATE_HTTP_REQUESTS_TABLE = "CREATE TABLE IF NOT EXISTS " + HttpRequestTableDefs.TABLE_NAME + " (" +
            HttpRequestTableDefs.Columns.id.getName() + " " + HttpRequestTableDefs.Columns.id.getType() + " PRIMARY KEY AUTOINCREMENT," +
            HttpRequestTableDefs.Columns.requestIdentifier.getName() + " " + HttpRequestTableDefs.Columns.requestIdentifier.getType() + " UNIQUE," +
            HttpRequestTableDefs.Columns.requestTypeId.getName() + " " + HttpRequestTableDefs.Columns.requestTypeId.getType() + " ," +
            HttpRequestTableDefs.Columns.url.getName() + " " + HttpRequestTableDefs.Columns.url.getType() + " ," +
            HttpRequestTableDefs.Columns.urlParams.getName() + " " + HttpRequestTableDefs.Columns.urlParams.getType() + " ," +
            HttpRequestTableDefs.Columns.body.getName() + " " + HttpRequestTableDefs.Columns.body.getType() + " ," +
            HttpRequestTableDefs.Columns.responseContent.getName() + " " + HttpRequestTableDefs.Columns.responseContent.getType() + " ," +
            HttpRequestTableDefs.Columns.errorMessage.getName() + " " + HttpRequestTableDefs.Columns.errorMessage.getType() + " ," +
            HttpRequestTableDefs.Columns.status.getName() + " " + HttpRequestTableDefs.Columns.status.getType() + " ," +
            HttpRequestTableDefs.Columns.childAppId.getName() + " " + HttpRequestTableDefs.Columns.childAppId.getType() + "); ";

}
