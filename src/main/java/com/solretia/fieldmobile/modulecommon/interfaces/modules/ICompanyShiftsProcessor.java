/*
 * Processes a company shifts response given as a raw string.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface ICompanyShiftsProcessor {
    void process(String response);
}
