package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappstatus.StatusLogger;
import com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseManager;
import com.solretia.fieldmobile.childappstatus.data_access.model.Status;
import com.solretia.fieldmobile.childappstatus.domainmodel.InitialDataContent;
import com.solretia.fieldmobile.childappstatus.domainmodel.InitialDataStatus;
import com.solretia.fieldmobile.childappstatus.events.DataChangedEvent;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IInitialDataProcessor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Replaces the stored statuses with the list from initial data, stores the current status and
 * marks it unread.
 */
@EBean
public class StatusInitialDataProcessor implements IInitialDataProcessor {

    @RootContext
    Context mContext;

    @Bean
    StatusDatabaseManager mStatusDatabaseManager;

    /**
     * Runs in the background. The translations come as the server sends them (asked for the
     * device language); Status.computeDescription picks one when shown.
     */
    @Override
    @Background
    public void process(String langCode, String content) {
        try {
            InitialDataContent initialDataContent = XmlUtils.deserialize(mContext, InitialDataContent.class, content);

            List<Status> statuses = new ArrayList<>(initialDataContent.getStatusList().size());
            for (InitialDataStatus initialDataStatus : initialDataContent.getStatusList()) {
                statuses.add(new Status(initialDataStatus));
            }
            mStatusDatabaseManager.addAll(statuses);

            SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(mContext);
            prefs.setCurrentStatusCode(initialDataContent.getCurrentStatusCode());
            prefs.setStatusRead(false);

            EventBus.getDefault().post(new DataChangedEvent());

        } catch (Exception exception) {
            // On a parse or database failure no DataChangedEvent is posted.
            StatusLogger.logException("ProcessData", exception);
        }
    }
}
