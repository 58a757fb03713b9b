package com.solretia.fieldmobile.childappworkorder.modules.details.events;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.Employee;

/**
 * Is being fired when the employee was successfully found on the server, via a search query
 */

public class CompanyEmployeeSearchSuccessfulEvent {
    private Employee mEmployee;

    /**
     * Stores the given employee as is, with no null check, so getEmployee may return null.
     */
    public CompanyEmployeeSearchSuccessfulEvent(Employee employee) {
        mEmployee = employee;
    }

    public Employee getEmployee() {
        return mEmployee;
    }
}
