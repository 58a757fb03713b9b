/*
 * Reads and writes the stored incident through the singleton IncidentDatabaseHelper's ORMLite
 * DAOs. get returns one stored incident, add writes an incident with its details and comments,
 * deleteAll empties the three tables and count reports how many incidents exist. Except for add,
 * which lets SQLException reach the caller, each method logs failures and returns a default.
 */
package com.solretia.fieldmobile.childappgpspush.data_access.db;

import com.solretia.fieldmobile.childappgpspush.IncidentLogger;
import com.solretia.fieldmobile.childappgpspush.data_access.model.Incident;
import com.solretia.fieldmobile.childappgpspush.data_access.model.IncidentDetails;
import com.solretia.fieldmobile.childappgpspush.data_access.model.IncidentDetailsComment;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class IncidentDatabaseManager {
    @Bean
    IncidentDatabaseHelper mIncidentDatabaseHelper;

    public Incident get() {
        Incident incident = null;
        try {
            List<Incident> incidents = mIncidentDatabaseHelper.getIncidentDao().queryForAll();
            // No order is requested, so with several rows the one returned is whichever comes
            // first in the result; an empty table and a failed query both give null.
            if (incidents != null && !incidents.isEmpty()) incident = incidents.get(0);

        } catch (SQLException e) {

            IncidentLogger.logException("ProcessData", e);
        }
        return incident;
    }

    public int add(Incident incident) throws SQLException {
        // Creating the incident also inserts its details first, through foreignAutoCreate, so the
        // details id is set before the comments below are stored. The details row is written
        // again once the incident has its id, so that its parent column holds that id.
        int result = mIncidentDatabaseHelper.getIncidentDao().create(incident);
        // create returns the number of inserted rows, so any result other than 1 skips the details
        // and comments.
        if (result == 1) {
            IncidentDetails incidentDetails = incident.getDetails();
            if (incidentDetails != null) {
                Dao<IncidentDetails, Integer> incidentDetailsDao = mIncidentDatabaseHelper.getDao(IncidentDetails.class);
                incidentDetailsDao.update(incidentDetails);
                Collection<IncidentDetailsComment> incidentDetailsComments = incidentDetails.getComments();
                // The comments collection is null when the message had none, since
                // IncidentDetails.toDataObjects returns null for an empty list.
                if (incidentDetailsComments != null) {
                    for (IncidentDetailsComment incidentDetailsComment : incidentDetailsComments) {
                        mIncidentDatabaseHelper.getIncidentDetailsCommentsDao().create(incidentDetailsComment);
                    }
                }
            }
        }
        return result;
    }

    public void deleteAll() {
        try {
            // Comments are cleared first and incidents last; if one clear throws, the tables after
            // it are left as they are.
            TableUtils.clearTable(mIncidentDatabaseHelper.getConnectionSource(), IncidentDetailsComment.class);
            TableUtils.clearTable(mIncidentDatabaseHelper.getConnectionSource(), IncidentDetails.class);
            TableUtils.clearTable(mIncidentDatabaseHelper.getConnectionSource(), Incident.class);
        } catch (SQLException e) {

            IncidentLogger.logException("ProcessData", e);
        }
    }

    public int count() {
        int result = 0;
        try {
            // countOf returns a long that is cast to int; a failure returns 0, the same as an
            // empty table.
            result = (int) mIncidentDatabaseHelper.getIncidentDao().countOf();
        } catch (Exception e) {

            IncidentLogger.logException("ProcessData", e);
        }
        return result;
    }

}
