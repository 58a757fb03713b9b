/*
 * Answers the host's questions about the status module using the root context. The name,
 * description and icon come from this module's resources. The unread badge follows the
 * isStatusRead flag, which the initial-data and notification processors set to false.
 */
package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solretia.fieldmobile.childappstatus.R;
import com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Module metadata read from resources, plus an unread count of 0 or 1.
 */
@EBean
public class StatusModuleDetails implements IModuleDetails {

    @RootContext
    Context mContext;

    @Override
    public String getName() {
        // Each call reads the resource again through the current context, so no value is cached in
        // the bean.
        return mContext.getResources().getString(R.string.status_status_app_name);
    }

    @Override
    public String getDescription() {
        return mContext.getResources().getString(R.string.status_status_drawer_description);
    }

    @Override
    public Drawable getIcon() {
        return mContext.getResources().getDrawable(R.drawable.status_ic_launcher);
    }

    @Override
    public int countUnreadMessages() {
        // At most one unread item: the latest current status, until the screen shows it.
        return SharedPreferencesOperations.getInstance(mContext).isStatusRead() ? 0 : 1;
    }

    @Override
    public boolean hasNotifications() {
        // Always true, so the host treats this module as one that raises notifications, which
        // StatusNotificationProcessor does.
        return true;
    }

    @Override
    public boolean requiresDefaultDriver() {
        // Always false: the module never asks the host for a default driver.
        return false;
    }
}
