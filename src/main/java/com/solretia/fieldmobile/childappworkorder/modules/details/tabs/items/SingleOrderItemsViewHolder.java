/*
 * Configures the base view holder for the items tab: the scroll view acting as root container, the
 * loading view, the "items" configuration key and an empty section list, so no section controllers
 * are created for this tab.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;

public class SingleOrderItemsViewHolder extends BaseSingleOrderFragmentViewHolder{

    @Override
    protected int getRootContainerId() {
        return R.id.itemsScrollView;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.singleOrder_fItems_loading_view;
    }

    @NonNull
    @Override
    protected String getConfigTabId() {
        return "items";
    }

    @NonNull
    @Override
    protected SingleOrderFragmentSectionController[] getSections(Context ctx) {
        // An empty array rather than null, which keeps the @NonNull contract for callers that
        // iterate over the result.
        SingleOrderFragmentSectionController[] sections = {};
        return sections;
    }
}
