/*
 * Describes the work order module to its host. The name and description come from string
 * resources, and the secondary variants are chosen when the module id contains "police". The icon
 * is a fixed drawable, and the unread count is read from WorkOrderDatabaseManager. setModuleId has
 * to be called before getName or getDescription.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class WorkOrderModuleDetails implements IModuleDetails {

    @RootContext
    Context mContext;

    private String mModuleId;

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    @Override
    public String getName() {
        // For an id such as "workorder_police" the check matches and the secondary name is
        // returned. The check is case-sensitive, so "Police" falls through to the default name.
        if (mModuleId.contains("police"))
            return mContext.getString(R.string.workorder_secondary_app_name);
        else
            return mContext.getString(R.string.workorder_app_name);
    }

    @Override
    public String getDescription() {
        if (mModuleId.contains("police"))
            return mContext.getString(R.string.workorder_secondary_drawer_description);
        else
            return mContext.getString(R.string.workorder_drawer_description);
    }

    @Override
    public Drawable getIcon() {
        return mContext.getResources().getDrawable(R.drawable.workorder_ic_launcher);
    }

    @Override
    public int countUnreadMessages() {
        int count = 0;
        // A database failure is logged and reported as zero unread messages rather than thrown.
        try {
            count = WorkOrderDatabaseManager_.getInstance_(mContext).countUnread();
        } catch (Exception e) {
            WorkOrderLogger.logException("ProcessData", e);
        }
        return count;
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
