/*
 * Loads a work order's employees and employee groups on a background thread and broadcasts them
 * over the default EventBus. provideAsync uses the work order's external id as the key for both
 * database queries. It bundles the two lists with the current authenticated employee number from
 * UserPreferences into one WorkorderEmployeesData. Subscribers receive the result as a
 * WorkorderEmployeesDataRetrievedEvent; if any step fails, the failure is logged and no event is
 * posted.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees.data;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeGroupDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class EmployeesDataProvider {

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    @Background
    public void provideAsync(WorkOrderDataObject workorder) {
        // A null work order is ignored: nothing is queried and no event is posted.
        if (workorder != null) {
            try {
                WorkorderEmployeesData data = new WorkorderEmployeesData(
                        retrieveEmployees(workorder.getWorkOrderExternalId()),
                        retrieveEmployeeGroups(workorder.getWorkOrderExternalId()),
                        UserPreferences.getInstance().getCurrentAuthEmployeeNumber()
                );
                EventBus.getDefault().post(new WorkorderEmployeesDataRetrievedEvent(data));
            } catch (Exception e) {
                // Any Exception, including a SQLException from either query, stops here, so the
                // caller never sees it and subscribers get no event for this call.
                WorkOrderLogger.logException("UpdateView", e);
            }
        }
    }

    private List<EmployeeDataObject> retrieveEmployees(@NonNull String externalId)
            throws SQLException {
        return mDatabaseManager.getWorkorderEmployees(externalId);
    }

    private List<EmployeeGroupDataObject> retrieveEmployeeGroups(@NonNull String externalId)
            throws SQLException {
        return mDatabaseManager.getWorkorderEmployeeGroups(externalId);
    }
}
