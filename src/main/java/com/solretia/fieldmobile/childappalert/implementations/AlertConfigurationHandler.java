package com.solretia.fieldmobile.childappalert.implementations;

import com.solretia.fieldmobile.childappalert.data_access.AlertSharedPrefOps;
import com.solretia.fieldmobile.childappalert.events.AlertDataChangedEvent;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IConfigurationHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The server's limit caps how many alerts are stored; the user's limit (already saved by the
 * caller) caps how many are shown and counted.
 */
@EBean
public class AlertConfigurationHandler implements IConfigurationHandler {

    @Bean
    AlertSharedPrefOps mSharedPreferences;

    @Override
    public void setConfiguration(String configuration) {
        // the alert module has no configuration of its own
    }

    @Override
    public void setMaximumVisibleMessages(int maximumVisibleMessages) {
        // The list and the unread counter read the new value when they reload
        EventBus.getDefault().post(new AlertDataChangedEvent());
        EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
    }

    @Override
    public void setMaximumNumberOfMessages(int maximumNumberOfMessages) {
        mSharedPreferences.setMaxNumberOfMessages(maximumNumberOfMessages);
    }
}
