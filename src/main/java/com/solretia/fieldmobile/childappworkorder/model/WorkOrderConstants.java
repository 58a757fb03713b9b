/*
 * Collects the fixed values the work-order module shares: methods that build date and time
 * formatters for server text, on-screen labels and database dates, plus nested holder classes of
 * string keys, tags and numeric limits grouped by screen, tab and dialog. Every formatter method
 * builds a new SimpleDateFormat with Locale.ENGLISH on each call, so no formatter object is shared
 * between callers and each can be changed or used on its own. Only the database date formatter
 * sets a time zone (UTC); all the others use the JVM default zone. The nested classes hold nothing
 * but compile-time constants and cannot be instantiated, so callers read them statically and the
 * values are copied into calling code when it is compiled.
 */
package com.solretia.fieldmobile.childappworkorder.model;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Final with a private constructor, so it is neither subclassed nor instantiated; the non-static
 * nested classes below can therefore never get an enclosing instance and are reached only through
 * their static constants.
 */
public final class WorkOrderConstants {

    private WorkOrderConstants() {

    }

    /**
     * Second-precision timestamp with a literal T between date and time and no zone or offset, so
     * text is read and written in the device's default zone. Parsing text that carries
     * milliseconds, such as one ending in :ss.250, still succeeds, because parse(String) stops
     * after the seconds field and ignores the rest; the 250 ms are silently dropped.
     */
    public static SimpleDateFormat getServerTimeTrackingStartEndDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Same as the method above plus a literal dot and three-digit milliseconds. Parsing text that
     * ends at the seconds throws ParseException because the expected dot is absent, so text of
     * unknown precision only parses with the other format.
     */
    public static SimpleDateFormat getServerTimeTrackingStartEndDateFormatV2(){
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
    }

