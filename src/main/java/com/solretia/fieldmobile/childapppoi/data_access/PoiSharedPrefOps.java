/*
 * Stores the POI screens' UI state in one private SharedPreferences file: checked groups, sorting
 * index, search query, three-state checkbox, map visibility, map POI id and list position. Every
 * write goes through a private put or remove helper that edits the file and calls apply(). The
 * change is visible to the next read at once but is written to disk later. If the constructor gets
 * a null context, the helpers and the null-checked getters do nothing and return defaults. The
 * remaining getters read mPreferences directly, so they need a real context.
 */
package com.solretia.fieldmobile.childapppoi.data_access;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solretia.fieldmobile.childapppoi.PoiConstants;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;

import java.util.ArrayList;
import java.util.Set;

import org.androidannotations.annotations.EBean;

/**
 * Callers obtain the single instance through PoiSharedPrefOps_.getInstance_, which builds it once
 * with the application context.
 */
@EBean(scope = EBean.Scope.Singleton)
public class PoiSharedPrefOps {
    private static final String TAG = "SPOperations";

    private static final int OPERATING_MODE = Context.MODE_PRIVATE;

    private SharedPreferences mPreferences = null;

    /**
     * A null context leaves mPreferences null instead of failing here.
     */
    PoiSharedPrefOps(Context context) {
        if (context != null)
            mPreferences = context.getSharedPreferences(PoiConstants.SharedPrefs.SHARED_PREFS_NAME, OPERATING_MODE);
    }

    private boolean prefsNotNull() {
        return mPreferences != null;
    }

    /**
     * Writes the given value to the key-value preferences
     *
     * @param key   the key
     * @param value the value to be written
     * @return true if nothing went wrong else false
     */
    private boolean putString(String key, String value) {
        // The result is true as soon as the edit is queued; apply() reports no disk error, so true
        // does not prove the value was persisted.
        boolean bSuccess = false;
        if (prefsNotNull()) {
            Editor ed;
            ed = mPreferences.edit();
            ed.putString(key, value);
            ed.apply();
            bSuccess = true;
        }
        return bSuccess;
    }

    private boolean putStringSet(String key, Set<String> value) {
        boolean bSuccess = false;
        if (prefsNotNull()) {
            Editor ed;
            ed = mPreferences.edit();
            ed.putStringSet(key, value);
            ed.apply();
            bSuccess = true;
        }
        return bSuccess;
    }

    private boolean putBoolean(String key, boolean value) {
        boolean bSuccess = false;
        if (prefsNotNull()) {
            Editor ed;
            ed = mPreferences.edit();
            ed.putBoolean(key, value);
            ed.apply();
            bSuccess = true;
        }
        return bSuccess;
    }

    private void remove(String key) {
        if (prefsNotNull()) {
            Editor ed;
            ed = mPreferences.edit();
            ed.remove(key);
            ed.apply();
        }
    }

    /**
     * Writes the given value to the key-value preferences
     *
     * @param key   the key
     * @param value the value to be written
     * @return true if nothing went wrong else false
     */
    private boolean putInt(String key, int value) {
        boolean bSuccess = false;
        if (prefsNotNull()) {
            Editor ed;
            ed = mPreferences.edit();
            ed.putInt(key, value);
            ed.apply();
            bSuccess = true;
        }
        return bSuccess;
    }


    /**
     * Deletes all SharedPreferences
     */
    public void removeUserData() {
        // This clears every key in the file, including those written by the app-specific setters
        // below.
        if (prefsNotNull()) {
            Editor ed;
            ed = mPreferences.edit();
            ed.clear();
            ed.apply();
        }
    }

    // ******************** app specific methods follow ******************** //


    public ArrayList<String> getCheckedGroups() {
        // Null means no preferences or no saved set, which differs from an empty list. The list
        // order follows the set's iteration, not the order the groups were saved in.
        ArrayList<String> checkedGroups = null;

        if (prefsNotNull()) {
            Set<String> checkedGroupsSet = mPreferences.getStringSet(PoiConstants.SharedPrefs.CHECKED_GROUPS, null);

            if (checkedGroupsSet != null) {
                checkedGroups = new ArrayList<>(checkedGroupsSet);
            }
        }

        return checkedGroups;
    }

    public int getSortingModeSelectedPosition(){
        // Index 0 is returned when nothing was saved.
        return prefsNotNull() ? mPreferences.getInt(PoiConstants.SELECTED_SORTING_MODE_INDEX,0) : 0;

    }

    public void saveSortingModeSelectedPosition(int index){
        putInt(PoiConstants.SELECTED_SORTING_MODE_INDEX,index);
    }

    /**
     * Null removes the key, so getCheckedGroups returns null again. An empty set is stored and
     * read back as an empty list, which PoiDatabaseManager.getPois answers with no rows.
     */
    public void saveCheckedGroupsPreferences(Set<String> s) {
        if (s != null) {
            putStringSet(PoiConstants.SharedPrefs.CHECKED_GROUPS, s);
        } else {
            remove(PoiConstants.SharedPrefs.CHECKED_GROUPS);
        }
    }

    public String getSearchQuery() {
        return prefsNotNull() ? mPreferences.getString(PoiConstants.SEARCH_QUERY, null) : null;
    }

    public void setSearchQuery(String searchQuery) {
        // Null and empty queries both delete the key, so getSearchQuery then returns null rather
        // than "".
        if (StringHelper.isNullOrEmpty(searchQuery)) {
            remove(PoiConstants.SEARCH_QUERY);
        } else {
            putString(PoiConstants.SEARCH_QUERY, searchQuery);
        }
    }

    public void saveThreeStateCheckBoxValues(Boolean s) {
        // A null argument is ignored and the previously stored value stays.
        if (s != null) {
            putBoolean(PoiConstants.POI_THREE_STATE_CHECK_BOX_VALUE, s);
        }
    }

    public Boolean getThreeStateCheckBoxValues() {
        // The default is true when nothing was saved. The boxed result is therefore never null, so
        // PoiDatabaseManager can unbox it safely.
        return mPreferences.getBoolean(PoiConstants.POI_THREE_STATE_CHECK_BOX_VALUE, true);
    }

    public void setMapFragmentVisible(boolean isVisible) {
        putBoolean(PoiConstants.SharedPrefs.IS_MAP_VISIBLE, isVisible);
    }

    public boolean isMapFragmentVisible() {
        // The default is false when nothing was saved.
        return mPreferences.getBoolean(PoiConstants.SharedPrefs.IS_MAP_VISIBLE, false);
    }

    public
    int getMapPoiId() {
        // The default is 0 when no POI id was saved.
        return mPreferences.getInt(PoiConstants.SharedPrefs.MAP_POI_ID, 0);
    }

    public
    void setMapPoiId(int currentPoiId) {
        putInt(PoiConstants.SharedPrefs.MAP_POI_ID, currentPoiId);
    }

    public void savePoiListPosition(int position) {
        putInt(PoiConstants.SharedPrefs.POI_LIST_POSITION, position);
    }

    public int getPoiListPosition() {
        // The default is -1, which marks that no list position has been saved.
        return mPreferences.getInt(PoiConstants.SharedPrefs.POI_LIST_POSITION, -1);
    }
}
