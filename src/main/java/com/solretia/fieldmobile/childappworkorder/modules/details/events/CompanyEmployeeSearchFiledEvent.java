package com.solretia.fieldmobile.childappworkorder.modules.details.events;

/**
 * Fired when there was a problem searching the employees
 */

public class CompanyEmployeeSearchFiledEvent {
}
