/*
 * Holds fixed values for the incident push module in nested holder classes. These are the SQLite
 * file name and schema version, fragment tags, date patterns and state keys for the map screen,
 * and resource ids that style a three-row popup notification. Each holder has a private
 * constructor, so its members are only reached statically.
 */
package com.solretia.fieldmobile.childappgpspush;

public class IncidentConstants {
    public static final String DEFAULT_STRING_VALUE = "-";

    public static final class Database {
        public static final String DATABASE_NAME = "FM_Module_IncidentPush.db";
        /**
         * Passed to the open helper as the schema version; raising it makes SQLiteOpenHelper call
         * onUpgrade on databases created at a lower version.
         */
        public static final int DATABASE_VERSION = 1;

        private Database() {
        }
    }

    public static final class Modules {
        private Modules() {
        }

        public static final class NoMessages {
            public static final String FRAGMENT_TAG = "IncidentPush_NoMessagesFragment";

            private NoMessages() {
            }
        }

        public static final class Map {
            public static final String FRAGMENT_TAG = "IncidentPush_MapFragment";
            /**
             * The two server patterns differ only in the trailing .SSS milliseconds part.
             */
            public static final String SERVER_DISPATCH_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
            public static final String SERVER_DISPATCH_DATE_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ss";
            public static final String DISPLAY_DATE_FORMAT = "dd/MM/yy, HH:mm:ss";
            /**
             * Has the same layout as DISPLAY_DATE_FORMAT, with every field written as zeros.
             */
            public static final String DEFAULT_FORMATTED_DATE = "00/00/00, 00:00:00";
            public static final String SAVE_STATE_KEY_INCIDENT = "IncidentPush_Map_Incident";
            public static final String SAVE_STATE_KEY_IS_DETAILS_VIEW_VISIBLE = "IncidentPush_Map_IsDetailsViewVisible";
            public static final String SERVER_DETAILS_EVENT_CREATION_DATE_FORMAT = "yyyyMMddHHmmss";

            private Map() {
            }
        }
    }

    public static final class Notifications {
        /**
         * These are Android resource ids, not colors or sizes, so they must be resolved through
         * Resources before use.
         */
        public static final int POPUP_ROW1_TEXT_COLOR_RES = R.color.common_popupNotification_row1_textColor;
        public static final int POPUP_ROW2_TEXT_COLOR_RES = R.color.common_popupNotification_row2_textColor;
        public static final int POPUP_ROW3_TEXT_COLOR_RES = R.color.common_popupNotification_row3_textColor;
        public static final int POPUP_ROW1_TEXT_SIZE_RES = R.dimen.common_popupNotification_row1_textSize;
        public static final int POPUP_ROW2_TEXT_SIZE_RES = R.dimen.common_popupNotification_row2_textSize;
        public static final int POPUP_ROW3_TEXT_SIZE_RES = R.dimen.common_popupNotification_row3_textSize;

        private Notifications() {
        }
    }
}