    /**
     * Same pattern as getServerTimeTrackingStartEndDateFormat; being separate methods, changing
     * one pattern leaves the other's output as it is.
     */
    public static SimpleDateFormat getServerWorkorderStartEndDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Millisecond counterpart of the method above, with the same parse rule as the V2
     * time-tracking format: text without the .SSS part is rejected.
     */
    public static SimpleDateFormat getServerWorkorderStartEndDateFormatV2() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
    }

    /**
     * Same second-precision pattern as the server start/end formats, in the default zone.
     */
    public static SimpleDateFormat getFreeFieldDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Differs from getFreeFieldDateFormat only by a space instead of the literal T, and a literal
     * separator must match when parsing, so text produced by one of the two does not parse with
     * the other.
     */
    public static SimpleDateFormat getFreeFieldDateFormat2() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Day first, dashes, four-digit year, default zone. SimpleDateFormat is lenient unless told
     * otherwise, so parsing day 32 of month 1 rolls over to day 1 of month 2 instead of failing.
     */
    public static SimpleDateFormat getDateFreeFieldStartEndDateFormat() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    }

    /**
     * The pattern starts with a comma and a space, which are not pattern letters and are emitted
     * as literal text, so the output begins with ", " before the day. Parsing needs that same
     * prefix: a bare dd-MM-yyyy string fails on the first character.
     */
    public static SimpleDateFormat getTimeTrackingStartEndDateFormat() {
        return new SimpleDateFormat(", dd-MM-yyyy", Locale.ENGLISH);
    }

    /**
     * 24-hour, zero-padded: five past nine in the evening formats as 21:05. Only hour and minute
     * exist in the pattern, so parsing gives that time on the epoch day in the default zone, not
     * on the current day.
     */
    public static SimpleDateFormat getTimeTrackingStartEndTimeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }

    /**
     * Like getTimeTrackingStartEndDateFormat but prefixed by a single space and no comma; parsing
     * likewise requires the leading space.
     */
    public static SimpleDateFormat getWorkorderHeaderStartDateFormat() {
        return new SimpleDateFormat(" dd-MM-yyyy", Locale.ENGLISH);
    }

    /**
     * Same pattern as the other HH:mm formats, with the same epoch-day result when parsing.
     */
    public static SimpleDateFormat getWorkorderHeaderStartTimeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }

    /**
     * Second-precision, no offset, default zone; same pattern as the server start/end formats.
     */
    public static SimpleDateFormat getWorkorderSignedServerDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Same pattern as getDatabaseStartEndDateFormat but in the default zone rather than UTC, so
     * the two can print different days for one instant.
     */
    public static SimpleDateFormat getAllocationsDateFormat() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    }

    /**
     * Same 24-hour HH:mm pattern as the time-tracking and header time formats.
     */
    public static SimpleDateFormat getAllocationsTimeFormat(){

        return new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }

    /**
     * The only formatter here pinned to UTC. On a device at UTC+2, an instant at 01:30 local is
     * 23:30 UTC the day before, so this prints a day one lower than getAllocationsDateFormat does;
     * parsing a day string yields midnight UTC, which is 02:00 local on that same day there.
     */
    public static SimpleDateFormat getDatabaseStartEndDateFormat() {
        SimpleDateFormat databaseStartEndFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // The zone is set on the new instance before it is returned, so each caller gets its own
        // UTC formatter, and changing its zone later touches no other caller.
        databaseStartEndFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return databaseStartEndFormat;
    }

    /**
     * Static nested, unlike the inner classes below; it holds the database file name and an
     * integer version number. Both are compile-time constants, so code that reads them has the
     * values inlined and must be recompiled to see a change.
     */
    public static final class Database {

        private Database() {

        }

        public static final String DATABASE_NAME = "FM_Module_WorkOrder.db";
        public static final int DATABASE_VERSION = 7;
    }

    /**
     * A non-static inner class may still declare static final fields whose initialisers are
     * compile-time constants, which is all this class holds; a static field with any other
     * initialiser would be rejected by compilers before Java 16.
     */
    public final class SharedPrefs {

        private SharedPrefs() {

        }

        public static final String SHARED_PREFS_NAME = "FM_Module_WorkOrder_SP";

        /**
         * Every key text in this class is a distinct string, so no two constants here compare
         * equal.
         */
        public static final String CONFIGURATION = "WorkOrder_SP_Configuration";

        public static final String SYNC_TOKEN = "WorkOrder_SP_SyncToken";

        public static final String SYNC_STATUS = "WorkOrder_SP_SyncStatus";

        public static final String IS_MAP_FRAGMENT_VISIBLE = "WorkOrder_SP_IsMapFragmentVisible";

        public static final String SELECTED_FRAGMENT_POSITION_WORKORDER_LIST = "WorkOrder_SP_OrdersListTabsPosition";

        public static final String SELECTED_FRAGMENT_POSITION_SINGLE_WORKORDER = "WorkOrder_SP_SingleOrderTabsPosition";

        public static final String SELECTED_ORDER_EXTERNAL_ID = "WorkOrder_SP_SelectedWorkOrderExternalId";

        public static final String DEFAULT_HOUR_TYPE_CODE = "WorkOrder_SP_DefaultHourTypeCode";

        public static final String WORKORDER_OPEN_CHECKED_SUBTYPES = "WorkWorder_open_list_CheckedSubtypes";

        public static final String WORKORDER_AGENDA_CHECKED_SUBTYPES = "WorkWorder_agenda_list_CheckedSubtypes";

        public static final String WORKORDER_PROCESSED_CHECKED_SUBTYPES = "WorkWorder_processed_list_CheckedSubtypes";

        public static final String WORKORDER_LAST_LOCATION_LATITUDE = "Workorder_Last_Location_Latitude";

        public static final String WORKORDER_LAST_LOCATION_LONGITUDE = "Workorder_Last_Location_Longitude";

        public static final String IS_SORTED_BY_DISTANCE_ANGENDA_LIST = "is_sorted_by_distance_agenda_list";

        public static final String IS_SORTED_BY_DISTANCE_OPEN_LIST = "is_sorted_by_distance_open_list";

        public static final String TAB_FILES_CURRENT_PATH = "TAB_FILES_CURRENT_PATH";

        public static final String TAB_FILES_ORDERING_TYPE = "TAB_FILES_ORDERING_TYPE";

        public static final String TAB_FILES_ORDERING_IS_ASC = "TAB_FILES_ORDERING_IS_ASC";

    }

    /**
     * Only groups further holder classes by screen; every string below carries its own screen or
     * tab name in the text, which keeps same-named constants in different classes apart.
     */
    public final class Modules {

        private Modules() {

        }

        // MAIN FRAGMENT
        public final class OrdersListTabs {

            private OrdersListTabs() {

            }

            /**
             * Differs from SingleOrderTabs.FRAGMENT_TAG and Map.FRAGMENT_TAG, so the three tags
             * never compare equal.
             */
            public static final String FRAGMENT_TAG = "WorkOrder_OrdersListTabsFragment";

            public final class All {

                private All() {

                }

                /**
                 * All, Agenda, Open and Processed repeat constant names such as
                 * SAVE_INSTANCE_STATE_LIST_POSITION, but each text embeds the tab name, so the
                 * same constant name in two tab classes resolves to different strings.
                 */
                public static final String
                        SAVE_INSTANCE_STATE_LIST_POSITION = "WorkOrder_OrdersListTabs_All_ListPosition";
                public static final String
                        SAVE_INSTANCE_STATE_LIST_ITEMS = "WorkOrder_OrdersListTabs_All_ListItems";
                public static final String
                        SAVE_INSTANCE_STATE_SCROLLED_TO_TODAY = "WorkOrder_OrdersListTabs_All_ScrolledToToday";
            }

            /**
             * Besides the list keys it holds GPS dialog, filter and sort keys; its two GPS dialog
             * texts differ from the Open and Processed ones, so the flags of each tab stay
             * separate.
             */
            public final class Agenda {

                private Agenda() {
                }

                public static final String
                        SAVE_INSTANCE_STATE_LIST_POSITION = "WorkOrder_OrdersListTabs_Agenda_ListPosition";

                public static final String
                        SAVE_INSTANCE_STATE_LIST_ITEMS = "WorkOrder_OrdersListTabs_Agenda_ListItems";

                public static final String
                        SAVE_INSTANCE_STATE_SCROLLED_TO_TODAY = "WorkOrder_OrdersListTabs_Agenda_ScrolledToToday";

                public static final String
                        WORKORDERS_THREE_STATE_CHECK_BOX_AGENDA_WORKORDER = "Workorder_three_state_check_box_agenda_workorder";

                public static final String WORKORDERS_SAVE_STATE_GPS_DIALOG_DISPLAYED = "Workorder_Main_GpsDialogDisplayed";

                public static final String WORKORDERS_SAVE_STATE_GPS_DIALOG_DISMISSED = "Workorder_Main_GpsDialogDismissed";

                public static final String WORKORDERS_LIST_AGENDA_FILTER_CHECKED_SUBTYPES = "workorder_list_agenda_filter_checked_subtypes";

                public static final String WORKORDERS_LIST_AGENDA_FILTER_ALL_SUBTYPES = "workorder_list_agenda_filter_all_subtypes";

                public static final String WORKORDERS_LIST_AGENDA_ORDER_DISTANCE_SHOULD_BE_DISPLAYED = "workorder_list_agenda_order_distance_should_be_dispalyed";

                public static final String WORKORDERS_LIST_AGENDA_FILTER_SPYNER_DISPLAYED = "workorder_list_agenda_filter_spyner_displayed";

                public static final String WORKORDERS_LIST_AGENDA_ORDER_SPYNER_DISPLAYED = "workorder_list_agenda_order_spyner_displayed";


            }

            public final class Open {

                private Open() {
                }

                /**
                 * Unlike All, Agenda and Processed, this class has no SCROLLED_TO_TODAY key.
                 */
                public static final String
                        SAVE_INSTANCE_STATE_LIST_POSITION = "WorkOrder_OrdersListTabs_Open_ListPosition";
                public static final String WORKORDERS_SAVE_OPEN_STATE_GPS_DIALOG_DISPLAYED = "Workorder_open_GpsDialogDisplayed";
                public static final String WORKORDERS_SAVE_OPNE_STATE_GPS_DIALOG_DISMISSED = "Workorder_open_GpsDialogDismissed";


                public static final String
                        SAVE_INSTANCE_STATE_LIST_ITEMS = "WorkOrder_OrdersListTabs_Open_ListItems";


                public static final String
                        WORKORDERS_THREE_STATE_CHECK_BOX_OPEN_WORKORDER = "Workorder_three_state_check_box_open_workorder";

                public static final String WORKORDERS_LIST_OPEN_FILTER_CHECKED_SUBTYPES = "workorder_list_open_filter_checked_subtypes";

                public static final String WORKORDERS_LIST_OPEN_FILTER_ALL_SUBTYPES = "workorder_list_openn_filter_all_subtypes";

                public static final String WORKORDERS_LIST_OPEN_ORDER_DISTANCE_SHOULD_BE_DISPLAYED = "workorder_list_open_order_distance_should_be_dispalyed";

                public static final String WORKORDERS_LIST_OPEN_FILTER_SPYNER_DISPLAYED = "workorder_list_open_filter_spyner_displayed";

                public static final String WORKORDERS_LIST_OPEN_ORDER_SPYNER_DISPLAYED = "workorder_list_open_order_spyner_displayed";

            }

            /**
             * String comparison is case-sensitive, so the capitalised "Processed" inside these
             * texts is part of each key and must be matched exactly.
             */
            public final class Processed {

                private Processed() {
                }

                public static final String
                        SAVE_INSTANCE_STATE_LIST_POSITION = "WorkOrder_OrdersListTabs_Processed_ListPosition";

                public static final String
                        SAVE_INSTANCE_STATE_LIST_ITEMS = "WorkOrder_OrdersListTabs_Processed_ListItems";

                public static final String
                        SAVE_INSTANCE_STATE_SCROLLED_TO_TODAY = "WorkOrder_OrdersListTabs_Processed_ScrolledToToday";

                public static final String
                        WORKORDERS_THREE_STATE_CHECK_BOX_PROCESSED_WORKORDER = "Workorder_three_state_check_box_Processed_workorder";

                public static final String WORKORDERS_SAVE_PROCESSED_STATE_GPS_DIALOG_DISPLAYED = "Workorder_Processed_GpsDialogDisplayed";

                public static final String WORKORDERS_SAVE_PROCESSED_STATE_GPS_DIALOG_DISMISSED = "Workorder_Processed_GpsDialogDismissed";


                public static final String WORKORDERS_LIST_PROCESSED_FILTER_CHECKED_SUBTYPES = "workorder_list_Processed_filter_checked_subtypes";

                public static final String WORKORDERS_LIST_PROCESSED_FILTER_ALL_SUBTYPES = "workorder_list_Processed_filter_all_subtypes";

                public static final String WORKORDERS_LIST_PROCESSED_ORDER_DISTANCE_SHOULD_BE_DISPLAYED = "workorder_list_Processed_order_distance_should_be_dispalyed";

                public static final String WORKORDERS_LIST_PROCESSED_FILTER_SPYNER_DISPLAYED = "workorder_list_Processed_filter_spyner_displayed";

                public static final String WORKORDERS_LIST_PROCESSED_ORDER_SPYNER_DISPLAYED = "workorder_list_Processed_order_spyner_displayed";

            }
        }

        // SINGLE WORKORDER FRAGMENT
        public final class SingleOrderTabs {

            private SingleOrderTabs() {

            }

            /**
             * Holds one nested class per tab or dialog of the single work-order screen, each with
             * its own key texts.
             */
            public static final String FRAGMENT_TAG = "WorkOrder_SingleOrderTabsFragment";

            public final class Header {

                private Header() {

                }

                /**
                 * Header, Details, Items, Files, Signature and Allocations all declare
                 * SAVE_INSTANCE_STATE_IS_THIS_TAB_SELECTED and
                 * SAVE_INSTANCE_STATE_IS_WORKORDER_EDITABLE, each with its class name in the text,
                 * so the six pairs are all distinct strings.
                 */
                public static final String SAVE_INSTANCE_STATE_IS_THIS_TAB_SELECTED =
                        "WorkOrder_SingleOrderTabs_Header_IsThisTabSelected";

                public static final String SAVE_INSTANCE_STATE_IS_WORKORDER_EDITABLE =
                        "WorkOrder_SingleOrderTabs_Header_IsWorkorderEditable";

                public static final String SAVE_INSTANCE_STATE_SCROLL_POSITION =
                        "WorkOrder_SingleOrderTabs_Header_ScrollPosition";

            }

            public final class Details {

                private Details() {

                }

                public static final String SAVE_INSTANCE_STATE_IS_THIS_TAB_SELECTED =
                        "WorkOrder_SingleOrderTabs_Details_IsThisTabSelected";

                public static final String SAVE_INSTANCE_STATE_IS_WORKORDER_EDITABLE =
                        "WorkOrder_SingleOrderTabs_Details_IsWorkorderEditable";

                public static final String SAVE_INSTANCE_STATE_SCROLL_POSITION =
                        "WorkOrder_SingleOrderTabs_Details_ScrollPosition";

                public static final String SAVE_INSTANCE_STATE_VIEW_TO_SCROLL_TO_TAG =
                        "WorkOrder_SingleOrderTabs_Details_ViewToScrollToTag";

                public static final String SAVE_INSTANCE_STATE_VIEW_WITH_FOCUS_TAG =
                        "WorkOrder_SingleOrderTabs_Details_ViewWithFocusTag";
            }

            public final class FreeFields {

                private FreeFields() {

                }

                /**
                 * These three type texts are compared as strings; a value built at run time is a
                 * separate String object, so it matches only through equals, not through ==.
                 */
                public static final String CUSTOM_FREE_FIELD_TYPE_TEXT =
                        "WorkOrder_FreeFields_Type_Text";

                public static final String CUSTOM_FREE_FIELD_TYPE_NUMBER =
                        "WorkOrder_FreeFields_Type_Number";

                public static final String CUSTOM_FREE_FIELD_TYPE_DATE =
                        "WorkOrder_FreeFields_Type_Date";

                public static final String SELECT_DD_DIALOG_SAVE_INSTANCE_STATE_DATA =
                        "WorkOrder_SingleOrderTabs_FreeFields_SelectDDDlg_Data";

                public static final String SELECT_DD_DIALOG_SAVE_INSTANCE_STATE_LIST_POSITION =
                        "WorkOrder_SingleOrderTabs_FreeFields_SelectDDDlg_ListPosition";

                public static final String SELECT_DD_DIALOG_SAVE_INSTANCE_STATE_TEXT_EVENT =
                        "WorkOrder_SingleOrderTabs_FreeFields_SelectDD_Text_Event";

                public static final String SELECT_DD_DIALOG_SAVE_INSTANCE_STATE_NUMBER_EVENT =
                        "WorkOrder_SingleOrderTabs_FreeFields_SelectDD_Number_Event";

                public static final String SELECT_DD_DIALOG_SAVE_INSTANCE_STATE_DATE_EVENT =
                        "WorkOrder_SingleOrderTabs_FreeFields_SelectDD_Date_Event";
            }

            public final class Items {

                private Items() {

                }

                public static final String SAVE_INSTANCE_STATE_IS_THIS_TAB_SELECTED =
                        "WorkOrder_SingleOrderTabs_Items_IsThisTabSelected";

                public static final String SAVE_INSTANCE_STATE_IS_WORKORDER_EDITABLE =
                        "WorkOrder_SingleOrderTabs_Items_IsWorkorderEditable";

                public static final String SAVE_INSTANCE_STATE_SCROLL_POSITION =
                        "WorkOrder_SingleOrderTabs_Items_ScrollPosition";

                public static final String SAVE_INSTANCE_STATE_VIEW_WITH_FOCUS_TAG =
                        "WorkOrder_SingleOrderTabs_Items_ViewWithFocusTag";

            }

            /**
             * Within the body of SingleOrderTabs this simple name refers to this class rather than
             * java.nio.file.Files, so code placed there must qualify the library type.
             */
            public final class Files {

                private Files() {

                }

                public static final String SAVE_INSTANCE_STATE_IS_THIS_TAB_SELECTED =
                        "WorkOrder_SingleOrderTabs_Files_IsThisTabSelected";

                public static final String SAVE_INSTANCE_STATE_IS_WORKORDER_EDITABLE =
                        "WorkOrder_SingleOrderTabs_Files_IsWorkorderEditable";
            }

            public final class Signature {

                private Signature() {

                }

                public static final String SAVE_INSTANCE_STATE_IS_THIS_TAB_SELECTED =
                        "WorkOrder_SingleOrderTabs_Signature_IsThisTabSelected";

                public static final String SAVE_INSTANCE_STATE_IS_WORKORDER_EDITABLE =
                        "WorkOrder_SingleOrderTabs_Signature_IsWorkorderEditable";

                public static final String SAVE_INSTANCE_STATE_IS_NAME_FIELD_FOCUSED =
                        "WorkOrder_SingleOrderTabs_Signature_IsNameFieldFocused";

                public static final String SAVE_INSTANCE_STATE_SCROLL_POSITION =
                        "WorkOrder_SingleOrderTabs_Signature_ScrollPosition";

            }

            public final class Allocations {

                private Allocations() {

                }

                public static final String SAVE_INSTANCE_STATE_IS_THIS_TAB_SELECTED =
                        "WorkOrder_SingleOrderTabs_Allocations_IsThisTabSelected";

                public static final String SAVE_INSTANCE_STATE_IS_WORKORDER_EDITABLE =
                        "WorkOrder_SingleOrderTabs_Allocations_IsWorkorderEditable";

                /**
                 * Two counts: 30 for a first batch and 20 per further step, so a first load plus
                 * two increments totals 70.
                 */
                public static final int SECTION_LIST_NR_INITIAL_ITEMS_RETRIEVED = 30;

                public static final int SECTION_LIST_NR_INCREMENTAL_ITEMS_RETRIEVED = 20;

                public static final String SAVE_INSTANCE_STATE_SECTION_LIST_ADAPTER =
                        "WorkOrder_SingleOrderTabs_Allocations_List_Adapter";

                public static final String SAVE_INSTANCE_STATE_SECTION_LIST_FIRST_VISIBLE_POSITION =
                        "WorkOrder_SingleOrderTabs_Allocations_List_Position";

                public static final String SAVE_INSTANCE_STATE_SECTION_LIST_DATA =
                        "WorkOrder_SingleOrderTabs_Allocations_List_Data";

                public static final String SAVE_INSTANCE_STATE_SECTION_LIST_WORKORDER =
                        "WorkOrder_SingleOrderTabs_Allocations_List_Workorder";

                public static final String SELECT_HT_DIALOG_SAVE_INSTANCE_STATE_LIST_POSITION =
                        "WorkOrder_SingleOrderTabs_Allocations_SelectHtDlg_ListPosition";

                public static final String SELECT_HT_DIALOG_SAVE_INSTANCE_STATE_DATA =
                        "WorkOrder_SingleOrderTabs_Allocations_SelectHtDlg_Data";

                /**
                 * This tag and SAVE_DIALOG_SAVE_INSTANCE_STATE_EDITABLE hold identical text, as do
                 * the two ALLOCATION pairs and the two CONTENT_TYPE pairs below, so anything keyed
                 * by string treats each pair as one key.
                 */
                public static final String SAVE_DIALOG_TAG_EDITABLE =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_Editable";

                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_EDITABLE =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_Editable";

                public static final String SAVE_DIALOG_TAG_ALLOCATION =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_Allocation";

                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_ALLOCATION =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_Allocation";

                public static final String REMOVE_DIALOG_TAG_ALLOCATION =
                        "WorkOrder_SingleOrderTabs_Allocations_RemoveDlg_Allocation";

                public static final String REMOVE_DIALOG_SAVE_INSTANCE_STATE_ALLOCATION =
                        "WorkOrder_SingleOrderTabs_Allocations_RemoveDlg_Allocation";

                /**
                 * Read as a java.text.DecimalFormat pattern, it prints at least one integer digit
                 * and exactly two decimals: 2.5 gives "2.50" and 0.125 gives "0.12" under the
                 * default half-even rounding.
                 */
                public static final String SECTION_LIST_DECIMAL_FORMAT = "0.00";

                public static final String SAVE_DIALOG_TAG_CONTENT_TYPE =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_ContentType";

                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_CONTENT_TYPE =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_ContentType";

                /**
                 * The key texts leave out the units that the constant names carry (milliseconds
                 * for the start date, minutes for the start, end and duration), so the unit is
                 * stated only by the constant name.
                 */
                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_START_DATE_MILLIS =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_StartDate";

                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_START_TIME_MINUTES =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_StartTime";

                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_END_TIME_MINUTES =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_EndTime";

                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_DURATION_MINUTES =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_Duration";

                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_BOOLEAN_VALUE =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_BooleanValue";

                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_DECIMAL_VALUE =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_DecimalValue";

                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_IS_SAVING =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_IsSaving";

                public static final String SAVE_DIALOG_SAVE_INSTANCE_STATE_EMPLOYEE =
                        "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_Employee";

                /**
                 * Unlike the other keys in this class, its text has no WorkOrder_ prefix.
                 */
                public static final String ALLOCATION_DETAILS_DIALOG_FRAGMENT_STATE =
                        "Allocation_Details_Dialog_Fragment_State";

            }

            public final class EmployeeSelectionDialog {

                private EmployeeSelectionDialog() {

                }

                /**
                 * Four keys for one dialog; each text carries the EmployeeSelection part, so none
                 * matches a key of another dialog.
                 */
                public static final String SAVE_INSTANCE_STATE_CURRENT_EMPLOYEE =
                        "WorkOrder_SingleOrderTabs_EmployeeSelection_CurrentEmployee";

                public static final String SAVE_INSTANCE_STATE_INPUT_TEXT =
                        "WorkOrder_SingleOrderTabs_EmployeeSelection_InputText";

                public static final String SAVE_INSTANCE_STATE_SELECTED_EMPLOYEE =
                        "WorkOrder_SingleOrderTabs_EmployeeSelection_SelectedEmployee";

                public static final String SAVE_INSTANCE_STATE_ASSIGNED_EMPLOYEES_LIST =
                        "WorkOrder_SingleOrderTabs_EmployeeSelection_AssignedEmployeesList";
            }

            public final class TimeSelectionDialog {

                private TimeSelectionDialog() {

                }

                public static final String SAVE_INSTANCE_STATE_TIME_ON_PICKER =
                        "WorkOrder_SingleOrderTabs_TimeSelection_TimeOnPicker";

                /**
                 * TimeSelectionDialog and DateSelectionDialog both declare
                 * SAVE_INSTANCE_STATE_EVENT_TO_POST, with different texts, so the two never clash.
                 */
                public static final String SAVE_INSTANCE_STATE_EVENT_TO_POST =
                        "WorkOrder_SingleOrderTabs_TimeSelection_EventToPost";
            }

            public final class DateSelectionDialog {

                private DateSelectionDialog() {

                }

                public static final String SAVE_INSTANCE_STATE_DATE_ON_PICKER =
                        "WorkOrder_SingleOrderTabs_DateSelection_DateOnPicker";

                public static final String SAVE_INSTANCE_STATE_EVENT_TO_POST =
                        "WorkOrder_SingleOrderTabs_DateSelection_EventToPost";
            }

        }

        /**
         * Inside the body of Modules this simple name refers to this class, shadowing
         * java.util.Map, so code placed there must write the library type's full name.
         */
        public final class Map {

            private Map() {

            }

            public static final String FRAGMENT_TAG =
                    "WorkOrder_MapFragment";
        }
    }

    /**
     * Both defaults below are the single text "-", so a shown "-" does not tell which default
     * produced it, nor a real value that is itself "-".
     */
    public static final String DEFAULT_VALUE_FOR_SIGNATURE_FRAGMENT_EMPTY_PERFORMED_ACTIONS = "-";

    public static final String DEFAULT_VALUE_FOR_MISSING_STRING = "-";

    /**
     * 1000 lies outside every valid latitude (-90 to 90) and longitude (-180 to 180), so it cannot
     * match a real coordinate.
     */
    public static final float DEFAULT_VALUE_FOR_INVALID_COORDINATE = 1000;

    /**
     * A long marker in epoch milliseconds for an absent date, so a missing value fits where a
     * timestamp goes without a separate flag.
     */
    public static final long DEFAULT_VALUE_FOR_INVALID_DATE_IN_MILLIS = -1;

    public static final long TIME_BETWEEN_LOCATION_UPDATES_IN_MILLISECONDS = 60000; // 1 minute

    /**
     * A float distance in metres, paired with the millisecond interval above.
     */
    public static final float SMALLEST_DISPLASEMENT_FOR_LOCATION_UPDATES_IN_METERS = 100f;

    /**
     * Zero is the first index of a zero-based position; both list and single-order defaults point
     * there.
     */
    public static final int DEFAULT_SELECTED_FRAGMENT_POSITION_WORKORDER_LIST = 0;

    public static final int DEFAULT_SELECTED_FRAGMENT_POSITION_SINGLE_WORKORDER = 0;

    public static final String WORKORDER_PROCESSING_SERIAL = "PROCESS_WORKORDERS";

    /**
     * Same 30 and 20 as the Allocations counts but separate constants, so changing one set leaves
     * the other as it is.
     */
    public static final int WORKORDERS_LIST_NR_INITIAL_ITEMS_RETRIEVED = 30;

    public static final int WORKORDERS_LIST_NR_INCREMENTAL_ITEMS_RETRIEVED = 20;

    /**
     * The three sorting-mode key texts equal their own constant names and differ only by list
     * name.
     */
    public static final String SELECTED_SORTING_MODE_INDEX_AGENDA = "SELECTED_SORTING_MODE_INDEX_AGENDA";

    public static final String SELECTED_SORTING_MODE_INDEX_OPEN = "SELECTED_SORTING_MODE_INDEX_OPEN";

    public static final String SELECTED_SORTING_MODE_INDEX_PROCESSED = "SELECTED_SORTING_MODE_INDEX_PROCESSED";

}
