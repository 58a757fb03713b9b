/*
 * Controller for the customer block of the header tab, which fills five text views with customer
 * and contact details. updateWithData only passes the work order to CustomerDataProvider. The text
 * arrives later in a WorkorderCustomerDataRetrievedEvent and is written on the main thread. The
 * configuration decides whether the block is shown. The section keeps no state of its own and is
 * refilled on each update.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.customer;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.customer.data.CustomerDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.customer.data.WorkorderCustomerData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.customer.data.WorkorderCustomerDataRetrievedEvent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionCustomerController extends SingleOrderFragmentSectionController {
    @ViewById(resName = "singleOrder_fHeader_sCustomer_ContactInfoTV")
    TextView contactInfo;
    @ViewById(resName = "singleOrder_fHeader_sCustomer_root")
    LinearLayout rootContainer;
    @ViewById(resName = "singleOrder_fHeader_sCustomer_ContactEmailTV")
    TextView contactEmail;
    @ViewById(resName = "singleOrder_fHeader_sCustomer_ContactPhoneTV")
    TextView contactPhone;
    @ViewById(resName = "singleOrder_fHeader_sCustomer_ContactNameTV")
    TextView contactName;
    @ViewById(resName = "singleOrder_fHeader_sCustomer_CustomerNameTV")
    TextView customerName;

    /**
     * Injected by the generated subclass. It produces the event handled at the end of this class.
     */
    @Bean
    CustomerDataProvider mDataProvider;

    @Override
    public void setViewsEnabled() {
    }

    @Override
    public void updateWithData(WorkOrderDataObject workorder) {
        // Returns at once without touching the views. They change only when the retrieved event is
        // handled.
        mDataProvider.provideAsync(workorder);
    }

    @Override
    public boolean needsToReceiveEvents() {
        // Opts in to event delivery, which the event handler below depends on to show any data.
        return true;
    }

    @Override
    public void saveState(Bundle outState) {
        // do nothing
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // do nothing
    }

    @MainThread
    @Override
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void applyConfiguration(ConfigTab configTab) {
        // A null config shows the block. With a config present, a tab that lacks "header_customer"
        // hides it with GONE, so it takes no space.
        rootContainer.setVisibility((null == configTab || configTab.hasSection("header_customer")) ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("unused") // event
    public void onEventMainThread(WorkorderCustomerDataRetrievedEvent event) {
        final WorkorderCustomerData data = event.getData();
        customerName.setText(data.getCustomerName());
        contactName.setText(data.getContactName());
        contactPhone.setText(data.getContactPhoneNumber());
        contactEmail.setText(data.getContactEmail());
        contactInfo.setText(data.getContactInfo());
    }
}
