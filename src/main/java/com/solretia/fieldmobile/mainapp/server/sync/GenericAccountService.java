/*
 * Bound Android service that exposes an Authenticator to the framework: onCreate builds it with
 * this service as its context and onBind hands out its binder, so onBind depends on onCreate
 * having run first. GetAccount builds the account object that SyncServiceHelper registers, always
 * named "sync" and carrying the caller's account type.
 */
package com.solretia.fieldmobile.mainapp.server.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GenericAccountService extends Service {
    private static final String ACCOUNT_NAME = "sync";
    private static final String TAG = "GenericAccountService";
    private Authenticator mAuthenticator;

    public static Account GetAccount(String accountType) {
        return new Account(ACCOUNT_NAME, accountType);
    }

    @Override
    public void onCreate() {
        logDebugMessage("onCreate");

        mAuthenticator = new Authenticator(this);
    }

    @Override
    public void onDestroy() {
        logDebugMessage("onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    private static void logDebugMessage(String msg) {
    }
}
