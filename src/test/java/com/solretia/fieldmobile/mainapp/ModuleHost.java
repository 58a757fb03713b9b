package com.solretia.fieldmobile.mainapp;

import android.app.Activity;

import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.model.AppDataObject;
import com.solretia.fieldmobile.dataaccess.model.status.SyncType;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.robolectric.android.controller.ActivityController;

/**
 * Hosts a module for its tests as the app does: MainAppActivity_ started as the launcher starts
 * it, a logged-in user whose allowed module is the one under test (stored as a login stores it),
 * and the module started through MainAppActivity.startChild into the activity's content_frame.
 */
public final class ModuleHost {

    public final ActivityController<? extends Activity> controller;
    private final Module mModule;

    public ModuleHost(final Module module) throws Exception {
        mModule = module;
        AppHost.clearStatic(UserPermissionsHandler_.class, "instance_");
        AppHost.clearStatic(SharedPreferencesOperations.class, "mInstance");
        new AppsAdapter().insertOrUpdateRecord(new AppDataObject(-1, module.getModuleId(), SyncType.NONE, 0, 0, true, 0, null, 100, null, null, 0));
        controller = AppHost.launch();
        UserPreferences.getInstance().setAuthenticationDetails(UserHelper.createAuthenticationDetailsString("anna", "anna-pass", "demo"));
        UserPreferences.getInstance().setCompanyID(1);
        AppHost.idleUntil(() -> UserPermissionsHandler_.getInstance_(activity()).isModuleApproved(module), 5000);
    }

    public MainAppActivity activity() {
        return (MainAppActivity) controller.get();
    }

    /** The module's start as the drawer makes it. */
    public void start() {
        activity().startChild(mModule);
        AppHost.idle();
    }

    /** Destroys the activity and gives the next test a fresh EventBus. */
    public void close() {
        try {
            AppHost.close(controller);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
