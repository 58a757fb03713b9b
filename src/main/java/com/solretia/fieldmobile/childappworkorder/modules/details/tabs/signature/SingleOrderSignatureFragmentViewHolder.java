/*
 * Configures the base view holder for the signature tab: its scroll container, loading view and
 * "signature" configuration key. getSections builds a check-section controller and a
 * signing-section controller for the given context and returns them with the check controller
 * first. Only the check controller receives the module id.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.SectionCheckController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.SectionCheckController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.SectionSignController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.SectionSignController_;

public class SingleOrderSignatureFragmentViewHolder extends BaseSingleOrderFragmentViewHolder{

    @Override
    protected int getRootContainerId() {
        return R.id.singleOrder_fSignature_containerSV;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.singleOrder_fSignature_loading_view;
    }

    @NonNull
    @Override
    protected String getConfigTabId() {
        return "signature";
    }

    @NonNull
    @Override
    protected SingleOrderFragmentSectionController[] getSections(Context ctx) {

        SectionSignController sectionSignController = SectionSignController_.getInstance_(ctx);
        SectionCheckController sectionCheckController = SectionCheckController_.getInstance_(ctx);
        // mModuleId comes from the base view holder; only the check section is given it, while the
        // signing controller is used as created.
        sectionCheckController.setModuleId(mModuleId);

        SingleOrderFragmentSectionController[] sections = {
                //check sections
                sectionCheckController,
                //signature section
                sectionSignController,
        };

        return sections;
    }
}
