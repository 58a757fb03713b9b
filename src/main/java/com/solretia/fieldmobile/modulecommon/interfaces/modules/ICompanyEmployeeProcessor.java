/*
 * Processes a company employee response given as a raw string.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface ICompanyEmployeeProcessor {
    void process(String response);
}
