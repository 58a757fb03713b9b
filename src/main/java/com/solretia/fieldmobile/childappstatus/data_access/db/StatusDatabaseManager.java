/*
 * Reads and writes statuses with their translations through the DAOs of StatusDatabaseHelper,
 * which is injected into mStatusDatabaseHelper before use. addAll replaces all stored data in one
 * batch: it calls deleteAll, then inserts each Status followed by its translations, and add
 * inserts a single status the same way. The read methods and add log errors through StatusLogger
 * instead of throwing, while addAll and deleteAll pass exceptions to the caller.
 */
package com.solretia.fieldmobile.childappstatus.data_access.db;

import com.solretia.fieldmobile.childappstatus.StatusLogger;
import com.solretia.fieldmobile.childappstatus.data_access.model.Status;
import com.solretia.fieldmobile.childappstatus.data_access.model.StatusTranslation;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class StatusDatabaseManager {

    @Bean
    StatusDatabaseHelper mStatusDatabaseHelper;

    public StatusDatabaseManager() {

    }

    /**
     * Returns rows whose show_in_list column is true, an empty list if the DAO gives null, and
     * null if the query throws.
     */
    public List<Status> getAllForList() {

        List<Status> result = null;
        try {
            List<Status> taskList = mStatusDatabaseHelper.getStatusDao().queryForEq(Status.Properties.ShowInList, true);
            if (taskList != null) {
                result = taskList;
            } else {
                result = new ArrayList<>(0);
            }

        } catch (Exception ex) {
            StatusLogger.logException("ProcessData", ex);
        }
        return result;
    }

    public int addAll(final List<Status> statuses) throws Exception {

        // Inside the anonymous Callable, this means the Callable, so the manager is kept in that.
        final StatusDatabaseManager that = this;
        final Dao<Status, Integer> statusDao = mStatusDatabaseHelper.getStatusDao();
        final Dao<StatusTranslation, Integer> statusTranslationDao = mStatusDatabaseHelper.getStatusTranslationDao();

        // Deletion and inserts run as one ORMLite batch, and any exception inside it is thrown out
        // of addAll.
        return statusDao.callBatchTasks(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Counts only status rows: for 3 statuses with 2 translations each, create returns
                // 1 per status, so the result is 3.
                int updateCount = 0;

                that.deleteAll();

                for (Status status : statuses) {
                    updateCount += statusDao.create(status);
                    // Each translation is inserted after its status, once create has set the
                    // status's generated id, which goes into the translation's parent column.
                    for (StatusTranslation translation : status.getTranslations()) {
                        statusTranslationDao.create(translation);
                    }
                }
                
                return updateCount;
            }
        });
    }

    /**
     * If the status insert throws, 0 is returned; if a later translation insert throws, the status
     * row stays and 1 is returned.
     */
    public int add(Status status) {
        int updateCount = 0;
        try {
            Dao<Status, Integer> statusDao = mStatusDatabaseHelper.getStatusDao();
            Dao<StatusTranslation, Integer> statusTranslationDao = mStatusDatabaseHelper.getStatusTranslationDao();
            updateCount = statusDao.create(status);
            for (StatusTranslation translation : status.getTranslations()) {
                statusTranslationDao.create(translation);
            }
        } catch (Exception ex) {
            StatusLogger.logException("ProcessData", ex);
        }
        return updateCount;
    }

    public void deleteAll() throws SQLException {
        // Translations are cleared before the statuses they refer to.
        TableUtils.clearTable(mStatusDatabaseHelper.getConnectionSource(), StatusTranslation.class);
        TableUtils.clearTable(mStatusDatabaseHelper.getConnectionSource(), Status.class);
    }

    /**
     * Returns the first row with the given code, or null when none matches or the query throws.
     */
    public Status get(int code) {
        Status result = null;
        try {
            List<Status> taskList = mStatusDatabaseHelper.getStatusDao().queryForEq(Status.Properties.Code, code);
            if (taskList != null && !taskList.isEmpty()) {
                result = taskList.get(0);
            }

        } catch (Exception ex) {
            StatusLogger.logException("ProcessData", ex);
        }
        return result;
    }

}
