/*
 * Event posted on the default EventBus to hand one WorkorderEmployeesData from
 * EmployeesDataProvider to its subscribers; the payload is fixed at construction.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees.data;

public class WorkorderEmployeesDataRetrievedEvent {
    private WorkorderEmployeesData mData;

    public WorkorderEmployeesDataRetrievedEvent(WorkorderEmployeesData data) {
        this.mData = data;
    }

    public WorkorderEmployeesData getData() {
        return mData;
    }
}
