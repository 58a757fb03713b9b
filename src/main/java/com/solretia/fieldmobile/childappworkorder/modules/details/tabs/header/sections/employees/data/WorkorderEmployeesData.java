/*
 * Carries the result of one employees load: the work order's employees, its employee groups and
 * the signed-in employee number. The constructor stores the lists by reference without copying,
 * and there are no setters. The contents can therefore change only through the list objects
 * themselves.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees.data;

import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeGroupDataObject;

import java.util.List;

public class WorkorderEmployeesData {

    /**
     * Each list is kept exactly as the database manager returned it; this class does no null
     * check.
     */
    private List<EmployeeDataObject> mEmployees;
    private List<EmployeeGroupDataObject> mEmployeeGroups;
    private 
    String mCurrentEmployeeNumber;

    public WorkorderEmployeesData(List<EmployeeDataObject> employees,
                                  List<EmployeeGroupDataObject> employeeGroups,
                                  String currentEmployeeNumber) {
        this.mEmployees = employees;
        this.mEmployeeGroups = employeeGroups;
        this.mCurrentEmployeeNumber = currentEmployeeNumber;
    }

    public List<EmployeeDataObject> getEmployees() {
        return mEmployees;
    }

    public List<EmployeeGroupDataObject> getEmployeeGroups() {
        return mEmployeeGroups;
    }

    public String getCurrentEmployeeNumber() {
        return mCurrentEmployeeNumber;
    }
}
