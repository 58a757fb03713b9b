/*
 * Header section controller that shows the work order's external id. updateWithData hands the work
 * order to ExternalIdDataProvider, which answers later with a
 * WorkorderOtherInfoDataRetrievedEvent. onEventMainThread then writes the id into the TextView.
 * Views are bound by resource name before use.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.externalid;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionExternalIdController extends SingleOrderFragmentSectionController {
    @Bean
    ExternalIdDataProvider mDataProvider;

    @ViewById(resName = "singleOrder_fHeader_sExternalId_root")
    LinearLayout rootContainer;
    @ViewById(resName = "singleOrder_fHeader_sExternalId_WorkorderExternalId")
    TextView workorderExternalID;

    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void applyConfiguration(ConfigTab configTab) {
        // The section is made visible for any configTab, null included, whereas the POI section
        // consults the configuration.
        rootContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setViewsEnabled() {

    }

    @Override
    public void updateWithData(WorkOrderDataObject workorder) {
        mDataProvider.provideAsync(workorder);
    }

    @Override
    public boolean needsToReceiveEvents() {
        return true;
    }

    @Override
    public void saveState(Bundle outState) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WorkorderOtherInfoDataRetrievedEvent event) {
        WorkorderOtherInfo data = event.getWorkorderOtherInfo();

        // A null id shows " - "; any non-null value is shown as is.
        workorderExternalID.setText(data.getWorkorderExternalID() != null
                ? data.getWorkorderExternalID() : " - ");
    }
}
