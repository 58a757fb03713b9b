/*
 * Drives the performed-actions section of the details tab. It requests data asynchronously, fills
 * and enables one text field when the data event arrives on the main thread, and writes each edit
 * straight to the database. Control runs from updateWithData to the provider, then to the
 * retrieved event and onEventMainThread, then to setup, enablement and focus restoration. mData is
 * the shared state, and until it arrives, enablement and text-change handling do nothing. The
 * focused field's tag survives saveState and restoreState, so focus and keyboard return after the
 * next data load.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.StringHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.PerformedActionsChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions.data.SectionPerformedActionsData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions.data.SectionPerformedActionsDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions.data.SectionPerformedActionsDataRetrievedEvent;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionPerformedActionsController extends SingleOrderFragmentSectionController
{
    @ViewById(resName = "sectionPerformedActions")
    View sPerformedActions_Root;
    @ViewById(resName = "performedActionsHeader")
    TextView sPerformedActions_Header;
    @ViewById(resName = "workorderDetailsPerformedActions")
    EditText sPerformedActions_EditText;

    @Bean
    SectionPerformedActionsDataProvider mDataProvider;
    @Bean
    ConfigurationHandler mConfigurationHandler;
    /**
     * Null until the first data event; every method that reads it checks for null first.
     */
    private SectionPerformedActionsData mData;
    /**
     * Last text loaded from or written to the database; edits are compared against it so unchanged
     * text is not written again.
     */
    private String mStoredPerformedActions;
    @Nullable
    private String mViewWithFocusTag;

    /**
     * Focusable, touch-focusable and enabled all follow the same flag, so the field is either
     * fully usable or none of the three. Does nothing before data arrives.
     */
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void setViewsEnabled()
    {
        if (mData != null) {
            sPerformedActions_EditText.setFocusable(mData.isEditable());
            sPerformedActions_EditText.setFocusableInTouchMode(mData.isEditable());
            sPerformedActions_EditText.setEnabled(mData.isEditable());
        }
    }

    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void applyConfiguration(ConfigTab configTab) {
        // The root is only ever made visible here; when the section is unavailable its current
        // visibility is left untouched.
        if(mConfigurationHandler.isSectionAvailable("performed actions")){
            sPerformedActions_Root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateWithData(WorkOrderDataObject workorder)
    {
        // Returns immediately; the result arrives later through onEventMainThread.
        mDataProvider.provideAsync(workorder);
    }

    @Override
    public boolean needsToReceiveEvents()
    {
        // Always true, because this section only gets its data through the retrieved event.
        return true;
    }

    @Override
    public void saveState(Bundle outState)
    {
        // Nothing is written when no field has focus, so a later restoreState reads null for this
        // key.
        if (mViewWithFocusTag != null) {
            outState.putString("WorkOrder_SingleOrderTabs_Details_ViewWithFocusTag", mViewWithFocusTag);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState)
    {
        // Overwrites the current tag, with null if the key is absent; the next data event consumes
        // it.
        mViewWithFocusTag = savedInstanceState.getString("WorkOrder_SingleOrderTabs_Details_ViewWithFocusTag");
    }

    private void setupPerformedActions()
    {
        if (mData != null) {
            // Recorded before setText because the text watcher fires during setText; with equal
            // strings the change handler skips the database write.
            mStoredPerformedActions = mData.getPerformedActions();
            sPerformedActions_EditText.setText(mData.getPerformedActions());
            sPerformedActions_EditText.setFocusable(mData.isEditable());
            sPerformedActions_EditText.setFocusableInTouchMode(mData.isEditable());
            sPerformedActions_EditText.setEnabled(mData.isEditable());
            // setOnFocusChangeListener replaces the previous listener, so repeated data events do
            // not stack listeners.
            sPerformedActions_EditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus) {
                        // The tag is whatever the layout assigned to the view, possibly null, in
                        // which case nothing is saved later.
                        mViewWithFocusTag = (String) v.getTag();
                        // Keeps the newly focused field visible, for example when the keyboard
                        // opens.
                        mOwner.scrollToView(v);
                    }
                    else {
                        // Losing focus clears the tag, so only a field that still has focus is
                        // restored after recreation.
                        mViewWithFocusTag = null;
                    }
                }
            });
        }
    }

    /**
     * Order matters. Text, stored copy and listener are set first, then enablement is reapplied,
     * and only then is saved focus restored, so focus lands on a filled and enabled field.
     */
    public void onEventMainThread(SectionPerformedActionsDataRetrievedEvent event){
        mData = event.getData();
        setupPerformedActions();
        setViewsEnabled();
        updateViewWithFocus();
    }

    @AfterTextChange(resName = "workorderDetailsPerformedActions")
    void afterPerformedActionsTextChange(Editable text, TextView textView)
    {
        // Runs on every change, including the setText in setupPerformedActions, which is why the
        // stored-value check matters.
        String newValue = text.toString();

        if (mData != null) {
            // Skips the write when the text equals the last stored value, as happens on the setText in
            // setupPerformedActions.
            if (StringHelper.distinct(mStoredPerformedActions, newValue)) {
                try {
                    // Writes synchronously on the caller's thread through a fresh manager for the
                    // owner's activity.
                    WorkOrderDatabaseManager_.getInstance_(mOwner.getActivity()).updatePerformedActions(mData.getExternalId(),
                        newValue);
                    // Updated only after the write succeeds, so a failed write leaves the old
                    // value to compare against and the next edit retries.
                    mStoredPerformedActions = newValue;
                    // Lets other parts of the details screen learn the new text without querying
                    // the database.
                    EventBus.getDefault().post(new PerformedActionsChangedEvent(newValue));
                }
                catch (SQLException e) {
                    // Failure is only logged; the field keeps the user's text while the stored
                    // copy still holds the previous value.
                    WorkOrderLogger.logException("UpdateView", e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Finds the saved tag under the section root and refocuses only an EditText, moving the cursor
     * to the end and showing the keyboard. For text "Replaced pump" the selection goes to 13. The
     * tag is cleared whether or not a view matched, so restoration happens at most once per saved
     * state.
     */
    private void updateViewWithFocus()
    {
        if (mViewWithFocusTag != null) {
            View viewWithFocus = sPerformedActions_Root.findViewWithTag(mViewWithFocusTag);
            if (viewWithFocus != null && viewWithFocus instanceof EditText) {
                viewWithFocus.requestFocus();
                ((EditText) viewWithFocus).setSelection(((EditText) viewWithFocus).getText().length());
                DeviceUtil.showKeyboard(viewWithFocus);
            }
            mViewWithFocusTag = null;
        }
    }
}
