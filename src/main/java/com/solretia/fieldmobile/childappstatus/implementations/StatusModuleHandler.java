/*
 * Implements the host's module handler. start places the main fragment, under a fixed tag, in the
 * host activity and hands it the module id. clearUserData runs in the background and empties both
 * the status table and the module's preferences. setModuleId must be called before start, or the
 * fragment receives null; closing and back presses are not handled here.
 */
package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childappstatus.StatusLogger;
import com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseManager;
import com.solretia.fieldmobile.childappstatus.modules.main.MainFragment;
import com.solretia.fieldmobile.childappstatus.modules.main.MainFragment_;
import com.solretia.fieldmobile.modulecommon.helpers.FragmentHelper;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the module's main fragment in the host activity and clears the user's data on logout.
 */
@EBean
public class StatusModuleHandler implements IModuleHandler {

    /**
     * The same tag goes to the visibility check and to showFragment, so the check in start can
     * find a fragment added by an earlier call.
     */
    private static final String MAIN_FRAGMENT_TAG = "Status_MainFragment";

    @RootContext
    Context mContext;

    @Bean
    StatusDatabaseManager mStatusDatabaseManager;

    private String mModuleId;

    @Override
    public void start() {
        // start() is called with the host activity, an AppCompatActivity.
        AppCompatActivity activityContext = (AppCompatActivity) mContext;
        if (FragmentHelper.noFragmentVisible(activityContext, MAIN_FRAGMENT_TAG)) {
            MainFragment fragment = MainFragment_.builder().build();
            fragment.setModuleId(mModuleId);
            FragmentHelper.showFragment(activityContext, fragment, MAIN_FRAGMENT_TAG);
        }
    }

    @Override
    @Background
    public void clearUserData() {
        try {
            mStatusDatabaseManager.deleteAll();
        } catch (Exception ex) {
            StatusLogger.logException("ClearUserData", ex);
        }
        // Runs after the delete even when the delete failed and was logged, so the preferences are
        // cleared in either case.
        SharedPreferencesOperations.getInstance(mContext).removeUserData();
    }

    @Override
    public void notifyClosing() {

    }

    @Override
    public boolean handleBackPress() {
        // Returning false leaves the back press to the host.
        return false;
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }
}
