package com.solretia.fieldmobile.childappalert.implementations;

import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter;
import com.solretia.fieldmobile.childappalert.events.AlertDataChangedEvent;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INavigationStartedCallback;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Called when navigation to an alert's POI was started from a popup notification; the reference
 * is the alert id given to CustomNotificationPoi.
 */
@EBean
public class AlertNavigationStartedCallback implements INavigationStartedCallback {

    private static final long serialVersionUID = -6415223093158410527L;

    /**
     * Not serialised; the generated subclass sets it again when built.
     */
    @Bean
    transient AlertServerDataAdapter mAlertServerDataAdapter;

    @Override
    public void onNavigationStarted(Object item) {
        if (!(item instanceof Integer)) return;

        mAlertServerDataAdapter.updateSetRead((Integer) item);

        EventBus.getDefault().post(new AlertDataChangedEvent());
        EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
    }
}
