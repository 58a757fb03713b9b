/*
 * Carries out the host's lifecycle requests for the alert module by delegating. Starting and back
 * presses go to the navigation handler, and closing is broadcast on EventBus for the screens to
 * act on. Clearing user data empties the alert store and then the module's preferences.
 */
package com.solretia.fieldmobile.childappalert.implementations;

import com.solretia.fieldmobile.childappalert.data_access.AlertSharedPrefOps;
import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter;
import com.solretia.fieldmobile.childappalert.events.AlertClosingEvent;
import com.solretia.fieldmobile.childappalert.modules.AlertNavigationHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class AlertModuleHandler implements IModuleHandler {

    @Bean
    AlertNavigationHandler mNavigationHandler;

    @Bean
    AlertServerDataAdapter mAlertServerDataAdapter;

    @Bean
    AlertSharedPrefOps mSharedPreferences;

    @Override
    public void start() {
        // The navigation handler decides which screen counts as the default.
        mNavigationHandler.showDefaultFragment();
    }

    /**
     * The list screen marks the alerts it shows as read.
     */
    @Override
    public void notifyClosing() {
        EventBus.getDefault().post(new AlertClosingEvent());
    }

    /**
     * Consumed while the map is shown (back to the list).
     */
    @Override
    public boolean handleBackPress() {
        return mNavigationHandler.handleBackPress();
    }

    /**
     * Runs on a background thread through the generated subclass.
     */
    @Background
    @Override
    public void clearUserData() {
        // Alerts are deleted first; if deleteAll throws, removeUserData is skipped and the
        // preferences stay.
        mAlertServerDataAdapter.deleteAll();
        mSharedPreferences.removeUserData();
    }
}
