/*
 * Builds and maintains the free-field section of the order details tab. updateWithData asks the
 * data provider to load fields; the SectionFreeFieldsDataRetrievedEvent that follows clears both
 * columns, builds one view per known field type, links text and number fields for keyboard Next
 * navigation and applies editability. Value changes arrive as events on the main thread, update
 * the matching view found by its id tag and are written to the database on a background thread.
 * The focused and scrolled-to views are tracked by tag, so saveState and restoreState can bring
 * focus back after the next rebuild.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.model.enums.FreeFieldType;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.CustomDateFieldValueChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.SingleOrderDetailsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.BaseCustomFreeField;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.CustomFreeFieldTypeDateLayout;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.CustomFreeFieldTypeNumberLayout;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.CustomFreeFieldTypeTextLayout;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.events.FreeFieldDropDownValueSelectedEventDate;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.events.FreeFieldDropDownValueSelectedEventNumber;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.events.FreeFieldDropDownValueSelectedEventText;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.data.SectionFreeFieldsData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.data.SectionFreeFieldsDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.data.SectionFreeFieldsDataRetrievedEvent;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionFreeFieldsController extends SingleOrderFragmentSectionController implements OnCustomFreeFieldFocusedListener {

    @Bean SectionFreeFieldsDataProvider mDataProvider;
    @Bean ConfigurationHandler mConfigurationHandler;
    @ViewById(resName = "singleOrder_fDetails_sFreeFields_LeftContainerLL") LinearLayout sFreeFields_LeftContainer;
    @ViewById(resName = "singleOrder_fDetails_sFreeFields_RightContainerLL") LinearLayout sFreeFields_RightContainer;
    @ViewById(resName = "singleOrder_fDetails_sFreeFields_root") View sFreeFields_Root;
    @ViewById(resName = "freeFieldsHeader") TextView sFreeFields_Header;

    /**
     * Tag of the last focused view, recorded by onViewFocused or read from the bundle; cleared
     * once updateViewWithFocus uses it.
     */
    @Nullable
    private String mViewWithFocusTag;

    @Nullable
    private String mViewToScrollToTag;
    /**
     * Set by restoreState so that only the next rebuild of the field views reapplies focus and
     * scroll, then reset.
     */
    private boolean mIsRestoringState;

    private SectionFreeFieldsData mData;
    /**
     * Views in build order; a field's position here is what other fields store as their next focus
     * position and what FreeFieldOnEditorActionListener indexes.
     */
    private ArrayList<BaseCustomFreeField> sFreeFields_FreeFieldsList;

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setViewsEnabled() {
        SectionFreeFieldsData data = mData;
        // Before data has arrived, or when no field was built, there is nothing to update.
        if (data == null || sFreeFields_FreeFieldsList == null || sFreeFields_FreeFieldsList.isEmpty())
            return;

        for (BaseCustomFreeField field : sFreeFields_FreeFieldsList) {
            // A field is editable only when the whole data set is editable and its own read-only
            // flag is not 1.
            field.setEditable(data.isEditable() && !isReadOnly(field));
        }
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void applyConfiguration(ConfigTab configTab) {
        ConfigurationHandler configurationHandler = mConfigurationHandler;
        // This only shows the section; hiding it is done in addCustomFieldsToView when there are
        // no fields or the tab lacks the section.
        if (configurationHandler.isSectionAvailable("free fields")) {
            sFreeFields_Root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateWithData(WorkOrderDataObject order) {
        // Returns at once; the fields arrive later through the SectionFreeFieldsDataRetrievedEvent
        // handler.
        mDataProvider.provideAsync(order);
    }

    @Override
    public boolean needsToReceiveEvents() {
        return true;
    }

    @Override
    public void saveState(Bundle outState) {
        // Only non-null tags are written, so a missing key reads back as null in restoreState.
        if (mViewToScrollToTag != null) {
            outState.putString("WorkOrder_SingleOrderTabs_Details_ViewToScrollToTag", mViewToScrollToTag);
        }
        if (mViewWithFocusTag != null) {
            outState.putString("WorkOrder_SingleOrderTabs_Details_ViewWithFocusTag", mViewWithFocusTag);
        }
    }

    @Override
    public void restoreState(Bundle inState) {
        mViewWithFocusTag = inState.getString("WorkOrder_SingleOrderTabs_Details_ViewWithFocusTag");
        mViewToScrollToTag = inState.getString("WorkOrder_SingleOrderTabs_Details_ViewToScrollToTag");
        // The tags are not applied here because the views do not exist yet; the flag defers that
        // to addCustomFieldsToView.
        mIsRestoringState = true;
    }

    private void addCustomFieldsToView(List<CustomFieldDataObject> customFields, boolean fromDd) {
        // A new list replaces the old one on every rebuild; the listener below shares this
        // instance.
        sFreeFields_FreeFieldsList = new ArrayList<>(customFields == null ? 0 : customFields.size());
        BaseCustomFreeField buildFreeField;
        BaseCustomFreeField lastFocusableField = null;
        // Built before the early return, so an empty section still gets a fresh empty list and
        // listener.
        TextView.OnEditorActionListener onEditorActionListener = new FreeFieldOnEditorActionListener((SingleOrderDetailsFragment) mOwner,
                        sFreeFields_FreeFieldsList);
        // The section is hidden when there are no fields, or when a configuration tab is set but
        // has no free fields section.
        if (customFields == null || customFields.isEmpty() || (mConfigTab != null && mConfigTab.getSection("free fields") == null)) {
            sFreeFields_Root.setVisibility(View.GONE);
            return;
        }
        sFreeFields_Root.setVisibility(View.VISIBLE);
        for (int i = 0; i < customFields.size(); i++) {
            buildFreeField = buildFreeField(customFields.get(i));
            // Unknown field types produce null and are skipped; they are not added to the list but
            // still use up an index i, which affects the column choice below.
            if (buildFreeField == null)
                continue;
            boolean readOnly = isReadOnly(buildFreeField);
            buildFreeField.setReadOnly(readOnly);
            boolean dropDown = isDropDown(buildFreeField);
            buildFreeField.setDropDown(dropDown);
            buildFreeField.setEditable(isFreeFieldEditable(fromDd, buildFreeField));
            // Date fields get no action listener and take no part in Next navigation.
            boolean setOnEditorActionListener = !(buildFreeField instanceof CustomFreeFieldTypeDateLayout);
            if (setOnEditorActionListener) {
                buildFreeField.setOnEditorActionListener(onEditorActionListener);
                // Only fields that are neither read-only nor drop-down join the Next chain. The
                // previous such field is pointed at the current list size, which is the index this
                // field is about to get. Example: text at 0, read-only number at 1, text at 2:
                // when the third is built the size is 2, so the field at 0 gets next position 2.
                if (!readOnly && !dropDown) {
                    if (lastFocusableField != null) {
                        lastFocusableField.setNextFocusPosition(sFreeFields_FreeFieldsList.size());
                    }
                    lastFocusableField = buildFreeField;
                }
            }
            buildFreeField.setLabelText(customFields.get(i).getFieldName());
            sFreeFields_FreeFieldsList.add(buildFreeField);
            // Fields alternate by their index in customFields: 0, 2, 4 go left and 1, 3, 5 go
            // right.
            if (i % 2 == 0) {
                sFreeFields_LeftContainer.addView(buildFreeField);
            } else {
                sFreeFields_RightContainer.addView(buildFreeField);
            }
        }
        // Focus and scroll are restored only after a restoreState, and only on the first rebuild
        // after it.
        if (mIsRestoringState) {
            mIsRestoringState = false;
            updateViewWithFocus();
        }

    }

    /**
     * fromDd is the data set's editable flag as passed by the data event handler.
     */
    public boolean isFreeFieldEditable(boolean fromDd, BaseCustomFreeField buildFreeField) {
        return fromDd && !isReadOnly(buildFreeField);
    }

    public boolean isReadOnly(BaseCustomFreeField buildFreeField) {
        // A null flag counts as 0; only the value 1 marks the field read-only.
        Integer readOnly = buildFreeField.getDataObject().getReadOnly() == null ? 0 : buildFreeField.getDataObject().getReadOnly();
        return (readOnly.intValue() == 1);
    }

    public boolean isDropDown(BaseCustomFreeField buildFreeField) {
        // Same rule as isReadOnly: null counts as 0 and only 1 means drop-down.
        Integer isDropDown = buildFreeField.getDataObject().getDropDown() == null ? 0 : buildFreeField.getDataObject().getDropDown();
        return isDropDown.intValue() == 1;
    }

    private void updateViewWithFocus() {


        if (mViewWithFocusTag != null) {
            View viewWithFocus = sFreeFields_Root.findViewWithTag(mViewWithFocusTag);
            if (viewWithFocus != null) {
                // Only an EditText gets focus back; the caret goes to the end of its text and the
                // keyboard is shown.
                if (viewWithFocus instanceof EditText) {
                    viewWithFocus.requestFocus();
                    ((EditText) viewWithFocus).setSelection(((EditText)viewWithFocus).getText().length());
                    DeviceUtil.showKeyboard(viewWithFocus);
                }
            }

            // The tag is cleared even when no view carries it, so a stale tag is never retried.
            mViewWithFocusTag = null;
        }

        if (mViewToScrollToTag != null) {
            View viewToScrollTo = sFreeFields_Root.findViewWithTag(mViewToScrollToTag);
            if (viewToScrollTo != null) {
                // Scrolling is delegated to the owning fragment.
                mOwner.scrollToView(viewToScrollTo);
            }

            mViewToScrollToTag = null;
        }
    }

    public void onEventMainThread(FreeFieldDropDownValueSelectedEventDate e) {
        // The event carries the date as text; it is converted to a calendar for the background
        // write, while the view gets the text directly.
        updateFreeFieldDateValue(e.getId(), (GregorianCalendar)DateTimeHelper.getFreeFieldDateCalendar(e.getValue()));
        String tag = String.valueOf(e.getId());
        // Field views are tagged with the field id as a string; the cast expects the view found
        // for a date event to be a date layout.
        CustomFreeFieldTypeDateLayout view = (CustomFreeFieldTypeDateLayout)sFreeFields_Root.findViewWithTag(tag);
        if (view != null) {
            view.setDateValue(e.getValue());
        }
    }

    public void onEventMainThread(FreeFieldDropDownValueSelectedEventNumber e) {
        updateFreeFieldValue(e.getId(), e.getValue());
        String tag = String.valueOf(e.getId());
        // Number and text events look up an AutoCompleteTextView by the same id tag and copy the
        // chosen value into it.
        AutoCompleteTextView view = (AutoCompleteTextView)sFreeFields_Root.findViewWithTag(tag);
        if (view != null) {
            view.setText(e.getValue());
        }
    }

    public void onEventMainThread(FreeFieldDropDownValueSelectedEventText e) {
        updateFreeFieldValue(e.getId(), e.getValue());
        String tag = String.valueOf(e.getId());
        AutoCompleteTextView view = (AutoCompleteTextView)sFreeFields_Root.findViewWithTag(tag);
        if (view != null) {
            view.setText(e.getValue());
        }
    }

    @Nullable
    private BaseCustomFreeField buildFreeField(CustomFieldDataObject field) {

        BaseCustomFreeField toReturnBaseFreeField = null;
        // The field type id selects the view class; a type matching none of the three leaves the
        // result null.
        if (field.getFieldType() == FreeFieldType.NUMERIC.getTypeId()) {
            toReturnBaseFreeField = new CustomFreeFieldTypeNumberLayout(mOwner.getActivity(), field.getId());
            ((CustomFreeFieldTypeNumberLayout) toReturnBaseFreeField).
                    setEventToPostOnValueChanged(new FreeFieldDropDownValueSelectedEventNumber(field.getId()));
            try {
                // A null stored value leaves the number view empty; a value that is not an
                // integer, such as "3.5", is logged and the field is still built without a value.
                if (field.getFieldValue() != null) {
                    int fieldValue = Integer.parseInt(field.getFieldValue());
                    ((CustomFreeFieldTypeNumberLayout) toReturnBaseFreeField).setValueNumber(fieldValue);
                }
            } catch (Exception e) {
                WorkOrderLogger.logException("ProcessData", "Could not parse NUMERIC field value " + field.getFieldValue() + ". " + Log.getStackTraceString(e));
            }
            ((CustomFreeFieldTypeNumberLayout) toReturnBaseFreeField).setOnCustomFreeFieldFocusedListener(this);
        } else if (field.getFieldType() == FreeFieldType.TEXT.getTypeId()) {
            toReturnBaseFreeField = new CustomFreeFieldTypeTextLayout(mOwner.getActivity(), field.getId());
            ((CustomFreeFieldTypeTextLayout) toReturnBaseFreeField).setValueText(field.getFieldValue());
            ((CustomFreeFieldTypeTextLayout) toReturnBaseFreeField).setOnCustomFreeFieldFocusedListener(this);
            ((CustomFreeFieldTypeTextLayout) toReturnBaseFreeField).setEventToPostOnValueChanged(new FreeFieldDropDownValueSelectedEventText(field.getId()));
        } else if (field.getFieldType() == FreeFieldType.DATE.getTypeId()) {
            // Date fields post two event types, a CustomDateFieldValueChangedEvent and a drop-down
            // date event, each handled in this class.
            toReturnBaseFreeField = new CustomFreeFieldTypeDateLayout(mOwner.getActivity(), field.getId());
            ((CustomFreeFieldTypeDateLayout) toReturnBaseFreeField).setEventToPost(new CustomDateFieldValueChangedEvent(field.getId()));
            ((CustomFreeFieldTypeDateLayout) toReturnBaseFreeField).setEventToPostOnValueChanged(new FreeFieldDropDownValueSelectedEventDate(field.getId()));
            ((CustomFreeFieldTypeDateLayout) toReturnBaseFreeField).setDateValue(field.getFieldValue());

        }
        if (toReturnBaseFreeField != null) {
            // The data object is attached before returning because isReadOnly and isDropDown read
            // it right after.
            toReturnBaseFreeField.setDataObject(field);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            toReturnBaseFreeField.setLayoutParams(layoutParams);
            toReturnBaseFreeField.setOrientation(LinearLayout.VERTICAL);
            // The spacing dimension is cut to whole pixels and applied as top and bottom padding.
            int dimension = (int) mOwner.getResources().getDimension(R.dimen.workorder_single_order_tab_spacing);
            toReturnBaseFreeField.setPadding(0, dimension, 0, dimension);

            return toReturnBaseFreeField;
        }

        return null;
    }

    private void removeAllFreeFieldViews() {
        // The null checks cover containers that have not been bound yet.
        if (sFreeFields_LeftContainer != null) {
            sFreeFields_LeftContainer.removeAllViews();
        }
        if (sFreeFields_RightContainer != null) {
            sFreeFields_RightContainer.removeAllViews();
        }
    }

    /**
     * Every data delivery rebuilds the section from scratch; with null data the section is hidden
     * and the field list stays empty.
     */
    public void onEventMainThread(SectionFreeFieldsDataRetrievedEvent event) {
        SectionFreeFieldsData data = event.getData();
        mData = data;
        removeAllFreeFieldViews();
        if (data != null) {
            addCustomFieldsToView(data.getCustomFields(), data.isEditable());
        } else {
            addCustomFieldsToView(null, false);
        }
        // Applied after the build so each field's editability matches the current data.
        setViewsEnabled();
    }

    public void onEventMainThread(CustomDateFieldValueChangedEvent event) {
        // Persists the new date in the background and shows it in the date view tagged with the
        // field id.
        updateFreeFieldDateValue(event.getId(), event.getCalendar());
        String tag = String.valueOf(event.getId());
        CustomFreeFieldTypeDateLayout view = (CustomFreeFieldTypeDateLayout)sFreeFields_Root.findViewWithTag(tag);
        if (view != null) {
            view.setDateValue(event.getCalendar());
        }
    }

    /**
     * Runs on a background thread; an SQLException from the write is logged and the view keeps the
     * new value.
     */
    @Background
    void updateFreeFieldDateValue(int id, GregorianCalendar calendar) {
        try {
			String newValue = DateTimeHelper.getFreeFieldDateFormattedDate(calendar);
            WorkOrderDatabaseManager_.getInstance_(mOwner.getActivity()).setFreeFieldValue(id, newValue);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            WorkOrderLogger.logException("ProcessData", ex);
        }
	}

    @Background
	void updateFreeFieldValue(int id, String newValue) {
        try {
            WorkOrderDatabaseManager_.getInstance_(mOwner.getActivity()).
                    setFreeFieldValue(id, newValue.equals("None") ? "" : newValue);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            WorkOrderLogger.logException("ProcessData", ex);
        }
	}

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void onViewFocused(View viewWithFocus, View viewToScrollTo) {
        // Ignored while the fragment is not attached, so no tags change then; the recorded tags
        // are what saveState persists.
        if (mOwner.isAdded()) {
            mViewWithFocusTag = viewWithFocus == null ? null : (String)viewWithFocus.getTag();
            mViewToScrollToTag = viewToScrollTo == null ? null : (String)viewToScrollTo.getTag();
            if (viewToScrollTo != null) {
                mOwner.scrollToView(viewToScrollTo);
            }
        }
    }

}
