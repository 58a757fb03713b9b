/*
 * Reports the alert module's name, description, icon and unread count to the host. The text and
 * icon are looked up in the root context's resources on each call. The count is read from the
 * alert store through AlertServerDataAdapter, and any exception is logged and turned into zero so
 * the host still gets a number.
 */
package com.solretia.fieldmobile.childappalert.implementations;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solretia.fieldmobile.childappalert.AlertLogger;
import com.solretia.fieldmobile.childappalert.R;
import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Describes the alert module to the host: name, description, icon and unread count.
 */
@EBean
public class AlertModuleDetails implements IModuleDetails {

    /**
     * The subclass's init_ assigns both fields in its constructor, before any method here can run.
     */
    @Bean
    AlertServerDataAdapter mAlertServerDataAdapter;

    @RootContext
    Context mContext;

    @Override
    public String getName() {
        return mContext.getResources().getString(R.string.alert_app_name);
    }

    @Override
    public String getDescription() {
        return mContext.getResources().getString(R.string.alert_drawer_description);
    }

    @Override
    public Drawable getIcon() {
        return mContext.getResources().getDrawable(R.drawable.alert_ic_launcher);
    }

    /**
     * Unread alerts among the newest ones the user chose to see; 0 when they cannot be read.
     */
    @Override
    public int countUnreadMessages() {
        try {
            return mAlertServerDataAdapter.countUnread();
        } catch (Exception e) {
            AlertLogger.logException("CountUnread", e);
            return 0;
        }
    }

    @Override
    public boolean hasNotifications() {
        // Fixed answers, independent of stored data.
        return true;
    }

    @Override
    public boolean requiresDefaultDriver() {
        return false;
    }
}
