/*
 * One section of a tab, driven by the view holder. configure stores the owner fragment and config
 * tab. When the subclass asks for events, configure also registers the section on the default
 * EventBus, and unregister undoes that. The subclass methods fill, enable, configure, save and
 * restore the section.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs;

import android.os.Bundle;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;

import de.greenrobot.event.EventBus;

public abstract class SingleOrderFragmentSectionController {

    protected BaseSingleOrderFragment mOwner;
    protected ConfigTab mConfigTab;

    public final void configure(BaseSingleOrderFragment owner, ConfigTab configTab) {
        mOwner = owner;
        mConfigTab = configTab;
        // needsToReceiveEvents must return the same value here and in unregister. Otherwise
        // registration and removal get out of step.
        if (needsToReceiveEvents()) {
            EventBus.getDefault().register(this);
        }
    }

    public final void unregister() {
        if (needsToReceiveEvents()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract boolean needsToReceiveEvents();

    public abstract void applyConfiguration(ConfigTab configTab);

    /**
     * Shows the data of the given workorder in this section.
     *
     * @param workorder the workorder to show
     */
    public abstract void updateWithData(WorkOrderDataObject workorder);

    public abstract void setViewsEnabled();

    public abstract void restoreState(Bundle savedDataBundle);

    public abstract void saveState(Bundle saveDataBundle);
}
