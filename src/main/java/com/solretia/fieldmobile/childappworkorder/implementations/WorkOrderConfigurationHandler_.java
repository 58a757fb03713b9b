/*
 * Supplies WorkOrderConfigurationHandler's one dependency. The constructor and rebind store the
 * context and call init_, which obtains a ConfigurationHandler_ for that context.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;

public final class WorkOrderConfigurationHandler_
    extends WorkOrderConfigurationHandler
{

    private Context context_;

    private WorkOrderConfigurationHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkOrderConfigurationHandler_ getInstance_(Context context) {
        return new WorkOrderConfigurationHandler_(context);
    }

    /**
     * Only mConfigurationHandler needs wiring, because the parent class declares no context field.
     */
    private void init_() {
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
