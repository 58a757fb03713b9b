/*
 * Defines the preferences table: its name, a Columns enum with each column's stored name and SQL
 * type, an array of all fourteen column names, and one default value. Lookups go through
 * Columns.getName(), so renaming a stored column means changing only its enum constant.
 */
package com.solretia.fieldmobile.dataaccess.constants;

public final class PreferencesTableDefs {

    private PreferencesTableDefs() {
    }

    public static final String TABLE_NAME = "preferences";

    /**
     * Holds the same fourteen columns in the same order as Columns; the two lists are kept in step
     * by hand.
     */
    public static final String[] allColumns = {
            PreferencesTableDefs.Columns.id.getName(), PreferencesTableDefs.Columns.userID.getName(),
            PreferencesTableDefs.Columns.orientationMode.getName(),
            PreferencesTableDefs.Columns.navigationSoftware.getName(),
            PreferencesTableDefs.Columns.statusNotification.getName(),
            PreferencesTableDefs.Columns.neverPopupNotification.getName(),
            PreferencesTableDefs.Columns.popupNotification.getName(),
            PreferencesTableDefs.Columns.neverVibrate.getName(), PreferencesTableDefs.Columns.vibration.getName(),
            PreferencesTableDefs.Columns.neverPlaySound.getName(), PreferencesTableDefs.Columns.playSound.getName(),
            PreferencesTableDefs.Columns.soundUriPath.getName(), PreferencesTableDefs.Columns.userDeniedApps.getName(),
            PreferencesTableDefs.Columns.notifyWhenConnectedToIncident.getName() };

    /**
     * An int default for notify_when_connected_to_incident, whereas the defaults in
     * LogActivityTableDefs are strings.
     */
    public static final int notifyWhenConnectedToIncidentDefaultValue = 0;

    public enum Columns {
        id("id", "INTEGER"), userID("user_id", "TEXT"), orientationMode("orientation_mode", "TEXT"),
        navigationSoftware("navigation_software", "TEXT"), statusNotification("status_notification", "INTEGER"),
        /**
         * For popup, vibration and sound, the Java constant name differs from the stored name:
         * each TEXT "priorities_" column sits beside an INTEGER "never_" flag for the same
         * feature.
         */
        neverPopupNotification("never_popup_notification", "INTEGER"), popupNotification("priorities_popup_notification", "TEXT"),
        neverVibrate("never_vibrate", "INTEGER"), vibration("priorities_vibration", "TEXT"),
        neverPlaySound("never_play_sound", "INTEGER"), playSound("priorities_play_sound", "TEXT"),
        soundUriPath("sound_uri_path", "TEXT"), userDeniedApps("user_denied_apps", "INTEGER"),
        notifyWhenConnectedToIncident("notify_when_connected_to_incident", "INTEGER");

        private final String name;
        private final String type;

        private Columns(String colName, String colType) {
            this.name = colName;
            this.type = colType;
        }

        public final String getName() {
            return this.name;
        }

        public final String getType() {
            return this.type;
        }
    }
}
