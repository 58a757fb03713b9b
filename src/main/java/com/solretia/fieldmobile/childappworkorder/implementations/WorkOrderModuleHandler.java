/*
 * Handles the work order module's lifecycle for its host. start shows the default fragment,
 * clearUserData wipes the database and the preferences, notifyClosing resets the stored navigation
 * state, and handleBackPress steps back from the order-details or map screen. Navigation state is
 * kept in SharedPreferencesOperations as the selected order id, a map visibility flag and two tab
 * positions. The @Background methods run asynchronously only when called through
 * WorkOrderModuleHandler_.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.handlers.NavigationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.map.FragmentMap;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class WorkOrderModuleHandler implements IModuleHandler {

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    @Bean
    NavigationHandler mNavigationHandler;

    @Bean
    SharedPreferencesOperations mPreferences;

    @RootContext
    Context mContext;

    @Override
    public void start() {
        mNavigationHandler.showDefaultFragment();
    }

    @Background
    @Override
    public void clearUserData() {
        // The database is cleared first, then the preferences. Through the subclass this runs on a
        // background thread, so the caller cannot assume the data is gone when the call returns.
        mDatabaseManager.deleteAll();
        mPreferences.emptyPreferences();
    }

    @Override
    public boolean handleBackPress() {
        // Without an Activity there is no fragment manager to inspect, so the press is left
        // unhandled and false is returned.
        if (mContext instanceof Activity) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            FragmentWithWorkorderDetailsPager fragmentWithDetailsPager = (FragmentWithWorkorderDetailsPager) activity.getSupportFragmentManager().findFragmentByTag("WorkOrder_SingleOrderTabsFragment");

            // This is checked before the map. When the details fragment is found, back returns to
            // the orders list and clears the selected order.
            if (fragmentWithDetailsPager != null) {
                fragmentWithDetailsPager.notifySingleOrderFragmentsThatBackButtonWasPressed();
                mPreferences.setSelectedWorkOrderExternalId(null);
                mNavigationHandler.showOrdersListTabs();
                return true;
            }

            FragmentMap mapFragment = (FragmentMap) activity.getSupportFragmentManager().findFragmentByTag("WorkOrder_MapFragment");

            // From the map, back returns to the single-order tabs and clears the visibility flag.
            if (mapFragment != null) {
                mPreferences.setMapFragmentVisible(false);
                mNavigationHandler.showSingleOrderTabs();
                return true;
            }
        }

        return false;
    }

    @Background
    @Override
    public void notifyClosing() {
        mPreferences.setSingleWorkorderSelectedFragmentPosition(0);
        mPreferences.setWorkorderListSelectedFragmentPosition(0);
        mPreferences.setSelectedWorkOrderExternalId(null);
        mPreferences.setMapFragmentVisible(false);
    }

    public void setModuleId(String moduleId) {
        mNavigationHandler.setModuleId(moduleId);
    }

    @Background
    public void searchCompanyEmployeeAsync(String moduleID, String employeeFullName) {
        ServerRequester.getInstance().searchCompanyEmployeeAsync(moduleID, employeeFullName);
    }
}
