/*
 * Drives the details and project parts of the work order header. applyConfiguration sets the
 * visibility of an outer root and two inner containers from the tab configuration. updateWithData
 * passes the work order to DetailsDataProvider, whose posted event comes back to
 * onEventMainThread. That handler fills seven text views and sets the label color swatch. All
 * eleven view fields are bound by resource name and must be set before applyConfiguration runs or
 * an event arrives.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.details;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.details.data.DetailsDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.details.data.WorkorderDetailsData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.details.data.WorkorderDetailsDataRetrievedEvent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionDetailsController extends SingleOrderFragmentSectionController {

    @Bean
    DetailsDataProvider mDataProvider;

    @ViewById(resName = "singleOrder_fHeader_sDetails_detailsRoot")
    LinearLayout detailsRootContainer;
    @ViewById(resName = "singleOrder_fHeader_sDetails_projectRoot")
    LinearLayout projectRootContainer;
    @ViewById(resName = "singleOrder_fHeader_sDetails_detailsProjRoot")
    LinearLayout rootContainer;
    @ViewById(resName = "singleOrder_fHeader_sDetails_PriorityTV")
    TextView priority;
    @ViewById(resName = "singleOrder_fHeader_sDetails_StatusTV")
    TextView status;
    @ViewById(resName = "singleOrder_fHeader_sDetails_ProjectNrTV")
    TextView projNo;
    @ViewById(resName = "singleOrder_fHeader_sDetails_LabelColorTV")
    TextView labelColor;
    @ViewById(resName = "singleOrder_fHeader_sDetails_TypeTV")
    TextView type;
    @ViewById(resName = "singleOrder_fHeader_sDetails_LabelTV")
    TextView label;
    @ViewById(resName = "singleOrder_fHeader_sDetails_SubtypeTV")
    TextView subtype;
    @ViewById(resName = "singleOrder_fHeader_sDetails_ProjectTV")
    TextView project;

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void applyConfiguration(final ConfigTab configTab) {
        // With no configuration both inner containers are made visible, and rootContainer is left
        // in whatever state it already had.
        if (configTab == null) {
            detailsRootContainer.setVisibility(View.VISIBLE);
            projectRootContainer.setVisibility(View.VISIBLE);
        } else {
            final boolean isConfiguredDetails =
                    configTab.hasSection("header_details");
            final boolean isConfiguredProject =
                    configTab.hasSection("header_project");
            // Example: a tab listing header_details but not header_project shows rootContainer and
            // detailsRootContainer and hides projectRootContainer. A tab listing neither hides
            // only rootContainer and leaves the inner containers as they were.
            if (isConfiguredDetails || isConfiguredProject) {
                rootContainer.setVisibility(View.VISIBLE);
                detailsRootContainer.setVisibility(isConfiguredDetails
                        ? View.VISIBLE
                        : View.GONE);
                projectRootContainer.setVisibility(isConfiguredProject
                        ? View.VISIBLE
                        : View.GONE);
            } else {
                rootContainer.setVisibility(View.GONE);
            }
        }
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
    public void onEventMainThread(WorkorderDetailsDataRetrievedEvent event) {
        WorkorderDetailsData data = event.getData();
        if (data != null) {
            // String.valueOf turns the priority into text before it is set.
            priority.setText(String.valueOf(data.getWorkOrderPriority()));
            type.setText(data.getWorkOrderTypeName());
            subtype.setText(data.getWorkOrderSubtypeName());
            status.setText(data.getWorkOrderStatusName());
            projNo.setText(data.getProjectNumber());
            project.setText(data.getProjectName());
            label.setText(data.getLabelName());
            // Any int other than -1 is used directly as an ARGB background color.
            int labelClr = data.getLabelColor();
            // -1 means no color, so the default label color resource, read through the root
            // container's context, is used instead. The same int is opaque white 0xFFFFFFFF, so a
            // stored white also gets the default.
            if (labelClr == -1) {
                labelClr =
                        rootContainer.getContext().getResources().getColor(R.color.workorder_tabs_header_label_default_color);
            }
            labelColor.setBackgroundColor(labelClr);
        }
    }
}
