/*
 * Carries out module lifecycle actions. Start shows the default fragment, back presses go to the
 * navigation handler, logout clears the database and user preferences, and closing resets the map
 * state in preferences.
 */
package com.solretia.fieldmobile.childapppoi.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childapppoi.data_access.PoiSharedPrefOps;
import com.solretia.fieldmobile.childapppoi.data_access.db.PoiDatabaseManager;
import com.solretia.fieldmobile.childapppoi.modules.NavigationHandler;
import com.solretia.fieldmobile.childapppoi.modules.PoiLogger;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Manages module-specific operations.
 */
@EBean
public class PoiModuleHandler implements IModuleHandler {

    @RootContext
    Context mContext;

    @Bean
    PoiSharedPrefOps mSharedPrefs;

    @Bean
    NavigationHandler mNavigationHandler;

    @Bean
    PoiDatabaseManager mPoiDatabaseManager;

    @Override
    public void start() {
        mNavigationHandler.showDefaultFragment();
    }

    @Override
    @Background
    public void clearUserData() {
        try {
            // Database rows are cleared first; if deleteAll throws, the preferences keep the user
            // data and the exception is only logged.
            mPoiDatabaseManager.deleteAll();
            mSharedPrefs.removeUserData();
        } catch (Exception ex) {
            PoiLogger.logException("LogoutUser", ex);
        }
    }

    @Override
    public boolean handleBackPress() {
        return mNavigationHandler.handleBackPress();
    }

    @Override
    @Background
    public void notifyClosing() {
        // Clears the visible-map flag and sets the selected poi id to 0. The generated subclass
        // runs this off the calling thread, so the reset can land after the call returns.
        mSharedPrefs.setMapFragmentVisible(false);
        mSharedPrefs.setMapPoiId(0);
    }

}
