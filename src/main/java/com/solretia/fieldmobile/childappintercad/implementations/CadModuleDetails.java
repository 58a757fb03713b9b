/*
 * Describes the CAD module to the host. Name, description and icon come from this module's
 * resources, and the unread count is derived from the stored event table. The database manager and
 * context fields are filled in by CadModuleDetails_.
 */
package com.solretia.fieldmobile.childappintercad.implementations;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solretia.fieldmobile.childappintercad.R;
import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseManager;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CadModuleDetails implements IModuleDetails {

    @Bean
    CadDatabaseManager mDatabaseManager;

    @RootContext
    Context mContext;
    
    @Override
    public String getName() {
        return mContext.getResources().getString(R.string.cadincidentpush_app_name);
    }

    @Override
    public String getDescription() {
        return mContext.getResources().getString(R.string.cadincidentpush_drawer_description);
    }

    @Override
    public Drawable getIcon() {
        return mContext.getResources().getDrawable(R.drawable.cadincidentpush_ic_launcher);
    }

    @Override
    public int countUnreadMessages() {
        // CadNotificationProcessor empties the table before adding an event, so the count is
        // reported as a flag: any stored rows give 1, none give 0.
        long databaseCount = mDatabaseManager.count();
        return (databaseCount > 0) ? 1 : 0;
    }

    @Override
    public boolean hasNotifications() {
        return true;
    }

    @Override
    public boolean requiresDefaultDriver() {
        return false;
    }
}
