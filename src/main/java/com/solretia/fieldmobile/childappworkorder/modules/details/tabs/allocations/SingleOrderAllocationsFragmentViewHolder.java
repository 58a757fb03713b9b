/*
 * Binds the allocations tab to its layout: the list as root container, a separate loading view,
 * the "allocations" configuration entry and a single section controller.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.SectionListController_;

public class SingleOrderAllocationsFragmentViewHolder extends BaseSingleOrderFragmentViewHolder {

    @Override
    public int getRootContainerId() {
        return R.id.singleOrder_fAllocations_list;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.singleOrder_fAllocations_loadingView;
    }

    @Override
    @NonNull
    public String getConfigTabId() {
        return "allocations";
    }

    @NonNull
    @Override
    public SingleOrderFragmentSectionController[] getSections(Context context) {
        // The one-element array makes the list section the only target of every loop in the base
        // holder.
        return new SingleOrderFragmentSectionController[]{SectionListController_.getInstance_(context)};
    }
}
