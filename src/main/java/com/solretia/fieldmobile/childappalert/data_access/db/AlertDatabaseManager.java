/*
 * Runs the alert module's database operations over the helper's Alert DAO. Most methods catch
 * failures, log them through AlertLogger under "ProcessData" and return a default such as 0 or
 * null. A caller therefore sees the same result for a failure as for an empty result. deleteOldest
 * and selectTop instead let exceptions reach the caller. The bulk work in markAllRead and
 * deleteOldest runs inside callBatchTasks.
 */
package com.solretia.fieldmobile.childappalert.data_access.db;

import com.solretia.fieldmobile.childappalert.AlertLogger;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.childappalert.data_access.model.AlertPoi;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class AlertDatabaseManager {

    @Bean
    AlertDatabaseHelper mAlertDatabaseHelper;

    /**
     * Dao.create returns the number of rows added, so a successful insert yields 1 rather than the
     * alert's ID. A failed insert yields 0.
     */
    public int addAlert(Alert alert) {
        int id = 0;
        try {
            id = mAlertDatabaseHelper.getAlertDao().create(alert);
        } catch (SQLException e) {
            AlertLogger.logException("ProcessData", e);
        }
        return id;
    }

    /**
     * Returns null both when no row has this ID and when the query fails.
     */
    public Alert getAlertById(int id) {
        Alert alert = null;
        try {
            alert = mAlertDatabaseHelper.getAlertDao().queryForId(id);
        } catch (SQLException e) {
            AlertLogger.logException("ProcessData", e);
        }
        return alert;
    }

    public long getAlertsCount() {
        long count = 0;
        try {
            count = mAlertDatabaseHelper.getAlertDao().countOf();
        } catch (SQLException e) {
            AlertLogger.logException("ProcessData", e);
        }
        return count;
    }

    public void updateSetRead(final int id) {
        try {
            // Builds an UPDATE that sets "read" to true where "id" matches. These column names
            // must match the Alert table's columns, and an ID with no row updates nothing.
            UpdateBuilder<Alert, Integer> queryBuilder = mAlertDatabaseHelper.getAlertDao().updateBuilder();

            queryBuilder.where().eq("id", id);
            queryBuilder.updateColumnValue("read", true);
            PreparedUpdate<Alert> updateQuery = queryBuilder.prepare();
            mAlertDatabaseHelper.getAlertDao().update(updateQuery);
        } catch (SQLException e) {
            AlertLogger.logException("ProcessData", e);
        }
    }

    /**
     * Sets read on each passed object as well as on its row, so the caller's list reflects the
     * change. If an update fails partway, the failure is logged, and the objects handled before it
     * stay marked in memory.
     */
    public void markAllRead(final List<Alert> alerts) {
        try {
            final Dao<Alert, Integer> dao = mAlertDatabaseHelper.getAlertDao();
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Alert alert : alerts) {
                        alert.setRead(true);
                        dao.update(alert);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            AlertLogger.logException("ProcessData", e);
        }
    }

    public void deleteAll() {
        try {
            // AlertPoi is cleared before Alert. A failure on the first clear skips the second.
            TableUtils.clearTable(mAlertDatabaseHelper.getConnectionSource(), AlertPoi.class);
            TableUtils.clearTable(mAlertDatabaseHelper.getConnectionSource(), Alert.class);
        } catch (SQLException e) {
            AlertLogger.logException("ProcessData", e);
        }
    }

    /**
     * Deletes the count alerts with the lowest IDs and reports each removed ID to Notifier under
     * moduleId. Example: with IDs 1 to 60 and count 10, selectTop(10, true) yields 1 to 10. Those
     * ten are deleted first and then notified one by one.
     */
    public void deleteOldest(final String moduleId, final long count) throws Exception {
        final Dao<Alert, Integer> dao = mAlertDatabaseHelper.getAlertDao();
        dao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                List<Alert> toBeDeleted = selectTop(count, true);
                mAlertDatabaseHelper.getAlertDao().delete(toBeDeleted);
                for (Alert alert : toBeDeleted)
                    Notifier.getInstance().notifyDeleted(moduleId, alert.getId());
                return null;
            }
        });
    }

    /**
     * Orders by id, so ascending gives the oldest rows first and descending gives the newest.
     * limit caps the result at count, and the query result is copied into an ArrayList.
     */
    public List<Alert> selectTop(long count, boolean isAsc) throws Exception {
        return new ArrayList<>(mAlertDatabaseHelper.getAlertDao().
                queryBuilder().
                limit(count).
                orderBy("id", isAsc).
                query());
    }
}
