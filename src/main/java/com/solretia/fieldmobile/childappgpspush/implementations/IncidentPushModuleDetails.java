/*
 * Describes the incident module to the host: its name, description and icon come from resources,
 * and its unread count comes from the incident store. The database manager and context are
 * injected by the generated subclass before any method is called.
 */
package com.solretia.fieldmobile.childappgpspush.implementations;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solretia.fieldmobile.childappgpspush.R;
import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class IncidentPushModuleDetails implements IModuleDetails {

    @Bean
    IncidentDatabaseManager mIncidentDatabaseManager;

    @RootContext
    Context mContext;

    @Override
    public String getName() {
        return mContext.getResources().getString(R.string.incidentpush_app_name);
    }

    @Override
    public String getDescription() {
        return mContext.getResources().getString(R.string.incidentpush_drawer_description);
    }

    @Override
    public Drawable getIcon() {
        return mContext.getResources().getDrawable(R.drawable.incidentpush_ic_launcher);
    }

    /**
     * Counts the incident only when the driver has exactly one vehicle, the same condition under
     * which the notification processor posts a notification.
     */
    @Override
    public int countUnreadMessages() {
        // At most one incident is stored, so the unread count is either 1 or 0
        return (UserPreferences.getInstance().getVehiclesForDriver() == 1
                && mIncidentDatabaseManager.count() > 0) ? 1 : 0;
    }

    @Override
    public boolean hasNotifications() {
        return true;
    }

    @Override
    public boolean requiresDefaultDriver() {
        return true;
    }
}
