/*
 * Adapts the IConfigurationHandler contract for the work order module. The two message-limit
 * setters accept their values and ignore them, and setConfiguration forwards the configuration
 * string to ConfigurationHandler, whose saveConfigAsync does the saving.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IConfigurationHandler;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class WorkOrderConfigurationHandler implements IConfigurationHandler {

    @Bean
    ConfigurationHandler mConfigurationHandler;

    @Override
    public void setMaximumNumberOfMessages(int numberOfMessages) {
        // not supported in Work Order
    }

    @Override
    public void setMaximumVisibleMessages(int numberOfMessages) {
        // not supported in Work Order
    }

    @Override
    public void setConfiguration(String configuration) {
        // No validation is done here; the string passes through unchanged.
        mConfigurationHandler.saveConfigAsync(configuration);
    }
}
