/*
 * Registers, requests and removes the framework syncs that the sync adapter receives, all under
 * one account whose type and whose sync authority are both the app's package name. Each kind of
 * sync is identified purely by its extras bundle: PACK_NAME plus SYNC_TYPE_ID for a module, or a
 * SEND_LOGS or CHECK_MESSAGE_UPDATES flag for the others. The add and remove methods must
 * therefore build identical bundles. Adding finds or creates the account first. Logout removes the
 * logging and message syncs, deletes the account, notifies SyncService and clears user data in
 * every allowed module.
 */
package com.solretia.fieldmobile.mainapp.server.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.model.AppDataObject;
import com.solretia.fieldmobile.dataaccess.model.status.SyncType;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;

import java.util.ArrayList;

public abstract class SyncServiceHelper {
    private static void addPeriodicSyncForModule(Context appContext, String packName, long syncIntervalSec, int syncTypeId) {
        Bundle data = new Bundle();
        data.putString("PACK_NAME", packName);
        data.putInt("SYNC_TYPE_ID", syncTypeId);
        addPeriodicSync(appContext, data, syncIntervalSec);
    }

    public static void addPeriodicSyncForLogging(Context appContext, int syncIntervalSec) {
        Bundle data = new Bundle();
        data.putBoolean("SEND_LOGS", true);
        addPeriodicSync(appContext, data, syncIntervalSec);
    }

    public static void addPeriodicSyncForCheckingMessageUpdates(Context appContext, int syncIntervalSec) {
        Bundle data = new Bundle();
        data.putBoolean("CHECK_MESSAGE_UPDATES", true);
        addPeriodicSync(appContext, data, syncIntervalSec);
    }

    /**
     * When syncIntervalSec is 0 or less, no periodic sync is registered but the one-off request
     * below still runs; for example, addPeriodicSyncForLogging(ctx, 0) just sends logs once.
     */
    private static void addPeriodicSync(Context appContext, Bundle data, long syncIntervalSec) {
        String authority = appContext.getApplicationContext().getPackageName();
        Account account = getUserAccount(appContext, authority);

        if (account == null) {
            account = createAccount(appContext, authority);
        }

        if (syncIntervalSec > 0)
            ContentResolver.addPeriodicSync(account, authority, data, syncIntervalSec);

        // The expedited and force flags are put in only after addPeriodicSync has been called with
        // the bare identifying bundle, which the remove methods rebuild key for key. The flags ask
        // the framework to start this one-off request right away.
        data.putBoolean("expedited", true);
        data.putBoolean("force", true);
        ContentResolver.requestSync(account, authority, data);
    }

    /**
     * Requests one immediate sync of a module without touching its periodic schedule, and creates
     * the account first if it is not found.
     */
    public static void requestReSyncForModule(Context appContext, String packName, int syncTypeId) {
        String authority = appContext.getApplicationContext().getPackageName();
        Account account = getUserAccount(appContext, authority);

        if (account == null) {
            account = createAccount(appContext, authority);
        }

        Bundle data = new Bundle();
        data.putBoolean("expedited", true);
        data.putBoolean("force", true);
        data.putString("PACK_NAME", packName);
        data.putInt("SYNC_TYPE_ID", syncTypeId);
        ContentResolver.requestSync(account, authority, data);
    }

    @NonNull
    private static Account createAccount(Context appContext, String authority) {
        Account account;
        account = GenericAccountService.GetAccount(authority);

        AccountManager accountManager = (AccountManager) appContext.getApplicationContext().getSystemService(Context.ACCOUNT_SERVICE);

        // addAccountExplicitly returns false when the account already exists or cannot be added.
        // The syncable and automatic-sync settings are applied only on success, but the account
        // object is returned either way.
        if (accountManager.addAccountExplicitly(account, null, null)) {
            ContentResolver.setIsSyncable(account, authority, 1);
            ContentResolver.setSyncAutomatically(account, authority, true);
        }
        return account;
    }

