/*
 * Stores the shift module's current and pending shift numbers and a read flag in one private
 * SharedPreferences file. It is used as a single instance obtained through getInstance, which
 * delegates to the generated SharedPreferencesOperations_.
 */
package com.solretia.fieldmobile.childappshift.data_access;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretia.fieldmobile.childappshift.Constants;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SharedPreferencesOperations {

    private static final int OPERATING_MODE = Context.MODE_PRIVATE;

    private SharedPreferences mPreferences;

    public static SharedPreferencesOperations getInstance(Context context) {
        return SharedPreferencesOperations_.getInstance_(context);
    }

    SharedPreferencesOperations(Context context) {
        mPreferences = context.getSharedPreferences(Constants.SharedPrefs.SHARED_PREFS_NAME, OPERATING_MODE);
    }

    private void putString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        editor.apply();
    }

    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void removeUserData() {
        SharedPreferences.Editor editor = mPreferences.edit();

        // Clears every key in this file, including the current shift, not just the pending one.
        editor.clear();
        editor.apply();
    }

    public String getCurrentShiftNumber() {
        // Returns null when no shift has been stored.
        return mPreferences.getString(Constants.SharedPrefs.CURRENT_SHIFT_NUMBER, null);
    }

    public void setCurrentShiftNumber(String shift) {
        putString(Constants.SharedPrefs.CURRENT_SHIFT_NUMBER, shift);
    }

    public String getPendingShiftNumber() {
        return mPreferences.getString(Constants.SharedPrefs.PENDING_SHIFT_NUMBER, null);
    }

    public void setPendingShiftNumber(String shift) {
        putString(Constants.SharedPrefs.PENDING_SHIFT_NUMBER, shift);
    }

    public void removePendingShift() {
        SharedPreferences.Editor editor = mPreferences.edit();

        editor.remove(Constants.SharedPrefs.PENDING_SHIFT_NUMBER);
        editor.apply();
    }

    public void setShiftRead(boolean isRead) {
        putBoolean(Constants.SharedPrefs.IS_SHIFT_READ, isRead);
    }

    public boolean isShiftRead() {
        // Defaults to true, so an empty file, or one just cleared by removeUserData, reports the
        // shift as read.
        return mPreferences.getBoolean(Constants.SharedPrefs.IS_SHIFT_READ, true);
    }


}
