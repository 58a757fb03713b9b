/*
 * Receives a configuration string and the limits on visible and total messages.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface IConfigurationHandler {
    void setConfiguration(String configuration);

    void setMaximumVisibleMessages(int maximumVisibleMessages);

    void setMaximumNumberOfMessages(int maximumNumberOfMessages);
}
