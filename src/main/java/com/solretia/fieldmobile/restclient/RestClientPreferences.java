/*
 * Holds the user's login credentials for the REST client in a private SharedPreferences file
 * behind a static instance. getInstance returns null until load has run. store writes the
 * username, password and company and caches them in memory. getAuthorizationData returns that
 * cache or rebuilds it from the file, and remove wipes both the cache and the file.
 */
package com.solretia.fieldmobile.restclient;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretia.fieldmobile.restclient.model.UserAuthorizationData;

public class RestClientPreferences {

    private static final String SHARED_PREFS_NAME = "FieldMobileRestPrefs";
    private static final int OPERATING_MODE = Context.MODE_PRIVATE;

    private static RestClientPreferences sInstance;

    private SharedPreferences mPreferences;
    private UserAuthorizationData mUserAuthorizationData;

    /**
     * Each call builds a new instance, so any cached credentials from the previous one are dropped
     * while the stored values stay in the file.
     */
    public static synchronized void load(Context context) {
        sInstance = new RestClientPreferences(context);
    }

    /**
     * Clears all user related data.
     */
    public static synchronized void remove() {
        if (sInstance != null) {
            sInstance.clear();
        }
    }

    public static RestClientPreferences getInstance() {
        return sInstance;
    }

    private RestClientPreferences(Context context) {
        mPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, OPERATING_MODE);
    }

    private boolean clear() {
        mUserAuthorizationData = null;
        SharedPreferences.Editor editor = mPreferences.edit();

        // Uses commit rather than apply so the file is already empty when remove returns, and the
        // boolean reports whether the write succeeded.
        editor.clear();
        return editor.commit();
    }

    public void store(UserAuthorizationData userAuthorizationData) {
        mUserAuthorizationData = userAuthorizationData;

        SharedPreferences.Editor editor = mPreferences.edit();

        editor.putString("USERNAME", userAuthorizationData.getUsername());
        editor.putString("PASSWORD", userAuthorizationData.getPassword());
        editor.putString("COMPANY", userAuthorizationData.getCompany());

        // apply writes to disk in the background, but the cached field set above makes the new
        // credentials visible to getAuthorizationData at once.
        editor.apply();
    }

    public UserAuthorizationData getAuthorizationData() {
        if (mUserAuthorizationData == null) {
            final String username = mPreferences.getString("USERNAME", null);
            final String password = mPreferences.getString("PASSWORD", null);
            final String company = mPreferences.getString("COMPANY", null);

            // All three keys must be present. After remove every key is gone, so the next call
            // throws instead of returning partial data.
            if (username != null && password != null && company != null) {
                mUserAuthorizationData = new UserAuthorizationData(username, password, company);
            } else {
                // The password is masked so it does not end up in crash logs
                throw new RuntimeException(String.format("Invalid authorization: %s, %s, %s",
                        username, password != null ? "***" : null, company));
            }
        }
        return mUserAuthorizationData;
    }
}
