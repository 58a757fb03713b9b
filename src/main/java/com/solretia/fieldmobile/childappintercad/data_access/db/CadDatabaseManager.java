/*
 * Wraps the helper's DAOs for the event store. Its methods read the first event, insert an event
 * with its detail comments, clear the tables and count events. get, deleteAll and count log SQL
 * failures and fall back to null, no change or 0. add lets SQLException reach the caller.
 */
package com.solretia.fieldmobile.childappintercad.data_access.db;

import com.solretia.fieldmobile.childappintercad.CadLogger;
import com.solretia.fieldmobile.childappintercad.data_access.model.Event;
import com.solretia.fieldmobile.childappintercad.data_access.model.EventDetails;
import com.solretia.fieldmobile.childappintercad.data_access.model.EventDetailsComment;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class CadDatabaseManager {

    @Bean
    CadDatabaseHelper mCadDatabaseHelper;

    /* Public methods *********************************************************************************************************************************************************************/

    public Event get() {
        Event result = null;
        try {
            // Fetch the first stored event only; queryForFirst limits the query to one row itself
            // (a limit set here as well gives "LIMIT 1 ... LIMIT 1", which SQLite rejects).
            QueryBuilder<Event, Integer> queryBuilder = mCadDatabaseHelper.getEventDao().queryBuilder();

            // Null comes back both when the table is empty and when the query fails.
            result = mCadDatabaseHelper.getEventDao().queryForFirst(queryBuilder.prepare());
        } catch (SQLException ex) {
            CadLogger.logException("ProcessData", ex);
        }
        return result;
    }

    public int add(Event event) throws SQLException {
        // create returns the number of rows inserted, so only 1 goes on to store the comments.
        int result = mCadDatabaseHelper.getEventDao().create(event);
        if (result == 1) {
            // Only the comments are written here; the details object itself is never passed to a
            // DAO in this method.
            EventDetails eventDetails = event.getDetails();
            if (eventDetails != null) {
                List<EventDetailsComment> eventDetailsComments = eventDetails.getComments();
                if (eventDetailsComments != null) {
                    // No transaction wraps these inserts. If a comment fails, the event and any
                    // comments before it stay stored, and the exception propagates.
                    for (EventDetailsComment eventDetailsComment : eventDetailsComments) {
                        // Link the comment to its details (foreign key)
                        eventDetailsComment.setDetails(eventDetails);
                        mCadDatabaseHelper.getEventDetailsCommentsDao().create(eventDetailsComment);
                    }
                }
            }
        }
        return result;
    }

    public void deleteAll() {
        // Delete all data in all tables
        try {
            // Comments are cleared first, then details, then events, so rows that point to another
            // table go before the rows they point to. If one clear throws, the tables after it are
            // left untouched.
            TableUtils.clearTable(mCadDatabaseHelper.getConnectionSource(), EventDetailsComment.class);
            TableUtils.clearTable(mCadDatabaseHelper.getConnectionSource(), EventDetails.class);
            TableUtils.clearTable(mCadDatabaseHelper.getConnectionSource(), Event.class);
        } catch (SQLException ex) {
            CadLogger.logException("ProcessData", ex);
        }
    }

    public int count() {
        int result = 0;
        try {
            // countOf returns a long that the cast truncates to int. Because any exception yields
            // 0, callers cannot tell a failure from an empty table.
            result = (int)mCadDatabaseHelper.getEventDao().countOf();
        } catch (Exception ex) {
            CadLogger.logException("ProcessData", ex);
        }
        return result;
    }
}
