/*
 * Host-facing handler for the incident module: starting it shows the default fragment, and
 * clearing user data empties the incident store.
 */
package com.solretia.fieldmobile.childappgpspush.implementations;

import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager;
import com.solretia.fieldmobile.childappgpspush.modules.IncidentNavigationHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class IncidentPushModuleHandler implements IModuleHandler {

    @Bean
    IncidentNavigationHandler mNavigationHandler;

    @Bean
    IncidentDatabaseManager mIncidentDatabaseManager;

    @Override
    public void start() {
        mNavigationHandler.showDefaultFragment();
    }

    /**
     * Runs off the caller's thread through the generated subclass, because the database delete can
     * block.
     */
    @Background
    @Override
    public void clearUserData() {
        mIncidentDatabaseManager.deleteAll();
    }

    /**
     * Returning false leaves back-press handling to the host.
     */
    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void notifyClosing() {

    }
}
