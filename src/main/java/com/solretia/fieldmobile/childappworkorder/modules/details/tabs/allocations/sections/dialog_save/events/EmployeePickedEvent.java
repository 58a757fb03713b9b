package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.events;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.Employee;

/**
 * Posted when an employee is chosen in the employee selection dialog.
 */
public class EmployeePickedEvent {

    private Employee mEmployee;

    public EmployeePickedEvent(Employee employee) {
        mEmployee = employee;
    }

    public Employee getEmployee() {
        return mEmployee;
    }
}
