/*
 * Deserializes an XML message into MessageContent, hands its employee list to EmployeeProcessor,
 * then posts a CompanyEmployeeSearchSuccessfulEvent on the default EventBus. The event carries the
 * first employee's name and number, or null when the list is missing or empty. Any exception,
 * including a failed parse or a failed cast, is logged instead of rethrown, so no event is posted
 * in that case.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.model.domain.EmployeeListElement;
import com.solretia.fieldmobile.childappworkorder.model.domain.MessageContent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.CompanyEmployeeSearchSuccessfulEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.Employee;
import com.solretia.fieldmobile.childappworkorder.tasks.EmployeeProcessor;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ICompanyEmployeeProcessor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CompanyEmployeesMessageProcessor implements ICompanyEmployeeProcessor {

    @RootContext
    Context mContext;

    @Bean
    EmployeeProcessor mEmployeeProcessor;

    @Override
    public void process(String contentThroughXml) {
        try {
            MessageContent messageContent = XmlUtils.deserialize(mContext, MessageContent.class, contentThroughXml);
            // The cast expects getEmployeeList to hand back an ArrayList; a ClassCastException
            // here is caught and logged below.
            ArrayList<EmployeeListElement> employeeToProcess = (ArrayList<EmployeeListElement>) messageContent.getEmployeeList();
            if (employeeToProcess != null && !employeeToProcess.isEmpty()) {
                mEmployeeProcessor.process(employeeToProcess);
                // Only element 0 is reported: with three employees in the list, all three are
                // processed but the event names just the first.
                EventBus.getDefault().post(new CompanyEmployeeSearchSuccessfulEvent(new Employee(employeeToProcess.get(0).getFullName(),employeeToProcess.get(0).getNumber())));
            } else {
                // A null payload marks a search that returned no employees.
                EventBus.getDefault().post(new CompanyEmployeeSearchSuccessfulEvent(null));
            }
        } catch (Exception e) {
            WorkOrderLogger.logException("ProcessData", e);
        }
    }
}
