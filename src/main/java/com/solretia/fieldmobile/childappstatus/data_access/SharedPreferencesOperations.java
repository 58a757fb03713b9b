/*
 * Persists the status module's small state in one private SharedPreferences file: the current
 * status code, a pending code awaiting the server, and an unread flag. Each setter writes with
 * apply, so the value is visible at once in this process while the disk write happens
 * asynchronously; removeUserData wipes all keys together.
 */
package com.solretia.fieldmobile.childappstatus.data_access;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.annotations.EBean;

/**
 * Singleton bean with one instance per process, obtained through the generated subclass. Status
 * codes are stored as ints; the getters return null when none is stored.
 */
@EBean(scope = EBean.Scope.Singleton)
public class SharedPreferencesOperations {

    private static final String SHARED_PREFS_NAME = "FM_Module_Status_SP";
    private static final String CURRENT_STATUS_CODE = "Status_SP_CurrentStatusCode";
    private static final String PENDING_STATUS_CODE = "Status_SP_PendingStatusCode";
    private static final String IS_STATUS_READ = "Status_SP_IsStatusRead";

    private SharedPreferences mPreferences;

    public static SharedPreferencesOperations getInstance(Context context) {
        return SharedPreferencesOperations_.getInstance_(context);
    }

    /**
     * Package-private so that only the generated subclass, whose getInstance_ passes the
     * application context, builds it.
     */
    SharedPreferencesOperations(Context context) {
        mPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private Integer getInteger(String key) {
        // contains is checked first because getInt needs a default: a stored 0 returns 0, while a
        // key never written returns null.
        return mPreferences.contains(key) ? mPreferences.getInt(key, 0) : null;
    }

    public Integer getCurrentStatusCode() {
        return getInteger(CURRENT_STATUS_CODE);
    }

    public void setCurrentStatusCode(int code) {
        mPreferences.edit().putInt(CURRENT_STATUS_CODE, code).apply();
    }

    public Integer getPendingStatusCode() {
        return getInteger(PENDING_STATUS_CODE);
    }

    public void setPendingStatusCode(int code) {
        mPreferences.edit().putInt(PENDING_STATUS_CODE, code).apply();
    }

    public void removePendingStatusCode() {
        // After removal getPendingStatusCode returns null again, meaning no change is awaiting
        // confirmation.
        mPreferences.edit().remove(PENDING_STATUS_CODE).apply();
    }

    /**
     * An unset flag counts as read.
     */
    public boolean isStatusRead() {
        return mPreferences.getBoolean(IS_STATUS_READ, true);
    }

    public void setStatusRead(boolean isRead) {
        mPreferences.edit().putBoolean(IS_STATUS_READ, isRead).apply();
    }

    public void removeUserData() {
        // clear drops every key in this file, so afterwards both code getters return null and
        // isStatusRead returns true.
        mPreferences.edit().clear().apply();
    }
}
