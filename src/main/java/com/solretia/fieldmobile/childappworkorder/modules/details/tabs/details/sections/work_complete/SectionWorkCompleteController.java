/*
 * Drives the work-complete checkbox section of a work order's details tab. updateWithData hands
 * the order to the data provider, whose background work ends in a
 * SectionWorkCompleteDataRetrievedEvent; onEventMainThread stores it in mData, then sets the box's
 * checked state, enabled state and label. A tap on the surrounding row toggles the box, and each
 * checked change refreshes the label and, once mData exists, saves the flag through the data
 * controller.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.work_complete;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionWorkCompleteData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionWorkCompleteDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionWorkCompleteDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionWorkCompleteDataRetrievedEvent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionWorkCompleteController extends SingleOrderFragmentSectionController {

    @ViewById(resName = "singleOrder_fDetails_workComplete_Container")
    View sWorkComplete_Root;
    @ViewById(resName = "singleOrder_fDetails_workComplete_WorkCompleteCB")
    CheckBox sWorkComplete_CheckBox;
    @ViewById(resName = "singleOrder_fDetails_workComplete_WorkCompleteLinearLayout")
    View sWorkComplete_Layout;
    @ViewById(resName = "workCompleteHeader")
    TextView sWorkComplete_Header;
    @Bean
    SectionWorkCompleteDataProvider mDataProvider;
    @Bean
    SectionWorkCompleteDataController mDataController;
    @Bean
    ConfigurationHandler mConfigurationHandler;

    /**
     * Latest provider data; null until the first retrieved event, and while null, checked changes
     * are not saved and setViewsEnabled disables the controls.
     */
    private SectionWorkCompleteData mData;
    private int mResId;
    /**
     * Module name from setModuleId; a value containing "police" selects the secondary header
     * label.
     */
    private String mModuleId;

    @Click(resName = "singleOrder_fDetails_workComplete_WorkCompleteLinearLayout")
    void onWorkCompleteLayoutClicked() {

        // Flipping the box fires onWorkCompleteCheckedChange, so a tap on the row takes the same
        // save path as a tap on the box.
        sWorkComplete_CheckBox.setChecked(!sWorkComplete_CheckBox.isChecked());

    }

    @CheckedChange(resName = "singleOrder_fDetails_workComplete_WorkCompleteCB")
    void onWorkCompleteCheckedChange(boolean isChecked, CompoundButton checkBox) {

        updateWorkCompleteCheckboxText();

        // Before the first data load only the label changes, since there is no external id to save
        // against.
        if (mData != null)
            mDataController.setWorkCompleted(mData.getExternalId(), isChecked);
    }

    @AfterInject
    void init() {
        mResId = (mModuleId != null && mModuleId.contains("police")) ? R.string.workorder_secondary_txt_details_section_time_tracking_label_work_complete :
                R.string.workorder_txt_details_section_time_tracking_label_work_complete;
    }

    @Override
    public void applyConfiguration(final ConfigTab configTab) {

        // Only ever shows the section; when the handler reports it unavailable, visibility stays
        // as the layout defines it.
        if (mConfigurationHandler.isSectionAvailable("work complete")) {
            sWorkComplete_Root.setVisibility(View.VISIBLE);
        }

    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setViewsEnabled() {

        // Missing data counts as not editable, so the box and row stay disabled until data
        // arrives.
        boolean enabled = mData != null && mData.isEditable();

        sWorkComplete_CheckBox.setEnabled(enabled);
        sWorkComplete_Layout.setEnabled(enabled);

    }

    @Override
    public void updateWithData(WorkOrderDataObject workorder) {
        // Returns at once; the result arrives later through onEventMainThread.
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

    private void updateWorkCompleteCheckboxText() {

        // Skips the label update when mOwner.isAdded() is false, so resources are read only while
        // the owner reports being added.
        if (mOwner.isAdded()) {
            if (sWorkComplete_CheckBox.isChecked())
                sWorkComplete_CheckBox.setText(mOwner.getResources().getString(R.string.workorder_txt_details_section_time_tracking_work_complete_checked));
            else
                sWorkComplete_CheckBox.setText(mOwner.getResources().getString(R.string.workorder_txt_details_section_time_tracking_work_complete_not_checked));
        }

    }

    private void updateWorkCompleteCheckBox() {

        if (mData != null) {
            // The label is refreshed explicitly below because setChecked notifies the listener
            // only when the state actually changes.
            sWorkComplete_CheckBox.setChecked(mData.isWorkCompleted());
            sWorkComplete_CheckBox.setEnabled(mData.isEditable());
            sWorkComplete_Layout.setEnabled(mData.isEditable());

            updateWorkCompleteCheckboxText();
        }

    }

    public void onEventMainThread(SectionWorkCompleteDataRetrievedEvent event) {

        // Replaces any earlier data, so later saves target the external id from the most recent
        // event.
        mData = event.getData();

        updateWorkCompleteCheckBox();

        setViewsEnabled();

    }

    /**
     * Stores the module id and sets the header text that matches the module.
     *
     * @param moduleId Module name
     */
    public void setModuleId(final String moduleId) {
        mModuleId = moduleId;

        // If the header is not bound yet, only mModuleId is stored and no label is set here.
        if (sWorkComplete_Header != null) {

            final int resId;
            // Example: "police-unit" contains "police" and picks the secondary label; null or
            // "fire" picks the standard one.
            resId = (mModuleId != null && mModuleId.contains("police")) ? R.string.workorder_secondary_txt_details_section_time_tracking_label_work_complete :
                    R.string.workorder_txt_details_section_time_tracking_label_work_complete;
            sWorkComplete_Header.setText(resId);
        }
    }
}
