/*
 * Turns log requests into ActivityLogDataObject rows and inserts them through LogActivityAdapter,
 * on a new thread for each call. Both handleMessageLogMessage overloads store the given context in
 * a shared field and go on only while tracing is enabled in UserPreferences. getLog returns null
 * when there is no positive user id or company id, and insertLog skips null entries. While
 * building an entry, getLog reads the device's automatic-time setting, stores it on the entry and
 * posts a ChangeDialogVisibilityRequest on the default EventBus.
 */
package com.solretia.fieldmobile.modulecommon.exceptiohandling;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.solretia.fieldmobile.dataaccess.LogActivityAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.ActivityLogDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.LogLevelType;
import com.solretia.fieldmobile.modulecommon.events.ChangeDialogVisibilityRequest;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class StoringLogsToDatabase {
    public Context mContext;
    private LogActivityAdapter mLogActivityAdapter = new LogActivityAdapter();



    public void handleMessageLogMessage(final LogLevelType logLevel, final ActivityLogEntityType entityType, final String operation, final String operationDetails, Context context) {
        // The worker thread reads mContext when it runs, not at this call, so it uses whichever
        // context was stored most recently.
        mContext = context;
        if (isTracingAllowed()) {
            final Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    ActivityLogDataObject log = getLog(entityType, operation, operationDetails, logLevel);
                    insertLog(log);
                }
            });
            t.start();
        }
    }

    public void handleMessageLogMessage(final LogLevelType logLevel, final ActivityLogEntityType entityType, final String operation,
                                        final ArrayList<String> operationDetailsList, Context context) {
        mContext = context;
        // A null list is ignored. Each string becomes its own entry, and the entries are inserted
        // in list order on a single thread.
        if (operationDetailsList != null && isTracingAllowed()) {
            final Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String operationDetails : operationDetailsList) {
                        ActivityLogDataObject log = getLog(entityType, operation, operationDetails, logLevel);
                        insertLog(log);
                    }
                }
            });
            t.start();
        }
    }

    private ActivityLogDataObject getLog(ActivityLogEntityType entity, String operation, String details, LogLevelType logLevel) {

        // This parse is outside the try below. A non-numeric id throws out of run and ends the
        // worker thread without an entry.
        int userId = Integer.parseInt(UserPreferences.getInstance().getCurrentAuthUserID());

        // A user id or company id of zero or below yields null, and insertLog then skips the
        // entry.
        if (userId <= 0) {
            return null;
        }

        int companyID = UserPreferences.getInstance().getCompanyID();

        if (companyID <= 0) {
            return null;
        }

        try {
            boolean isAutomatic = false;
            int systemTimeState = 0;
            // API 17 and newer read Settings.Global, older versions read Settings.System. A
            // missing value defaults to 0, which counts as not automatic; a value of 1 makes
            // isAutomatic true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                systemTimeState = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AUTO_TIME, 0);
                isAutomatic = systemTimeState > 0;
            } else {
                systemTimeState = Settings.System.getInt(mContext.getContentResolver(), Settings.System.AUTO_TIME, 0);
                isAutomatic = systemTimeState > 0;
            }


            // With automatic time on, a hide request is posted. With it off, a show request is
            // posted unless the user has denied it. One request is posted for each entry built.
            if (isAutomatic) {
                EventBus.getDefault().post(new ChangeDialogVisibilityRequest(ChangeDialogVisibilityRequest.DialogType.ENABLE_AUTOMATIC_TIME, false));
            } else if (!UserPreferences.getInstance().isAutomaticTimeDenied()) {
                EventBus.getDefault().post(new ChangeDialogVisibilityRequest(ChangeDialogVisibilityRequest.DialogType.ENABLE_AUTOMATIC_TIME, true));
            }

            return new ActivityLogDataObject(userId, companyID, entity, operation, details, logLevel, isAutomatic);
        } catch (RuntimeException e) {
            Log.e("LoggingServiceHandler", "Error while getting log", e);
            return new ActivityLogDataObject(userId, companyID, entity, "InsertLog", Log.getStackTraceString(e) + " while inserting log: " + details, LogLevelType.ERROR, false);
        }
    }

    /**
     * The preference is read on every call, so a change applies from the next message.
     */
    private static boolean isTracingAllowed() {
        return UserPreferences.getInstance().isActivateTracing();
    }

    private void insertLog(ActivityLogDataObject logActivityDO) {

        // A null here means getLog rejected the entry for lack of a user id or company id.
        if (logActivityDO == null)
            return;

        mLogActivityAdapter.insertRecord(logActivityDO);
    }
}
