/*
 * Loads an alert by id and, when one is found, marks it read through the data adapter and posts
 * ModuleNrMessagesChangedEvent so unread counts can refresh.
 */
package com.solretia.fieldmobile.childappalert.modules.map;

import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class MapFragmentDataProvider {
    @Bean
    AlertServerDataAdapter mAlertServerDataAdapter;

    public Alert provide (int alertId) {
        Alert alert = null;

        // Ids of zero or below are not looked up and yield null; for example, a missing MAP_ALERT
        // argument arrives as 0.
        if (alertId > 0) {
            alert = mAlertServerDataAdapter.getAlertById(alertId);
        }

        if (alert != null) {
            mAlertServerDataAdapter.updateSetRead(alertId);

            // Notify that the number of unread messages changed (single alert set to read)
            EventBus.getDefault().post(new ModuleNrMessagesChangedEvent());
        }

        return alert;
    }
}
