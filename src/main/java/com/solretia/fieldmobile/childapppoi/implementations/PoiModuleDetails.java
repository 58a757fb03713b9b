/*
 * Supplies the module's name, description and icon from the Android resources of the injected
 * context. It reports fixed answers for the unread count, notifications and default driver.
 */
package com.solretia.fieldmobile.childapppoi.implementations;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solretia.fieldmobile.childapppoi.R;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Exposes POI module details.
 */
@EBean
public class PoiModuleDetails implements IModuleDetails {

    /**
     * Set by the generated PoiModuleDetails_ in init_; every resource lookup below fails with an
     * exception if it is null.
     */
    @RootContext
    Context mContext;

    @Override
    public String getName() {
        return mContext.getResources().getString(R.string.poi_app_name);
    }

    @Override
    public String getDescription() {
        return mContext.getResources().getString(R.string.poi_drawer_description);
    }

    @Override
    public Drawable getIcon() {
        return mContext.getResources().getDrawable(R.drawable.poi_ic_launcher);
    }

    /**
     * Fixed at zero, so callers never see unread messages for this module.
     */
    @Override
    public int countUnreadMessages() {
        return 0;
    }

    @Override
    public boolean hasNotifications() {
        return false;
    }

    @Override
    public boolean requiresDefaultDriver() {
        return false;
    }

}
