/*
 * Sets up the Details tab view holder for the base class: the scroll container id, the loading
 * view id, the config key "details" and the section controllers. getSections builds five
 * controllers in a fixed order: free fields, time tracking, performed actions, time tracking with
 * work complete, and work complete. Only the last two receive mModuleId, so it must be set on the
 * holder before getSections runs for them to get a real module id.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.SectionFreeFieldsController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions.SectionPerformedActionsController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.SectionTimeTrackingController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.SectionTimeTrackingWorkCompleteController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.work_complete.SectionWorkCompleteController_;

public class SingleOrderDetailsFragmentViewHolder extends BaseSingleOrderFragmentViewHolder {

    @Override
    protected int getRootContainerId() {
        return R.id.singleOrder_fDetails_containerSV;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.singleOrder_fDetails_loading_view;
    }

    @NonNull
    @Override
    protected String getConfigTabId() {
        return "details";
    }

    @NonNull
    @Override
    protected SingleOrderFragmentSectionController[] getSections(Context context) {
        // These two controllers are created separately so the module id can be set on them before
        // they go into the array.
        SectionTimeTrackingWorkCompleteController_ timeTrackingWorkCompleteController = SectionTimeTrackingWorkCompleteController_.getInstance_(context);
        timeTrackingWorkCompleteController.setModuleId(mModuleId);
        SectionWorkCompleteController_ workCompleteController = SectionWorkCompleteController_.getInstance_(context);
        workCompleteController.setModuleId(mModuleId);
        // The base class receives the sections in the order of this array.
        return new SingleOrderFragmentSectionController[] {
                SectionFreeFieldsController_.getInstance_(context),
                SectionTimeTrackingController_.getInstance_(context),
                SectionPerformedActionsController_.getInstance_(context),
                timeTrackingWorkCompleteController,
                workCompleteController
        };
    }
}
