package com.solretia.fieldmobile.childappalert;

/**
 * Contains the constants used in the alert module.
 */
public abstract class AlertConstants {
    /**
     * SharedPreferences constants
     */
    public final class SharedPrefs {
        /**
         * Name of shared prefs
         */
        public static final String SHARED_PREFS_NAME = "FM_Module_Alert_SP";

        /**
         * Shared preferences constants
         */
        public static final String MAX_NUMBER_OF_MESSAGES = "Alert_SP_MaxNrOfMessages";
        /**
         * These key strings name values already stored on devices; renaming one makes its getter
         * fall back to the default.
         */
        public static final String IS_MAP_VISIBLE = "Alert_SP_IsMapFragmentVisible";
        public static final String MAP_ALERT_ID = "Alert_SP_MapAlertId";

        /**
         * Hides constructor
         */
        private SharedPrefs() {
        }
    }

    /**
     * Fragment persistence related constants
     */
    public final class Modules {
        /**
         * Hides constructor
         */
        private Modules() {
        }

        /**
         * Map-relates constants
         */
        public final class Map {
            /**
             * Map fragment tag
             */
            public static final String FRAGMENT_TAG = "Alert_MapFragment";

            /**
             * Save state key for the alert shown in the map fragment
             */
            public static final String SAVE_STATE_ALERT = "Alert_Map_Alert";

            /**
             * Hides constructor
             */
            private Map() {

            }
        }

        /**
         * Main-related constants
         */
        public final class Main {
            /**
             * Main fragment tag
             */
            public static final String FRAGMENT_TAG = "Alert_MainFragment";

            /**
             * Hides constructor
             */
            private Main() {

            }
        }
    }

    /**
     * Notifications constants
     */
    public static final class Notifications {
        /**
         * Popup notifications
         */
        public static final int POPUP_ROW1_TEXT_COLOR_RES = R.color.common_popupNotification_row1_textColor;
        /**
         * Each value is a resource ID from R, not a colour or size; resolve it through Resources
         * before use.
         */
        public static final int POPUP_ROW2_TEXT_COLOR_RES = R.color.common_popupNotification_row2_textColor;
        public static final int POPUP_ROW3_TEXT_COLOR_RES = R.color.common_popupNotification_row3_textColor;
        public static final int POPUP_ROW1_TEXT_SIZE_RES = R.dimen.common_popupNotification_row1_textSize;
        public static final int POPUP_ROW2_TEXT_SIZE_RES = R.dimen.common_popupNotification_row2_textSize;
        public static final int POPUP_ROW3_TEXT_SIZE_RES = R.dimen.common_popupNotification_row3_textSize;

        /**
         * Hides constructor
         */
        private Notifications() {

        }
    }

    /**
     * A single dash, shown in place of a missing string value.
     */
    public static final String DEFAULT_VALUE_FOR_MISSING_STRING = "-";

    /**
     * Database constants
     */
    public static final class Database {
        /**
         * Renaming the file makes the helper open a new, empty database; the old file is left as
         * it was.
         */
        public static final String DATABASE_NAME = "FM_Module_Alert.db";
        /**
         * Raising this makes AlertDatabaseHelper.onUpgrade run with the old and new numbers on the
         * next open.
         */
        public static final int DATABASE_VERSION = 1;

        /**
         * Hides constructor
         */
        private Database() {

        }
    }
}
