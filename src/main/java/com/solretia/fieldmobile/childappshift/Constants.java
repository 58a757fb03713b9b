/*
 * Groups string keys as constants in nested final classes, each with a private constructor so that
 * only the constants are used. Modules.Main and Modules.ChangeShiftDialog hold keys named for
 * saved instance state. SharedPrefs names the preferences file and its entries, which
 * SharedPreferencesOperations reads and writes.
 */
package com.solretia.fieldmobile.childappshift;

public class Constants {

    public final class Modules {

        private Modules() {
        }

        public final class Main {
            public static final String FRAGMENT_TAG = "Shift_MainFragment";
            public static final String SAVE_STATE_KEY_CURRENT_SHIFT = "Shift_Main_CurrentShift";
            public static final String SAVE_STATE_KEY_PENDING_SHIFT = "Shift_Main_PendingShift";
            public static final String SAVE_STATE_KEY_MODULE_ID = "Shift_Main_ModuleId";

            /**
             * These values must all differ, since equal keys in one Bundle overwrite each other.
             */
            public static final String SAVE_STATE_KEY_DIGIT_1 = "Shift_Main_Digit1";
            public static final String SAVE_STATE_KEY_DIGIT_2 = "Shift_Main_Digit2";
            public static final String SAVE_STATE_KEY_DIGIT_3 = "Shift_Main_Digit3";

            public static final String SAVE_STATE_KEY_DIGIT_POSITION = "Shift_Main_DigitPosition";

            private Main() {
            }
        }

        public final class ChangeShiftDialog {
            public static final String SELECT_SHIFT_DIALOG_SAVE_INSTANCE_STATE_DATA = "Select_Shift_Dialog_Save_Instance_State_Data";
            public static final String SELECT_SHIFT_DIALOG_SAVE_INSTANCE_STATE_LIST_POSITION = "select_shift_dialog_save_instance_state_list_position";

            private ChangeShiftDialog() {
            }
        }

    }

    public final class SharedPrefs {

        /**
         * File name passed to getSharedPreferences. Changing it makes the app open a different,
         * empty file, so stored shift values would no longer be found.
         */
        public static final String SHARED_PREFS_NAME = "FM_Module_Shift_SP";
        public static final String CURRENT_SHIFT_NUMBER = "Shift_SP_CurrentShift";
        public static final String PENDING_SHIFT_NUMBER = "Shift_SP_PendingShift";
        public static final String IS_SHIFT_READ = "Shift_SP_IsShiftRead";
        public static final String IS_AFTER_lOGIN = "Shift_SP_IsAfterLogin";

        private SharedPrefs() {
        }
    }


}
