package com.solretia.fieldmobile.modulecommon.modules.map;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.GoogleMap;
import com.solretia.fieldmobile.modulecommon.constants.CommonConstants;

/**
 * The map settings of the logged-in user in his company: zoom level and map layer. The main
 * application calls {@link #init} after login; before that the defaults are read and nothing is kept.
 */
public final class MapSharedPreferencesOperations {

    private static final String SHARED_PREFS_NAME = "FieldMobileMap";
    public static final float DEFAULT_MAP_ZOOM_LEVEL = 15f;
    public static final int DEFAULT_MAP_LAYER = GoogleMap.MAP_TYPE_NORMAL;

    private static SharedPreferences sPreferences;
    /** "&lt;userID&gt;_&lt;companyID&gt;", appended to the CommonConstants.SharedPrefsKeys.Map prefixes. */
    private static String sUserKey;

    // prevents instantiation; only static methods are used
    private MapSharedPreferencesOperations() {
    }

    public static synchronized void init(Application application, int userID, int companyID) {
        sPreferences = application.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        sUserKey = userID + "_" + companyID;
    }

    public static synchronized float getMapZoomLevel() {
        if (sPreferences == null) {
            return DEFAULT_MAP_ZOOM_LEVEL;
        }
        return sPreferences.getFloat(CommonConstants.SharedPrefsKeys.Map.CURRENT_MAP_ZOOM_LEVEL_FOR_USER + sUserKey,
                DEFAULT_MAP_ZOOM_LEVEL);
    }

    public static synchronized void setMapZoomLevel(float zoomLevel) {
        if (sPreferences != null) {
            sPreferences.edit()
                    .putFloat(CommonConstants.SharedPrefsKeys.Map.CURRENT_MAP_ZOOM_LEVEL_FOR_USER + sUserKey, zoomLevel)
                    .apply();
        }
    }

    /**
     * @return one of the GoogleMap.MAP_TYPE_* values
     */
    public static synchronized int getMapLayer() {
        if (sPreferences == null) {
            return DEFAULT_MAP_LAYER;
        }
        return sPreferences.getInt(CommonConstants.SharedPrefsKeys.Map.MAP_LAYER_FOR_USER + sUserKey, DEFAULT_MAP_LAYER);
    }

    public static synchronized void setMapLayer(int mapLayer) {
        if (sPreferences != null) {
            sPreferences.edit()
                    .putInt(CommonConstants.SharedPrefsKeys.Map.MAP_LAYER_FOR_USER + sUserKey, mapLayer)
                    .apply();
        }
    }
}
