/*
 * Stores the work order module's screen state, sync bookkeeping and file-tab settings in one
 * private SharedPreferences file, with a getter and a setter for each key. The constructor opens
 * the file once, and every other method reads or writes through the shared mPreferences handle.
 * Writes go through small put and remove helpers. Each helper opens an editor and calls apply, so
 * the in-memory value changes at once while the disk write happens in the background. Callers get
 * one app-wide instance through SharedPreferencesOperations_ rather than building their own.
 */
package com.solretia.fieldmobile.childappworkorder.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.model.enums.SyncStatus;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SharedPreferencesOperations {
    /**
     * MODE_PRIVATE makes the file readable only by this app.
     */
    private static final int OPERATING_MODE = Context.MODE_PRIVATE;
    private SharedPreferences mPreferences;

    /**
     * Package-private, so callers go through the subclass's shared instance; Android returns the
     * same SharedPreferences object for the same file name.
     */
    SharedPreferencesOperations(Context context) {
        mPreferences = context.getSharedPreferences("FM_Module_WorkOrder_SP", OPERATING_MODE);
    }

    /**
     * Each helper writes a single key per editor, and apply returns before the disk write
     * finishes, so a value set just before the process dies may be lost.
     */
    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void remove(String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    private void putInt(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void putString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Removes every key in the file, including the sync token, the selected work order and the
     * saved location, so each getter falls back to its default afterwards.
     */
    public void emptyPreferences() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns false only when mPreferences is null; the save methods below do not use the result.
     */
    private boolean putStringSet(String key, Set<String> value) {
        boolean success = false;
        if (mPreferences != null)
        {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putStringSet(key,value);
            editor.apply();
            success = true;
        }
        return success;
    }

    /**
     * Reads false until setMapFragmentVisible has stored a value.
     */
    public boolean isMapFragmentVisible() {
        return mPreferences.getBoolean("WorkOrder_SP_IsMapFragmentVisible", false);
    }

    public void setMapFragmentVisible(boolean isVisible) {
        putBoolean("WorkOrder_SP_IsMapFragmentVisible", isVisible);
    }

    /**
     * Returns 0 until a position has been saved; the single-order variant below behaves the same
     * with its own key.
     */
    public int getWorkorderListSelectedFragmentPosition() {
        return mPreferences.getInt("WorkOrder_SP_OrdersListTabsPosition", 0);
    }

    public void setWorkorderListSelectedFragmentPosition(int selectedPosition) {
        putInt("WorkOrder_SP_OrdersListTabsPosition", selectedPosition);
    }

    public int getSingleWorkorderSelectedFragmentPosition() {
        return mPreferences.getInt("WorkOrder_SP_SingleOrderTabsPosition", 0);
    }

    public void setSingleWorkorderSelectedFragmentPosition(int selectedPosition) {
        putInt("WorkOrder_SP_SingleOrderTabsPosition", selectedPosition);
    }

    public void setSyncToken(String value) {
        putString("WorkOrder_SP_SyncToken", value);
    }

    public void setSyncStatus(int id) {
        putInt("WorkOrder_SP_SyncStatus", id);
    }

    /**
     * With nothing stored, this returns the id of SyncStatus.FINISHED, so a fresh install or a
     * cleared file reads as finished.
     */
    public int getSyncStatus() {
        return mPreferences.getInt("WorkOrder_SP_SyncStatus", SyncStatus.FINISHED.getId());
    }

    /**
     * Returns null until setSyncToken has been called, and again after emptyPreferences.
     */
    public String getSyncToken() {
        return mPreferences.getString("WorkOrder_SP_SyncToken", null);
    }

    public void setCurrentFilesPath(String currentPath) {
        putString("TAB_FILES_CURRENT_PATH", currentPath);
    }

    public String getCurrentFilesPath() {
        return mPreferences.getString("TAB_FILES_CURRENT_PATH", null);
    }

    /**
     * The stored value is the enum's integer id, which getEnumItem turns back into an
     * OrderingValueType; with nothing stored, NAME's id is looked up, so ordering defaults to
     * name.
     */
    public OrderingValueType getOrderingValueType() {
        return OrderingValueType.getEnumItem(mPreferences.getInt("TAB_FILES_ORDERING_TYPE", OrderingValueType.NAME.getId()));
    }

    public void setOrderingValueType(OrderingValueType type) {
        putInt("TAB_FILES_ORDERING_TYPE", type.getId());
    }

    /**
     * Ascending is the default when nothing is stored.
     */
    public boolean isOrderingAscending() {
        return mPreferences.getBoolean("TAB_FILES_ORDERING_IS_ASC", true);
    }

    public void setOrderingAscending(boolean isAscending) {
        putBoolean("TAB_FILES_ORDERING_IS_ASC", isAscending);
    }

    public String getSelectedWorkOrderExternalId() {
        return mPreferences.getString("WorkOrder_SP_SelectedWorkOrderExternalId", null);
    }

    /**
     * A null id removes the key instead of storing it, so the getter returns its null default
     * again.
     */
    public void setSelectedWorkOrderExternalId(String value) {
        if (value == null) {
            remove("WorkOrder_SP_SelectedWorkOrderExternalId");
        } else {
            putString("WorkOrder_SP_SelectedWorkOrderExternalId", value);
        }
    }

    public void setConfiguration(String value) {
        putString("WorkOrder_SP_Configuration", value);
    }

    public String getConfiguration() {
        return mPreferences.getString("WorkOrder_SP_Configuration", null);
    }

    /**
     * Null removes the key, and getDefaultHourTypeCode then falls back to its empty-string
     * default, which is why that getter can be marked NonNull.
     */
    public void setDefaultHourTypeCode(String value)
    {
        if(value == null) {
            remove("WorkOrder_SP_DefaultHourTypeCode");
        } else {
            putString("WorkOrder_SP_DefaultHourTypeCode", value);
        }
    }

    @NonNull
    public String getDefaultHourTypeCode()
    {
         return mPreferences.getString("WorkOrder_SP_DefaultHourTypeCode", "");
    }

    /**
     * Returns 0 both when no position was saved and when mPreferences is null; the processed and
     * open variants below follow the same pattern with their own keys.
     */
    public int getSortingModeSelectedPositionAgenda()
    {
         return mPreferences != null ? mPreferences.getInt("SELECTED_SORTING_MODE_INDEX_AGENDA", 0) : 0;
    }

    public void saveSortingModeSelectedPositionAgenda(int position)
    {
         putInt("SELECTED_SORTING_MODE_INDEX_AGENDA",position);
    }

    public int getSortingModeSelectedPositionProcessed()
    {
         return mPreferences != null ? mPreferences.getInt("SELECTED_SORTING_MODE_INDEX_PROCESSED", 0) : 0;
    }

    public void saveSortingModeSelectedPositionProcessed(int position)
    {
         putInt("SELECTED_SORTING_MODE_INDEX_PROCESSED",position);
    }

    public int getSortingModeSelectedPositionOpen()
    {
         return mPreferences != null ? mPreferences.getInt("SELECTED_SORTING_MODE_INDEX_OPEN", 0) : 0;
    }

    public void saveSortingModeSelectedPositionOpen(int position)
    {
         putInt("SELECTED_SORTING_MODE_INDEX_OPEN",position);
    }

    /**
     * A null set removes the key, while an empty set is stored as empty, so the getter can tell
     * them apart: after null it returns null, after an empty set it returns an empty list.
     */
    public void saveAgendaCheckedGroupsPreferences(Set<String> checkedGroups)
    {
        if(checkedGroups != null)
        {
            putStringSet("WorkWorder_agenda_list_CheckedSubtypes", checkedGroups);
        }
        else
        {
            remove("WorkWorder_agenda_list_CheckedSubtypes");
        }
    }

    /**
     * Copies the stored set into a new ArrayList so callers can change the list without touching
     * the set SharedPreferences holds; element order follows the set's iteration order and is not
     * guaranteed.
     */
    public ArrayList<String> getAgendaCheckedGroups()
    {
        if(mPreferences != null)
        {
            Set<String> data =  mPreferences.getStringSet("WorkWorder_agenda_list_CheckedSubtypes",null);
            return data != null ? new ArrayList<>(data) : null;
        }
        else
        {
            return null;
        }
    }

    /**
     * Same rule as the agenda variant: null removes the processed list's key, and any other set is
     * stored.
     */
    public void saveProcessedCheckedGroupsPreferences(Set<String> checkedGroups)
    {
        if(checkedGroups != null)
        {
            putStringSet("WorkWorder_processed_list_CheckedSubtypes", checkedGroups);
        }
        else
        {
            remove("WorkWorder_processed_list_CheckedSubtypes");
        }
    }

    public ArrayList<String> getProcessedCheckedGroups()
    {
        if(mPreferences != null)
        {
            Set<String> data =  mPreferences.getStringSet("WorkWorder_processed_list_CheckedSubtypes",null);
            return data != null ? new ArrayList<>(data) : null;
        }
        else
        {
            return null;
        }
    }

    /**
     * Same rule as the agenda variant: null removes the open list's key, and any other set is
     * stored.
     */
    public void saveOpenCheckedGroupsPreferences(Set<String> checkedGroups)
    {
        if(checkedGroups != null)
        {
            putStringSet("WorkWorder_open_list_CheckedSubtypes", checkedGroups);
        }
        else
        {
            remove("WorkWorder_open_list_CheckedSubtypes");
        }
    }

    public ArrayList<String> getOpenCheckedGroups()
    {
        if(mPreferences != null)
        {
            Set<String> data =  mPreferences.getStringSet("WorkWorder_open_list_CheckedSubtypes",null);
            return data != null ? new ArrayList<>(data) : null;
        }
        else
        {
            return null;
        }
    }

    /**
     * Only a non-null state is written; passing null leaves any earlier value in place. The caller
     * supplies the key, which shares this file with the fixed keys above, so it must not reuse one
     * of them.
     */
    public void saveThreeStateCheckBoxValues(Boolean state,String key)
    {
        if(state != null)
        {
            putBoolean(key, state);
        }
    }

    /**
     * Returns true for any key never written, and the result is never null even though the return
     * type is Boolean.
     */
    public Boolean getThreeStateCheckBoxValues(String key)
    {
        return mPreferences.getBoolean(key, true);
    }

    /**
     * Expects the latitude at index 0 and the longitude at index 1. A list with fewer than two
     * elements throws IndexOutOfBoundsException, and the two values are written by separate apply
     * calls.
     */
    public void saveCurrentLocation(List<String> location)
    {
        if(mPreferences != null)
        {
            putString("Workorder_Last_Location_Latitude",location.get(0));
            putString("Workorder_Last_Location_Longitude",location.get(1));
        }
    }

    /**
     * Returns the latitude and longitude as strings, each "0" if never saved, so a first run gives
     * ["0", "0"]. If mPreferences is null, the list is empty and get(1) would throw.
     */
    public List<String> getLastSavedLocation()
    {
        List<String> savedLocation = new ArrayList<>();
        if(mPreferences != null)
        {
            savedLocation.add(mPreferences.getString("Workorder_Last_Location_Latitude", "0"));
            savedLocation.add(mPreferences.getString("Workorder_Last_Location_Longitude", "0"));
        }
        return savedLocation;
    }

    public void saveAllocationDetailsDialogFragmentState(boolean state)
    {
        putBoolean("Allocation_Details_Dialog_Fragment_State", state);
    }

    /**
     * Reads false when no state has been saved.
     */
    public boolean getAllocationDetailsDialogFragmentState()
    {
        return mPreferences.getBoolean("Allocation_Details_Dialog_Fragment_State", false);
    }
}
