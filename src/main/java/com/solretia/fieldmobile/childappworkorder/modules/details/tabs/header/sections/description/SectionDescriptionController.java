/*
 * Drives the description section of the work order header. applyConfiguration shows or hides the
 * section root. updateWithData hands the work order to DescriptionDataProvider, which reads the
 * description off the main thread and posts a WorkorderDescriptionDataRetrievedEvent.
 * onEventMainThread then writes that text into the TextView. The two view fields are bound by
 * resource name and must be set before either view method runs.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description.data.DescriptionDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description.data.WorkorderDescriptionData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description.data.WorkorderDescriptionDataRetrievedEvent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionDescriptionController extends SingleOrderFragmentSectionController {

    @Bean
    DescriptionDataProvider mDataProvider;

    @ViewById(resName = "singleOrder_fHeader_sDescription_root")
    LinearLayout rootContainer;
    @ViewById(resName = "singleOrder_fHeader_sDescription_DescriptionTV")
    TextView descriptionView;

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void applyConfiguration(final ConfigTab configTab) {
        rootContainer.setVisibility((configTab == null)
                ? View.VISIBLE
                : configTab.hasSection("header_description")
                        ? View.VISIBLE
                        : View.GONE);
    }

    @Override
    public void setViewsEnabled() {

    }

    @Override
    public void updateWithData(WorkOrderDataObject workOrder) {
        mDataProvider.provideAsync(workOrder);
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
    public void onEventMainThread(WorkorderDescriptionDataRetrievedEvent event) {
        WorkorderDescriptionData data = event.getData();
        descriptionView.setText((data == null) ? null : data.getDescription());
    }
}
