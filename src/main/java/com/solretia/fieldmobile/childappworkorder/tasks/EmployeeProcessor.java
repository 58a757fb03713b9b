/*
 * Applies a server batch of employee changes to the local database. Entries marked for deletion
 * are removed one at a time as the loop reaches them, and all other entries are gathered and
 * written in one createOrUpdateEmployee call after the loop. Failures are logged, not thrown, so
 * one bad entry does not stop the rest.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CompanyEmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.StringHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.EmployeeListElement;
import com.solretia.fieldmobile.childappworkorder.model.enums.ServerOperationType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class EmployeeProcessor {

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    public void process(ArrayList<EmployeeListElement> employeeToProcesses) {
        List<EmployeeListElement> employeeToUpdateList = new ArrayList<>();
        for (EmployeeListElement employee : employeeToProcesses) {
            try {
                // Entries with a null or empty number are skipped without logging, since the
                // number is the key used both for deleting and for the upsert.
                if (!StringHelper.isNullOrEmpty(employee.getNumber())) {
                    // The operation type is trimmed before it is compared with the DELETE id, so
                    // padding from the server still matches; a null type counts as an update.
                    if (employee.getOperationType() != null && employee.getOperationType().trim().equals(ServerOperationType.DELETE.getId())) {
                        processEmployeeDelete(employee.getNumber());
                    } else {
                        employeeToUpdateList.add(employee);
                    }
                }
            } catch (Exception e) {
                WorkOrderLogger.logException("ProcessData", e);
            }
        }
        // All deletes run before this upsert, so if one batch both deletes and updates the same
        // number, the employee ends up present.
        try {
            processEmployeeUpdate(employeeToUpdateList);
        } catch (Exception e) {
            WorkOrderLogger.logException("ProcessData", e);
        }
    }

    private void processEmployeeDelete(String employeeToDelete) throws SQLException {
        mDatabaseManager.deleteEmployee(employeeToDelete);
    }

    public void processEmployeeUpdate(List<EmployeeListElement> list) throws Exception {
        // A null or empty list returns without touching the database; each row gets only the
        // number and the full name.
        if (list != null && !list.isEmpty()) {
            List<CompanyEmployeeDataObject> companyEmployeeDataObjectList = new ArrayList<>();
            for (EmployeeListElement employeeListElement : list) {
                CompanyEmployeeDataObject companyEmployeeDataObject = new CompanyEmployeeDataObject();
                companyEmployeeDataObject.setNumber(employeeListElement.getNumber());
                companyEmployeeDataObject.setFullName(employeeListElement.getFullName());
                companyEmployeeDataObjectList.add(companyEmployeeDataObject);
            }
            mDatabaseManager.createOrUpdateEmployee(companyEmployeeDataObjectList);
        }
    }
}
