/*
 * Starts processing for every app stored in AppsAdapter. A single instance with a busy flag runs
 * one background thread. That thread checks connectivity, starts the NrVehiclesChanged processor,
 * then starts a ModuleDataProcessor for each stored package. Those processors run on their own
 * threads, so this pass ends, and its flag clears, once they are all started, not when their work
 * finishes.
 */
package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.model.AppDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

import java.util.ArrayList;

public final class ProcessDataTask {
    private static ProcessDataTask sInstance;

    private volatile boolean mIsOperationInProgress;

    public static ProcessDataTask getInstance() {
        if(sInstance == null)
            sInstance = new ProcessDataTask();

        return sInstance;
    }

    private ProcessDataTask() {
        //Prevent external instantiation
    }

    /**
     * Unlike the other tasks, canProcess here checks only the flag; connectivity is checked inside
     * the thread, and without it the thread only clears the flag.
     */
    public final synchronized void processAsync(final Context context) {
        if(!canProcess())
            return;

        setOperationInProgress(true);

        Runnable action = new Runnable() {
            @Override
            public void run() {
                try {
                    if(DeviceUtil.hasInternetConnectivity((ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                        NrVehiclesChangedNotificationProcessor.getInstance().processAsync(context);

                        AppsAdapter apps = new AppsAdapter();
                        ArrayList<AppDataObject> list = apps.getAllRecords();
                        // Package names are collected before any processor is started; a package
                        // name listed twice maps to the same processor, whose busy flag makes the
                        // second start return at once.
                        ArrayList<String> packages = new ArrayList<>(list.size());
                        for (AppDataObject app : list) {
                            packages.add(app.getPackageName());
                        }

                        for (String pack : packages) {
                            ModuleDataProcessor.getInstance(pack).processAsync(context);
                        }
                    }
                }
                catch (Exception ex) {
                    ActivityMonitorHandler.getInstance().logException("ProcessModuleData", ex, ActivityLogEntityType.WORKFLOW_SERVICE);
                }
                finally {
                    setOperationInProgress(false);
                }
            }
        };

        new Thread(action).start();
    }

    private boolean canProcess() {
        return !mIsOperationInProgress;
    }

    private void setOperationInProgress(boolean running) {
        mIsOperationInProgress = running;
    }
}
