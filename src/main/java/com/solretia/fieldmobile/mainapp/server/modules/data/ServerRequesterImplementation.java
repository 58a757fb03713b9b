/*
 * Gives modules their way to ask the server for data and to queue outgoing responses.
 * registerInstance stores the single instance in the inherited sInstance. Each download or search
 * call starts a new thread, reads the signed-in user from UserPreferences, and returns without
 * work when the user ID is null, empty or "-1". sendResponseAsync does its storage on the caller's
 * thread. It serializes the response, writes it as a NOT_SENT row, and then asks ProcessDataTask
 * to process the queue.
 */
package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.ResponsesAdapter;
import com.solretia.fieldmobile.dataaccess.model.ResponseDataObject;
import com.solretia.fieldmobile.dataaccess.model.status.ResponseStatusType;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.model.ResponseContent;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.Calendar;

/**
 * Helpers methods to initiate the loading of some data directly from the
 * module. They are all processed asynchronously.
 */
public class ServerRequesterImplementation extends ServerRequester {
    private final Application mApplicationContext;


    /**
     * Each call replaces whatever instance was stored earlier.
     */
    public static void registerInstance(Application applicationContext) {
        sInstance = new ServerRequesterImplementation(applicationContext);
    }

    private ServerRequesterImplementation(Application applicationContext) {
        this.mApplicationContext = applicationContext;
    }

    @Override
    public void downloadInitialDataAsync(@NonNull final String moduleId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserPreferences.getInstance().getCurrentAuthUserID();
                // getCompanyID returns an int; for example 42 becomes "42" for the processor.
                String companyID = String.valueOf(UserPreferences.getInstance().getCompanyID());
                if (userId != null && !userId.isEmpty() && !userId.equals("-1")) {
                    // Without connectivity the thread ends quietly: nothing is queued and nothing
                    // is retried.
                    if (DeviceUtil.hasInternetConnectivity((ConnectivityManager) mApplicationContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                        new InitialDataProcessor(mApplicationContext, moduleId).process(userId, companyID);
                    }
                }
            }
        }).start();
    }

    @Override
    public void downloadCompanyShiftsAsync(@NonNull final String moduleId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserPreferences.getInstance().getCurrentAuthUserID();
                String companyID = String.valueOf(UserPreferences.getInstance().getCompanyID());
                if (userId != null && !userId.isEmpty() && !userId.equals("-1")) {
                    if (DeviceUtil.hasInternetConnectivity((ConnectivityManager) mApplicationContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                        new CompanyShiftsProcessor(mApplicationContext, moduleId).process(userId, companyID);
                    }
                }
            }
        }).start();
    }

    @Override
    public void searchCompanyEmployeeAsync(@NonNull final String moduleId, @NonNull final String employeeFullName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserPreferences.getInstance().getCurrentAuthUserID();
                if (userId != null && !userId.isEmpty() && !userId.equals("-1")) {
                    // Unlike the two download methods, the search runs without a connectivity
                    // check.
                    new CompanyEmployeesProcessor(mApplicationContext, moduleId).process(userId, employeeFullName);
                }
            }
        }).start();
    }

    @Override
    public void sendResponseAsync(@NonNull String moduleId, @NonNull Object response, boolean deleteOthers) {
        // When there is no valid user, the response is dropped with no row written and no error
        // raised.
        String userId = UserPreferences.getInstance().getCurrentAuthUserID();
        int companyId = UserPreferences.getInstance().getCompanyID();

        if (userId != null && !userId.isEmpty() && !userId.equals("-1")) {
            ResponseContent responseContentModel = new ResponseContent(moduleId,
                    companyId, "-1", response);
            try {
                String responseContentModelString =
                        XmlUtils.serialize(mApplicationContext, responseContentModel);

                ResponsesAdapter responsesAdapter = new ResponsesAdapter();
                ResponseDataObject responseDataObject = new ResponseDataObject(-1,
                        "-1", userId, moduleId, responseContentModelString, ResponseStatusType.NOT_SENT,
                        Calendar.getInstance().getTimeInMillis() + "");
                // Deleting before the insert means only the new row survives for this module.
                if (deleteOthers) {
                    responsesAdapter.deleteAllForModule(moduleId);
                }
                responsesAdapter.insertRecord(responseDataObject);
                // Processing starts only after the row is stored, so the new response is already
                // in the queue it reads.
                ProcessDataTask.getInstance().processAsync(mApplicationContext);
            } catch (Exception e) {
                // Serialization and database errors reach the caller as an unchecked
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }
}
