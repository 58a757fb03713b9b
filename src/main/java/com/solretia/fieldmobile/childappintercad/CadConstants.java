/*
 * Groups the fixed values for this module. These are a placeholder for missing text, fragment and
 * saved-state tags, the database file name and schema version, and resource ids for popup
 * notification colours and text sizes. Each nested holder has a private constructor, so none of
 * them can be instantiated.
 */
package com.solretia.fieldmobile.childappintercad;

public class CadConstants {

    /**
     * A single dash stands for a value that is absent.
     */
    public final static String DEFAULT_STRING_VALUE = "-";

    public static final class Modules {
        private Modules() {
        }

        public static final class NoMessages {
            private NoMessages() {
            }
            /**
             * Fragments are found by their tag, so changing a tag string loses any fragment stored
             * under the old one.
             */
            public static final String FRAGMENT_TAG = "CadIncidentPush_NoMessagesFragment";
        }

        public static final class Map {
            private Map() {
            }
            public static final String FRAGMENT_TAG = "FM_Module_CadIncidentPush_MapFragment";
            /**
             * This key names the saved-state entry; state stored under an older key string is not
             * read back.
             */
            public static final String SAVED_STATE_TAG_IS_DETAILS_VIEW_VISIBLE = "CadIncidentPush_Map_IsDetailsViewVisible";
        }
    }

    public static final class Database {
        private Database() {
        }

        public static final String DATABASE_NAME = "FM_Module_CadIncidentPush.db";
        /**
         * Schema version 1 is the starting version for the database file named above.
         */
        public static final int DATABASE_VERSION = 1;
    }

    public static final class Notifications {
        private Notifications() {
        }

        /**
         * These hold resource ids, not colours or sizes, so they must be resolved through
         * Resources before use.
         */
        public static final int POPUP_ROW1_TEXT_COLOR_RES = R.color.common_popupNotification_row1_textColor;
        public static final int POPUP_ROW2_TEXT_COLOR_RES = R.color.common_popupNotification_row2_textColor;
        public static final int POPUP_ROW3_TEXT_COLOR_RES = R.color.common_popupNotification_row3_textColor;

        public static final int POPUP_ROW1_TEXT_SIZE_RES = R.dimen.common_popupNotification_row1_textSize;
        public static final int POPUP_ROW2_TEXT_SIZE_RES = R.dimen.common_popupNotification_row2_textSize;
        public static final int POPUP_ROW3_TEXT_SIZE_RES = R.dimen.common_popupNotification_row3_textSize;
    }
}
