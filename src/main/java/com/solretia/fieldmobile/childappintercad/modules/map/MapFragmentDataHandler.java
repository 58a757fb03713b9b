/*
 * Reads and stores the CAD event through the database manager. It is the IDataHandler that
 * MapFragment and the navigation handler query for the current event.
 */
package com.solretia.fieldmobile.childappintercad.modules.map;

import com.solretia.fieldmobile.childappintercad.CadLogger;
import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseManager;
import com.solretia.fieldmobile.childappintercad.data_access.model.Event;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IDataHandler;

import java.sql.SQLException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class MapFragmentDataHandler implements IDataHandler<Event> {

    @Bean
    CadDatabaseManager mDatabaseManager;

    @Override
    public Event provide() {
        return mDatabaseManager.get();
    }

    @Override
    public void save(Event model) {
        // SQL failures are logged and swallowed, so callers get no exception when a save fails.
        try {
            mDatabaseManager.add(model);
        } catch (SQLException e) {
            CadLogger.logException("UpdateView", e);
        }
    }
}
