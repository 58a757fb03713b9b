package com.solretia.fieldmobile.modulecommon.modules;

import android.support.v4.app.Fragment;

/**
 * Base of the module screens that BaseModuleActivity shows: when the screen is asked for again it is
 * not recreated but told to {@link #update()}.
 */
public abstract class BaseModuleFragment extends Fragment {

    /**
     * Refreshes the screen with the current data.
     */
    public abstract void update();
}
