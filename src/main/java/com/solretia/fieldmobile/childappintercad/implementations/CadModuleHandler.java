/*
 * Lifecycle hooks the host calls on this module. start shows the default screen through the
 * navigation handler, clearUserData wipes the stored events, and back presses are left to the
 * host. The fields are filled in by CadModuleHandler_, which also runs clearUserData off the
 * calling thread.
 */
package com.solretia.fieldmobile.childappintercad.implementations;

import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseManager;
import com.solretia.fieldmobile.childappintercad.modules.CadNavigationHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class CadModuleHandler implements IModuleHandler {

    @Bean
    CadNavigationHandler mNavigationHandler;

    @Bean
    CadDatabaseManager mDatabaseManager;
    
    @Override
    public void start() {
        mNavigationHandler.showDefaultFragment();
    }

    @Override
    public void notifyClosing() {
    }

    @Override
    @Background
    public void clearUserData() {
        mDatabaseManager.deleteAll();
    }

    @Override
    public boolean handleBackPress() {
        // Returning false leaves the back press to the host.
        return false;
    }
}