    private static Account getUserAccount(Context appContext, String authority) {
        Account account;
        AccountManager accountManager = (AccountManager) appContext.getApplicationContext().getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = accountManager.getAccountsByType(authority);

        // Exactly one account of this type counts as found; zero or several return null, which
        // sends callers through createAccount.
        if (accounts.length == 1) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    public static void removePeriodicSyncForModule(Context appContext, String packName, int syncTypeId) {
        String authority = appContext.getApplicationContext().getPackageName();
        // Removal rebuilds the account from its fixed name instead of looking it up, and it needs
        // extras equal to those given at registration to match.
        Account account = GenericAccountService.GetAccount(authority);

        Bundle data = new Bundle();
        data.putString("PACK_NAME", packName);
        data.putInt("SYNC_TYPE_ID", syncTypeId);
        ContentResolver.removePeriodicSync(account, authority, data);
    }

    public static void removePeriodicSyncForLogging(Context appContext) {
        String authority = appContext.getApplicationContext().getPackageName();
        Account account = GenericAccountService.GetAccount(authority);

        Bundle data = new Bundle();
        data.putBoolean("SEND_LOGS", true);
        ContentResolver.removePeriodicSync(account, authority, data);
    }

    public static void removePeriodicSyncForCheckingMessageUpdates(Context appContext) {
        String authority = appContext.getApplicationContext().getPackageName();
        Account account = GenericAccountService.GetAccount(authority);

        Bundle data = new Bundle();
        data.putBoolean("CHECK_MESSAGE_UPDATES", true);
        ContentResolver.removePeriodicSync(account, authority, data);
    }

    private static void removeAccount(Context appContext) {
        String authority = appContext.getApplicationContext().getPackageName();

        Account account;
        account = GenericAccountService.GetAccount(authority);

        AccountManager accountManager = (AccountManager) appContext.getApplicationContext().getSystemService(Context.ACCOUNT_SERVICE);
        accountManager.removeAccount(account, null, null);
    }

    public static void requestSyncForModulesThatHaveNotFinishedInitialSync(Context appContext) {
        ArrayList<AppDataObject> apps = new AppsAdapter().getAppsThatHaveNotCompletedInitialSync();

        if (apps != null && !apps.isEmpty()) {
            for (AppDataObject app : apps) {
                final Module module = Module.locate(app.getPackageName());
                if (module == null || module.getDetailsProvider(appContext).requiresDefaultDriver())
                    continue;

                // Removing first and then adding re-registers the module's periodic sync with its
                // stored interval, and it also triggers one immediate sync through
                // addPeriodicSync.
                removePeriodicSyncForModule(appContext, app.getPackageName(), app.getSyncType().getId());
                addPeriodicSyncForModule(appContext, app.getPackageName(), app.getSyncInterval(), app.getSyncType().getId());
            }
        }
    }

    public static void addPeriodicSyncForAppIfNecessary(AppDataObject app, Context appContext) {
        final Module module = Module.locate(app.getPackageName());
        // Continuous and continuous-intergraph apps always get a schedule once their module is
        // located. A one-time app gets one only while its initial sync is unfinished and its
        // module does not require the default driver.
        if (module != null && (app.getSyncType() == SyncType.CONTINUOUS || app.getSyncType() == SyncType.CONTINUOUS_INTERGRAPH || (app.getSyncType() == SyncType.ONETIME && !module.getDetailsProvider(appContext).requiresDefaultDriver() && !app.isInitialSyncFinished()))) {
            removePeriodicSyncForModule(appContext, app.getPackageName(), app.getSyncType().getId());
            addPeriodicSyncForModule(appContext, app.getPackageName(), app.getSyncInterval(), app.getSyncType().getId());
        }
    }

    public static void notifyUserHasLoggedOut(Context appContext) {
        removePeriodicSyncForLogging(appContext);
        removePeriodicSyncForCheckingMessageUpdates(appContext);
        removeAccount(appContext);
        SyncService.notifyUserHasLoggedOut();
        notifyAppsOfUserLogOut(appContext);
    }

    /**
     * The method is synchronized on the class, so two logouts cannot interleave their
     * clearUserData calls. Null entries in the allowed-module list are skipped.
     */
    private static synchronized void notifyAppsOfUserLogOut(Context appContext) {
        for (Module module : UserPermissionsHandler_.getInstance_(appContext).getAllowedModules()) {
            if (module != null)
                module.getHandler(appContext).clearUserData();
        }
    }
}
