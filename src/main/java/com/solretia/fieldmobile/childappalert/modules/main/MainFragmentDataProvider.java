/*
 * Reads alerts for the list screen and marks them read through AlertServerDataAdapter. provide
 * runs on the caller's thread and requests at most the user's message limit for this module, while
 * markAllRead is handed to a background thread.
 */
package com.solretia.fieldmobile.childappalert.modules.main;

import android.content.Context;

import com.solretia.fieldmobile.childappalert.AlertLogger;
import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MainFragmentDataProvider {

    @RootContext
    Context mContext;

    @Bean
    AlertServerDataAdapter mAlertServerDataAdapter;

    /**
     * On any exception it logs the error and returns an empty list, so a failed read shows up as
     * no alerts instead of propagating to the caller.
     */
    public List<Alert> provide() {
        List<Alert> adapterList;
        try {
            long maxCount = UserPreferences.getInstance().getMaxNumberOfMessagesForAlertModule();
            adapterList = mAlertServerDataAdapter.get(maxCount);
        } catch (Exception e) {
            AlertLogger.logException("ProcessData", e);
            adapterList = new ArrayList<>(0);
        }
        return adapterList;
    }

    /**
     * Runs asynchronously, so the caller does not wait for the database update; it works on the
     * list reference it was given even if the caller later replaces its own field.
     */
    @Background
    public void markAllRead(List<Alert> adapterList) {
        mAlertServerDataAdapter.markAllRead(adapterList);
    }
}
