/*
 * Processes initial data, given as a string, together with a continuation token.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface IInitialDataProcessor {
    void process(String continuationToken, String initialData);
}
