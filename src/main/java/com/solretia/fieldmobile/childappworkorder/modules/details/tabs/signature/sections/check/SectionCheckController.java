/*
 * Drives the "check" section of the signature tab, a read-only summary of a work order: title,
 * performed actions, time tracking, external ID, work-complete state and the allocation list.
 * updateWithData only asks the data provider to load asynchronously. The result comes back as
 * SectionCheckDataRetrievedEvent, and that handler fills every view. Allocation-related events
 * trigger an allocation-only reload, which returns as SectionCheckAllocationsRetrievedEvent and
 * rebuilds just the list. applyConfiguration sets section visibility from ConfigurationHandler and
 * the ConfigTab. The module id picks the work-complete label text.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.StringHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.HourTypeChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.PerformedActionsChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.TimeTrackingChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.WorkCompleteChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.BaseAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.HourType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.HourTypeContentType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.Section;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.events.AllocationDeletedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.events.AllocationsChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.data.SectionCheckAllocationsRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.data.SectionCheckData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.data.SectionCheckDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.data.SectionCheckDataRetrievedEvent;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionCheckController extends SingleOrderFragmentSectionController {

    /**
     * The match uses contains, not equals, so any module id that includes this substring selects
     * the secondary label.
     */
    private static final String MODULEID_POLICE = "police";


    /**
     * Root view of the whole section; applyConfiguration hides it when the tab exists but has no
     * "check" section.
     */
    @ViewById(resName = "sectionCheck")
    View mRootContainer;

    //Per Header
    @ViewById(resName = "signatureHeader")
    TextView mHeaderView;

    //Per Title
    @ViewById(resName = "signatureTitleContent")
    TextView mTitleView;

    //Per Performed Actions
    @ViewById(resName = "signaturePerformedActionsSection")
    LinearLayout mPerformedActionsContainer;

    @ViewById(resName = "signaturePerformedActionsContent")
    TextView mPerformedActionsView;

    //Per External ID
    @ViewById(resName = "signatureExternalIdSectionLabel")
    TextView mExternalIdLabel;

    @ViewById(resName = "signatureExternalIdSectionView")
    TextView mExternalIdView;

    //Per Time Tracking
    @ViewById(resName = "signatureTimeTrackingSection")
    LinearLayout mTimeTrackingContainer;

    @ViewById(resName = "signatureTimeTrackingStartDateContent")
    TextView mStartDateView;

    @ViewById(resName = "signatureTimeTrackingEndDateContent")
    TextView mEndDateView;

    @ViewById(resName = "signatureTimeTrackingStartTimeContent")
    TextView mStartTimeView;

    @ViewById(resName = "signatureTimeTrackingEndTimeContent")
    TextView mEndTimeView;

    @ViewById(resName = "signatureTimeTrackingPeriodContent")
    TextView mTimeSpentView;


    //Per Work Complete
    @ViewById(resName = "signatureWorkCompleteSection")
    LinearLayout mWorkCompleteContainer;

    @ViewById(resName = "signatureWorkCompleteLbl")
    TextView mWorkCompleteLabel;

    /**
     * Shows the checked or not-checked text chosen in updateWorkComplete.
     */
    @ViewById(resName = "signatureWorkCompleteCB")
    TextView mWorkCompleteView;


    //Per Allocations
    @ViewById(resName = "signatureAllocationsContainer")
    LinearLayout mAllocationsContainer;

    @ViewById(resName = "signatureAllocationsContent")
    LinearLayout mAllocationsContent;


    @Bean
    SectionCheckDataProvider mDataProvider;

    @Bean
    ConfigurationHandler mConfigurationHandler;

    /**
     * Set only by restoreState and passed to getLayoutInflater for every inflated allocation row.
     * It stays null until restoreState runs.
     */
    private Bundle mSavedInstanceState;
    /**
     * Set through setModuleId. A value containing MODULEID_POLICE selects the secondary
     * work-complete label.
     */
    private String mModuleId;

    @AfterInject
    void init() {
        // A fresh instance still has a null id here, so nothing happens. setModuleId applies the
        // same label choice once the label view is bound.
        if (mModuleId != null) {
            // Example: an id such as "city-police" contains "police" and gets the secondary
            // string, while "fire" gets the default one.
            int textId = mModuleId.contains(MODULEID_POLICE)
                    ? R.string.workorder_secondary_txt_signature_section_work_complete
                    : R.string.workorder_txt_signature_section_work_complete;

            mWorkCompleteLabel.setText(textId);
        }
    }

    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void applyConfiguration(ConfigTab configTab) {

        // These checks only ever set VISIBLE, never GONE. A missing section therefore keeps
        // whatever visibility the layout or an earlier call gave it. Time tracking also reveals
        // the work-complete container.
        if (mConfigurationHandler.isSectionAvailable("time tracking")) {
            mTimeTrackingContainer.setVisibility(View.VISIBLE);
            mWorkCompleteContainer.setVisibility(View.VISIBLE);
        }

        if(mConfigurationHandler.isSectionAvailable("work complete")){
            mWorkCompleteContainer.setVisibility(View.VISIBLE);
        }

        if (mConfigurationHandler.isSectionAvailable("performed actions")) {
            mPerformedActionsContainer.setVisibility(View.VISIBLE);
        }

        // A null configTab shows the section. Only a tab that exists but lacks a "check" section
        // hides it. Allocations visibility follows whether the allocations tab is available.
        if (configTab == null || configTab.getSection("check") != null) {
            mRootContainer.setVisibility(View.VISIBLE);
            mAllocationsContainer.setVisibility(mConfigurationHandler.isTabAvailable("allocations") ? View.VISIBLE : View.GONE);
        } else {
            mRootContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewsEnabled() {

    }

    @Override
    public void updateWithData(WorkOrderDataObject workorder) {
        // Returns at once; the views change only when SectionCheckDataRetrievedEvent arrives.
        mDataProvider.provideAsync(workorder);
    }

    @Override
    public boolean needsToReceiveEvents() {
        // All view updates in this controller come from events, so it must stay registered.
        return true;
    }

    @Override
    public void saveState(Bundle instanceState) {

    }

    @Override
    public void restoreState(Bundle instanceState) {
        // The bundle is kept only for inflating allocation rows; saveState writes nothing back.
        this.mSavedInstanceState = instanceState;
    }



    private void updateTitle(SectionCheckData data) {
        // Null data clears the title.
        mTitleView.setText(data == null ? null : data.getFormattedTitle());
    }

    private void updatePerformedActions(String performedActions) {
        final String actions = getPerformedActionsText(performedActions);
        mPerformedActionsView.setText(actions);
    }

    private void updateTimeTracking(SectionCheckData data) {
        if (data != null) {
            mStartDateView.setText(data.getFormattedStartDate());
            mEndDateView.setText(data.getFormattedEndDate());
            mStartTimeView.setText(data.getFormattedStartTime());
            mEndTimeView.setText(data.getFormattedEndTime());
            mTimeSpentView.setText(data.getFormattedTimeSpent());
        }
    }

    private void updateExternalId(String externalId){
        // Null or empty shows " - " with surrounding spaces, unlike the bare "-" used for
        // performed actions.
        mExternalIdView.setText(externalId == null || externalId.isEmpty() ? " - " : externalId);
    }

    private void updateWorkComplete(boolean isWorkComplete) {
        int stringId = isWorkComplete ?
                R.string.workorder_txt_details_section_time_tracking_work_complete_checked :
                R.string.workorder_txt_details_section_time_tracking_work_complete_not_checked;
        // mOwner must be attached to resolve resources, because the text comes from string
        // resources rather than a literal.
        final String text = mOwner.getResources().getString(stringId);
        mWorkCompleteView.setText(text);
    }

    private void updateAllocations(List<Section> allocationSections) {
        // Old rows are cleared first, so repeated refreshes rebuild the list instead of appending
        // duplicates.
        mAllocationsContent.removeAllViews();

        // A null or empty list yields a single placeholder view.
        if (allocationSections == null || allocationSections.isEmpty()) {
            addAllocationsListEmptyView();
        } else {
            // Each section adds a header, one row per allocation and a footer with its total.
            // Example: two sections with 3 and 1 allocations produce 2 + 4 + 2 = 8 child views.
            for (Section section : allocationSections) {
                addAllocationsHeaderView(section.getHourType());
                for (BaseAllocation data : section.getAllocations()) {
                    addAllocationView(section.getHourType().getContentType(), data);
                }
                addAllocationsFooterView(section);
            }
        }
    }

    private void addAllocationsListEmptyView() {
        // With a null parent, the layout_ attributes of the row's root are ignored, and addView
        // applies the LinearLayout's default params.
        View emptyView = mOwner.getLayoutInflater(mSavedInstanceState).inflate(R.layout.workorder_fragment_single_order_signature_allocations_empty, null);
        mAllocationsContent.addView(emptyView);
    }

    private void addAllocationsHeaderView(HourType hourType) {
        View containerView = mOwner.getLayoutInflater(mSavedInstanceState).inflate(R.layout.workorder_fragment_single_order_signature_allocations_hourtype, null);
        ((TextView) containerView.findViewById(R.id.signatureAllocationsHourTypeTitle)).setText(hourType.getName());

		Bitmap bitmap;
		// When icon bytes are present they are decoded and copied into a mutable ARGB_8888 bitmap;
		// otherwise the placeholder drawable is used.
		if (hourType.getIconBytes() != null) {
			bitmap = BitmapFactory.decodeByteArray(hourType.getIconBytes(), 0, hourType.getIconBytes().length);
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		} else {
			bitmap = BitmapFactory.decodeResource(mOwner.getActivity().getResources(), R.drawable.workorder_ic_ht_icon_placeholder);
		}
		((ImageView)containerView.findViewById(R.id.signatureAllocationsHourTypeIcon)).setImageBitmap(bitmap);
        mAllocationsContent.addView(containerView);

        // BOOLEAN hides all three column headers, and NUMERIC keeps only the amount header with a
        // type-specific label. Other types, such as TIME, keep the layout's defaults. INVISIBLE
        // keeps the header's space, so columns stay aligned with the rows.
        if (hourType.getContentType() == HourTypeContentType.BOOLEAN) {
            TextView startHeaderTextView = (TextView) containerView.findViewById(R.id.allocations_sList_startHeader);
            TextView endHeaderTextView = (TextView) containerView.findViewById(R.id.allocations_sList_endHeader);
            TextView amountHeaderTextView = (TextView) containerView.findViewById(R.id.allocations_sList_amountHeader);
            startHeaderTextView.setVisibility(View.INVISIBLE);
            endHeaderTextView.setVisibility(View.INVISIBLE);
            amountHeaderTextView.setVisibility(View.INVISIBLE);
        }

        if (hourType.getContentType() == HourTypeContentType.NUMERIC) {
            TextView startHeaderTextView = (TextView) containerView.findViewById(R.id.allocations_sList_startHeader);
            TextView endHeaderTextView = (TextView) containerView.findViewById(R.id.allocations_sList_endHeader);
            TextView amountHeaderTextView = (TextView) containerView.findViewById(R.id.allocations_sList_amountHeader);
            startHeaderTextView.setVisibility(View.INVISIBLE);
            endHeaderTextView.setVisibility(View.INVISIBLE);
            amountHeaderTextView.setVisibility(View.VISIBLE);
            amountHeaderTextView.setText(hourType.getContentType().getHeaderAmountLabelResource());
        }
    }

    private void addAllocationView(HourTypeContentType contentType, BaseAllocation data) {
        View containerView = mOwner.getLayoutInflater(mSavedInstanceState).inflate(R.layout.workorder_fragment_single_order_signature_allocations_item, null);
        ((TextView) containerView.findViewById(R.id.date)).setText(data.getFormattedDate());

        // Start and end times appear only for TIME. Amount and checkbox appear whenever the
        // allocation carries those values, whatever the content type.
        if (contentType == HourTypeContentType.TIME) {
            final TextView startTextView = (TextView) containerView.findViewById(R.id.start);
            startTextView.setVisibility(View.VISIBLE);
            startTextView.setText(data.getFormattedStartTime());

            final TextView endTextView = (TextView) containerView.findViewById(R.id.end);
            endTextView.setVisibility(View.VISIBLE);
            endTextView.setText(data.getFormattedEndTime());
        }

        if (data.getFormattedAmount() != null) {
            final TextView durationTextView = (TextView) containerView.findViewById(R.id.duration);
            durationTextView.setVisibility(View.VISIBLE);
            durationTextView.setText(data.getFormattedAmount());
        }

        // getChecked is compared with null, so a missing value leaves the checkbox hidden;
        // otherwise it is unboxed for setChecked.
        if (data.getChecked() != null) {
            final CheckBox checkedCheckBox = (CheckBox) containerView.findViewById(R.id.checkbox);
            checkedCheckBox.setVisibility(View.VISIBLE);
            checkedCheckBox.setChecked(data.getChecked());
        }

        ((TextView) containerView.findViewById(R.id.employee)).setText(data.getEmployee());
        // INVISIBLE rather than GONE keeps the note slot's width, so rows line up.
        containerView.findViewById(R.id.note).setVisibility(data.isHasNote() ? View.VISIBLE : View.INVISIBLE);
        mAllocationsContent.addView(containerView);
    }

    private void addAllocationsFooterView(Section section) {
        View containerView = mOwner.getLayoutInflater(mSavedInstanceState).inflate(R.layout.workorder_fragment_single_order_signature_allocations_footer, null);
        ((TextView) containerView.findViewById(R.id.label)).setText(section.getHourType().getContentType().getTotalLabelResource());
        ((TextView) containerView.findViewById(R.id.value)).setText(section.getFormattedTotal());
        // The footer shows the type's total label and the section's formatted total.
        mAllocationsContent.addView(containerView);
    }

    @NonNull
    private static String getPerformedActionsText(String performedActions) {
        // Null or empty becomes "-", so the view never shows blank.
        return StringHelper.isNullOrEmpty(performedActions) ? "-" : performedActions;
    }

    /**
     * Resolves a string resource by name in the app package. A blank name, or a name for which
     * getIdentifier returns 0, falls back to defaultResourceId.
     */
    private int getStringResourceIdByName(String resourceName, int defaultResourceId) {
        if(resourceName == null || resourceName.trim().isEmpty()){
            return defaultResourceId;
        }

        String packageName = mOwner.getActivity().getPackageName();
        int resourceId = mOwner.getResources().getIdentifier(resourceName, "string", packageName);
        return resourceId > 0 ? resourceId : defaultResourceId;
    }

    //region Events Handling
    public void onEventMainThread(PerformedActionsChangedEvent pe) {
        // The event carries the new text, so no reload is needed.
        updatePerformedActions(pe.getNewValue());
    }

    public void onEventMainThread(TimeTrackingChangedEvent te) {
        // A time-tracking change reloads all section data, not just the time views.
        updateWithData(te.getWorkOrder());
    }

    public void onEventMainThread(WorkCompleteChangedEvent e) {
        // Only the work-complete text changes here.
        updateWorkComplete(e.isWorkCompleted());
    }

    public void onEvent(AllocationDeletedEvent e) {
        // These three handlers touch no views; they start an allocation-only reload whose result
        // arrives as SectionCheckAllocationsRetrievedEvent.
        retrieveAllocations();
    }

    public void onEvent(AllocationsChangedEvent e) {
        retrieveAllocations();
    }

    public void onEvent(HourTypeChangedEvent e) {
        retrieveAllocations();
    }

    public void onEventMainThread(SectionCheckDataRetrievedEvent e) {
        // With null data: the title is cleared, actions show "-", the time views keep their old
        // text, the external id shows " - ", the not-checked text appears and the allocations show
        // the empty placeholder.
        SectionCheckData data = e.getData();

        updateTitle(data);
        updatePerformedActions(data == null ? null : data.getPerformedActions());
        updateTimeTracking(data);
        updateExternalId(data == null ? null : data.getExternalId());
        updateWorkComplete(data != null && data.isWorkCompleted());
        updateAllocations(data == null ? null : data.getAllocationSections());
    }

    public void onEventMainThread(SectionCheckAllocationsRetrievedEvent e) {
        // Only the allocation list is rebuilt; the other views keep their values.
        updateAllocations(e.getAllocationSections());
    }
    //endregion

    private void retrieveAllocations() {
        mDataProvider.provideAllocationsAsync();
    }

    /**
     * If the label view is not bound yet, only the id is stored and no label text is set here.
     */
    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
        if(mWorkCompleteLabel != null) {
            int textId = mModuleId.contains(MODULEID_POLICE)
                    ? R.string.workorder_secondary_txt_signature_section_work_complete
                    : R.string.workorder_txt_signature_section_work_complete;

            mWorkCompleteLabel.setText(textId);
        }
    }
}
