/*
 * Holds the POI module's string keys and tuning numbers. These include fragment tags and
 * saved-state keys under Modules, the SharedPreferences file name and its keys, and the database
 * file name and schema version. They also include location-update thresholds and list page sizes.
 */
package com.solretia.fieldmobile.childapppoi;

public abstract class PoiConstants {
    /**
     * Modules and its nested classes are inner classes rather than static nested ones. Before Java
     * 16 they may hold static fields only because every field here is a compile-time constant.
     */
    public final class Modules{
        public final class Main{
            private Main() {
            }

            public static final String FRAGMENT_TAG = "Poi_MainFragment";

            /**
             * Every key here must stay distinct from the others written to the same saved-state
             * bundle; a repeated value would make one entry overwrite another.
             */
            public static final String SAVE_STATE_DATA_RETRIEVED = "Poi_Main_IsDataRetrieved";
            public static final String SAVE_STATE_GPS_DIALOG_DISPLAYED = "Poi_Main_GpsDialogDisplayed";
            public static final String SAVE_STATE_GPS_DIALOG_DISMISSED = "Poi_Main_GpsDialogDismissed";
            public static final String SAVE_STATE_GROUPS_SPINNER_DISPLAYED = "Poi_Main_GroupsSpinnerDisplayed";
            public static final String SAVE_STATE_SORTING_SPINNER_DISPLAYED = "Poi_Main_SortingSpinnerDisplayed";
            public static final String SAVE_STATE_SORTING_MODE = "Poi_Main_SortingMode";
            public static final String SAVE_STATE_ALL_GROUPS = "Poi_Main_AllGroups";
            public static final String SAVE_STATE_CHECKED_GROUPS = "Poi_Main_CheckedGroups";
            public static final String SAVE_STATE_POIS = "Poi_Main_PoisList";
            public static final String SAVE_STATE_LAST_CALCULATION_TIME = "Poi_Main_LastCalculationTime";
            public static final String SAVE_STATE_DISTANCES_COLOR = "Poi_Main_DistancesColor";
            public static final String SAVE_STATE_lIST_MAY_HAVE_MORE_PAGES = "Poi_Main_ListMayHaveMorePages";
            public static final String SAVE_STATE_VISIBLE_LIST_POSITION = "Poi_Main_VisibleListPosition";
            public static final String SAVE_STATE_UNCOMMITTED_SEARCH_QUERY = "Poi_Main_UncommittedSearchQuery";
        }

        public final class Map{
            private Map() {
            }
            public static final String FRAGMENT_TAG = "Poi_MapFragment";
        }

        private Modules(){}
    }

    public final class SharedPrefs {
        /**
         * PoiSharedPrefOps opens this file name. Renaming it would strand previously stored values
         * in the old file.
         */
        public static final String SHARED_PREFS_NAME = "FM_Module_Poi";

        public static final String CHECKED_GROUPS = "Poi_SP_CheckedGroups";
        public static final String IS_MAP_VISIBLE = "Poi_SP_IsMapFragmentVisible";
        public static final String MAP_POI_ID = "Poi_SP_MapPoiId";

        public static final String POI_LIST_POSITION = "Poi_list_position";

        private SharedPrefs() {
        }
    }

    public static final class Database {
        public static final String DATABASE_NAME = "FM_Module_Poi.db";

        // version 1
        public static final int DATABASE_VERSION = 1;

        private Database() {
        }
    }

    /**
     * PoiSharedPrefOps also uses SEARCH_QUERY, SELECTED_SORTING_MODE_INDEX and
     * POI_THREE_STATE_CHECK_BOX_VALUE as preference keys, even though they sit outside
     * SharedPrefs.
     */
    public static final String SEARCH_QUERY = "SEARCH_QUERY";
    public static final String SELECTED_SORTING_MODE_INDEX = "SELECTED_SORTING_MODE_INDEX";
    /**
     * 60000 ms is one minute between location updates, and 100 metres is the smallest movement
     * that counts.
     */
    public static final long TIME_BETWEEN_LOCATION_UPDATES_IN_MILLISECONDS = 60000;
    public static final float SMALLEST_DISPLASEMENT_FOR_LOCATION_UPDATES_IN_METERS = 100;
    /**
     * getPois() uses the long limit of 30 as its row limit. The int fields repeat the same 30 and
     * 20, so changing one of a pair without the other makes the two disagree.
     */
    public static final long POI_LIST_RETRIEVE_LIMIT = 30;
    public static final long POI_LIST_RETRIEVE_INCREMENTAL_LIMIT = 20;
    public static final int POI_LIST_NR_INITIAL_ITEMS_RETRIEVED = 30;
    public static final int POI_LIST_NR_INCREMENTAL_ITEMS_RETRIEVED = 20;
    public static final String POI_THREE_STATE_CHECK_BOX_VALUE = "Poi_three_state_check_box_value";

}
