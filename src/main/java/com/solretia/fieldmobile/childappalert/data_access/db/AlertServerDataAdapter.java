/*
 * Gives callers a thin layer over the shared AlertDatabaseManager. Most methods pass straight
 * through, and countUnread computes the unread count over the visible alerts.
 */
package com.solretia.fieldmobile.childappalert.data_access.db;

import android.content.Context;

import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AlertServerDataAdapter {

    @Bean
    AlertDatabaseManager mAlertDatabaseManager;

    @RootContext
    Context mContext;

    /**
     * Newest first: selectTop with isAsc false orders by id descending and returns at most count
     * alerts.
     */
    public List<Alert> get(long count) throws Exception {
        return mAlertDatabaseManager.selectTop(count, false);
    }

    public Alert getAlertById(int id) {
        return mAlertDatabaseManager.getAlertById(id);
    }

    public int add(Alert alert) {
        return mAlertDatabaseManager.addAlert(alert);
    }

    public long getAlertsCount() {
        return mAlertDatabaseManager.getAlertsCount();
    }

    /**
     * Counts only among the newest alerts, up to the limit read from UserPreferences, so older
     * unread alerts beyond that limit are ignored. Example: with a limit of 50 and 70 stored
     * alerts, where 5 of the newest 50 are unread, the result is 5.
     */
    public int countUnread() throws Exception {
        int count = 0;
        long maxNumberOfVisibleMessages = UserPreferences.getInstance().getMaxNumberOfMessagesForAlertModule();
        List<Alert> alerts = mAlertDatabaseManager.selectTop(maxNumberOfVisibleMessages, false);
        for (Alert alert : alerts){
                if (!alert.isRead()) count++;
        }
        return count;
    }

    public void updateSetRead(int id) {
        mAlertDatabaseManager.updateSetRead(id);
    }

    public void markAllRead(List<Alert> alerts) {
        mAlertDatabaseManager.markAllRead(alerts);
    }

    public void deleteAll() {
        mAlertDatabaseManager.deleteAll();
    }

    public void deleteOldest(String moduleId, long count) throws Exception {
        mAlertDatabaseManager.deleteOldest(moduleId, count);
    }
}
