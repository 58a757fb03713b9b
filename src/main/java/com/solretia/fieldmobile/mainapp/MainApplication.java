/*
 * Sets up process-wide services once, when the application starts and before any activity is
 * created. It initialises Firebase, registers the server requester, notifier and connection-status
 * implementations, and gives DatabaseHelper the application context. It then starts activity
 * monitoring, loads saved preferences and finally loads certificates for host names listed in
 * resources.
 */
package com.solretia.fieldmobile.mainapp;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.solretia.fieldmobile.dataaccess.DatabaseHelper;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.mainapp.notifications.NotifierImplementation;
import com.solretia.fieldmobile.mainapp.server.logging.LogSender;
import com.solretia.fieldmobile.mainapp.server.modules.data.ServerRequesterImplementation;
import com.solretia.fieldmobile.mainapp.server.modules.data.ServicesConnectionStatusImplementation;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.RestClientPreferences;
import com.solretia.fieldmobile.restclient.security.AuthorizationUtils;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);

        // register instances
        ServerRequesterImplementation.registerInstance(this);
        NotifierImplementation.registerInstance(this);
        ServicesConnectionStatusImplementation.registerInstance(this);

        DatabaseHelper.setContext(this);
        ActivityMonitorHandler.register(this, ActivityLogEntityType.MAIN_APPLICATION);

        LogSender.configure(this);
        RestClientPreferences.load(this);
        UserPreferences.load(this);

        // Load the trusted host names from resources.
        String[] trustedHostNames = getResources().getStringArray(R.array.mainapp_trusted_host_names);
        // The host names are read from a string-array resource, so the list can change without
        // code changes. This call runs last, after the REST client and user preferences have been
        // loaded.
        AuthorizationUtils.loadCertificates(this, trustedHostNames, false);
    }
}
