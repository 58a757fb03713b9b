/*
 * Supplies the header tab's layout ids, its configuration key and its section controllers to the
 * shared view-holder base. getSections builds a new array on each call, in a fixed order: title,
 * description, POI, customer, details, employees, external id. The controllers come from the
 * generated getInstance_ factories, so each one is created with the caller's Context and has its
 * annotated fields wired by the generated code. The key "header" is the same prefix the customer
 * section looks for in ConfigTab, as "header_customer".
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.customer.SectionCustomerController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description.SectionDescriptionController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.details.SectionDetailsController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees.SectionEmployeesController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.externalid.SectionExternalIdController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.SectionPoiController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.SectionTitleController_;

public class SingleOrderHeaderFragmentViewHolder extends BaseSingleOrderFragmentViewHolder {

    @Override
    protected int getRootContainerId() {
        return R.id.headerScrollView;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.singleOrder_fHeader_loading_view;
    }

    @NonNull
    @Override
    protected String getConfigTabId() {
        // Identifies this tab's ConfigTab entry. The section names checked by the controllers,
        // such as "header_customer", share this prefix.
        return "header";
    }

    @NonNull
    @Override
    protected SingleOrderFragmentSectionController[] getSections(Context context) {
        // The underscore classes are the AndroidAnnotations subclasses generated from the @EBean
        // controllers. Calling the plain classes instead would skip their @Bean and @ViewById
        // wiring.
        return new SingleOrderFragmentSectionController[]{
                SectionTitleController_.getInstance_(context),
                SectionDescriptionController_.getInstance_(context),
                SectionPoiController_.getInstance_(context),
                SectionCustomerController_.getInstance_(context),
                SectionDetailsController_.getInstance_(context),
                SectionEmployeesController_.getInstance_(context),
                SectionExternalIdController_.getInstance_(context)
        };
    }
}
