/*
 * Section controller whose only job is to decide whether the work-complete container is shown,
 * based on whether the configuration reports a section named time tracking. It reads nothing from
 * the work order and keeps no saved state, so its data, enable, save and restore hooks are left
 * empty.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking;

import android.os.Bundle;
import android.view.View;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the work-complete row when the "time tracking" section is configured (the signature
 * check shows it then too). The checkbox itself belongs to SectionWorkCompleteController.
 */
@EBean
public class SectionTimeTrackingWorkCompleteController extends SingleOrderFragmentSectionController {

    /**
     * Filled by the view lookup after the layout exists; applyConfiguration expects it to be set
     * by the time it runs.
     */
    @ViewById(resName = "singleOrder_fDetails_workComplete_Container")
    View sWorkComplete_Root;
    @Bean
    ConfigurationHandler mConfigurationHandler;

    private String mModuleId;

    @Override
    public void applyConfiguration(ConfigTab configTab) {
        // This only ever switches the row on. If the section is not available, the row keeps the
        // visibility set by the layout or by another controller.
        if (mConfigurationHandler.isSectionAvailable("time tracking")) {
            sWorkComplete_Root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean needsToReceiveEvents() {
        // Returns false because this controller handles no events of its own.
        return false;
    }

    @Override
    public void updateWithData(WorkOrderDataObject workorder) {
    }

    @Override
    public void setViewsEnabled() {
    }

    @Override
    public void restoreState(Bundle savedDataBundle) {
    }

    @Override
    public void saveState(Bundle saveDataBundle) {
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }
}
