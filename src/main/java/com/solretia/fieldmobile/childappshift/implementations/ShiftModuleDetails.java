/*
 * Describes the shift module to the host. Its name, drawer description and launcher icon come from
 * resources, and its unread count comes from stored preferences. countUnreadMessages returns only
 * 0 or 1, based on the driver's vehicle count and the stored read flag, which both shift
 * processors reset to false when they store a shift. The module always reports that it has
 * notifications and always requires a default driver.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solretia.fieldmobile.childappshift.R;
import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ShiftModuleDetails implements IModuleDetails {

    @RootContext
    Context mContext;

    @Override
    public String getName() {
        return mContext.getResources().getString(R.string.shift_shift_app_name);
    }

    @Override
    public String getDescription() {
        return mContext.getResources().getString(R.string.shift_shift_drawer_description);
    }

    @Override
    public Drawable getIcon() {
        return mContext.getResources().getDrawable(R.drawable.shift_ic_launcher);
    }

    @Override
    public int countUnreadMessages() {
        // Unread shifts are only counted when the driver has exactly one vehicle
        if (UserPreferences.getInstance().getVehiclesForDriver() != 1)
            return 0;

        // Example: with one vehicle and the flag false after a new shift, the count is 1, and once
        // the shift is marked read it is 0.
        if (SharedPreferencesOperations.getInstance(mContext).isShiftRead())
            return 0;
        else
            return 1;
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
