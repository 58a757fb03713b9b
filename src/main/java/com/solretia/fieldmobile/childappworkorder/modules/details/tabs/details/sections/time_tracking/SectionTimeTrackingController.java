/*
 * Drives the time-tracking section of the work-order details screen, and works almost entirely
 * through EventBus events. updateWithData asks the provider for data asynchronously. The reply
 * event stores mData, fills the date and time inputs, shows the time spent and applies
 * editability. After a state restore, it also scrolls once to a saved view. Each input posts its
 * own change event; the handlers write the value back into the view, combine date and time into a
 * Calendar and pass it to the data controller. A TimeTrackingChangedEvent triggers a reload. A
 * validation event either shows an error toast or posts TimeTrackingValidatedBeforeRealizeEvent.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.customviews.InputDateView;
import com.solretia.fieldmobile.childappworkorder.modules.details.customviews.InputTimeView;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.TimeTrackingChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.TimeTrackingValidatedBeforeRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.ValidateTimeTrackingBeforeRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.SingleOrderDetailsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionTimeTrackingData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionTimeTrackingDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionTimeTrackingDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionTimeTrackingDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.events.TimeTrackingDateFieldChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.events.TimeTrackingTimeFieldChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionTimeTrackingController extends SingleOrderFragmentSectionController
{
    /**
     * Receives the rebuilt start or end Calendar whenever a date or time input changes.
     */
    @Bean
    SectionTimeTrackingDataController mDataController;
    /**
     * Loads section data asynchronously; results arrive as SectionTimeTrackingDataRetrievedEvent.
     */
    @Bean
    SectionTimeTrackingDataProvider mDataProvider;
    /**
     * Consulted in applyConfiguration to decide whether the section is made visible.
     */
    @Bean
    ConfigurationHandler mConfigurationHandler;

    /** Root view of this section. */
    @ViewById(resName = "singleOrder_fDetails_sTimeTracking_Container")
    View sTimeTracking_Root;

    @ViewById(resName = "singleOrder_fDetails_sTimeTracking_FromDateCTTDV")
    InputDateView sTimeTacking_FromDate;
    @ViewById(resName = "singleOrder_fDetails_sTimeTracking_ToDateCTTDV")
    InputDateView sTimeTacking_ToDate;

    @ViewById(resName = "singleOrder_fDetails_sTimeTracking_FromTimeCTTTV")
    InputTimeView sTimeTacking_FromTime;
    @ViewById(resName = "singleOrder_fDetails_sTimeTracking_ToTimeCTTTV")
    InputTimeView sTimeTacking_ToTime;

    @ViewById(resName = "singleOrder_fDetails_sTimeTracking_TimeSpentACTV")
    AutoCompleteTextView sTimeTacking_TimeSpent;

    @ViewById(resName = "timeTrackingHeader")
    TextView sTimeTracking_Header;

    /**
     * Latest section data, null until the first retrieved event. Most methods do nothing while it
     * is null, but the two change handlers read its external id without a check, so data must have
     * arrived before an input changes.
     */
    private SectionTimeTrackingData mData;
    /**
     * Set by restoreState and cleared on the next data arrival, so the saved scroll target is
     * applied once, after the views have been filled.
     */
    private boolean mIsRestoringState;

    /**
     * Tag of the view to bring on screen after a restore; it is looked up among the tags set on
     * this section's views and cleared once scroll runs.
     */
    @Nullable
    private String mViewToScrollToTag;

    /**
     * Runs once views are bound. The tags give each input a stable key that scroll can match with
     * findViewWithTag. Each input gets its own event instance, and the FieldType inside tells the
     * shared handlers which of start or end changed.
     */
    @AfterViews
    void updateTagsAndEventsToPost()
    {
        sTimeTacking_FromDate.setTag("singleOrder_fDetails_sTimeTracking_FromDateCTTDV");
        sTimeTacking_ToDate.setTag("singleOrder_fDetails_sTimeTracking_ToDateCTTDV");

        sTimeTacking_FromTime.setTag("singleOrder_fDetails_sTimeTracking_FromTimeCTTTV");
        sTimeTacking_ToTime.setTag("singleOrder_fDetails_sTimeTracking_ToTimeCTTTV");

        sTimeTacking_FromDate.setEventToPostOnValueChanged(new TimeTrackingDateFieldChangedEvent(TimeTrackingDateFieldChangedEvent.FieldType.START_DATE));
        sTimeTacking_ToDate.setEventToPostOnValueChanged(new TimeTrackingDateFieldChangedEvent(TimeTrackingDateFieldChangedEvent.FieldType.END_DATE));

        sTimeTacking_FromTime.setEventToPostOnValueChanged(new TimeTrackingTimeFieldChangedEvent(TimeTrackingTimeFieldChangedEvent.FieldType.START_TIME));
        sTimeTacking_ToTime.setEventToPostOnValueChanged(new TimeTrackingTimeFieldChangedEvent(TimeTrackingTimeFieldChangedEvent.FieldType.END_TIME));
    }

    /**
     * Applies editability to the four date and time inputs, leaving the time-spent field
     * untouched, and is skipped until data exists. With REUSE it runs directly on the UI thread
     * and is posted there otherwise.
     */
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void setViewsEnabled()
    {
        if (mData != null)
        {
            sTimeTacking_FromDate.setEditable(mData.isEditable());
            sTimeTacking_ToDate.setEditable(mData.isEditable());

            sTimeTacking_FromTime.setEditable(mData.isEditable());
            sTimeTacking_ToTime.setEditable(mData.isEditable());
        }
    }

    /**
     * Only ever makes the section visible. When the handler reports "time tracking" unavailable,
     * the visibility is left unchanged.
     */
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void applyConfiguration(ConfigTab config)
    {
        if (mConfigurationHandler.isSectionAvailable("time tracking"))
        {
            sTimeTracking_Root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns at once; the data comes back later through
     * onEventMainThread(SectionTimeTrackingDataRetrievedEvent).
     */
    @Override
    public void updateWithData(WorkOrderDataObject workorder)
    {
        mDataProvider.provideAsync(workorder);
    }

    /**
     * Always true, because this section gets its data, field changes and validation requests as
     * bus events.
     */
    @Override
    public boolean needsToReceiveEvents()
    {
        return true;
    }

    /**
     * Only a pending scroll target is saved; when none is pending the key is absent, so
     * restoreState later reads null.
     */
    @Override
    public void saveState(Bundle outState)
    {
        if (mViewToScrollToTag != null)
        {
            outState.putString("WorkOrder_SingleOrderTabs_Details_ViewToScrollToTag", mViewToScrollToTag);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState)
    {
        // Expects a non-null bundle. Scrolling is deferred through the flag because scroll is only
        // run from the data-arrival handler, once views hold their values.
        mViewToScrollToTag = savedInstanceState.getString("WorkOrder_SingleOrderTabs_Details_ViewToScrollToTag");
        mIsRestoringState = true;
    }

    /**
     * Fills all four inputs from mData, passing false as the second argument, whereas the
     * user-change handlers pass true.
     */
    private void setupTimeTrackingView()
    {
        if (mData != null)
        {
            boolean workorderIsEditable = mData.isEditable();
            sTimeTacking_FromDate.setEditable(workorderIsEditable);
            sTimeTacking_ToDate.setEditable(workorderIsEditable);

            sTimeTacking_FromTime.setEditable(workorderIsEditable);
            sTimeTacking_ToTime.setEditable(workorderIsEditable);

            sTimeTacking_FromDate.setDate(mData.getStartDate(), false);
            sTimeTacking_FromTime.setTimeValue(mData.getStartTime(), false);
            sTimeTacking_ToDate.setDate(mData.getEndDate(), false);
            sTimeTacking_ToTime.setTimeValue(mData.getEndTime(), false);
        }
    }

    private void updateTimeSpent()
    {
        if (mData != null)
        {
            // Shows the duration text the data object has already formatted; nothing is computed
            // here.
            sTimeTacking_TimeSpent.setText(mData.getFormattedTimeSpent());
        }
    }

    /**
     * Starts from the current moment and overwrites only the parts the views supply. Seconds and
     * milliseconds are never reset. Example: with a date view but no time view, hour, minute and
     * seconds stay those of now. getMonth is passed straight to Calendar.MONTH, which is
     * zero-based, so the view must supply the month in that form.
     */
    private Calendar getTimeTrackingDateFromViewData(InputDateView.ViewData dateViewData, InputTimeView.ViewData timeViewData)
    {
        Calendar calendar = Calendar.getInstance();
        if (dateViewData != null)
        {
            calendar.set(Calendar.YEAR, dateViewData.getYear());
            calendar.set(Calendar.MONTH, dateViewData.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, dateViewData.getDay());
        }

        if (timeViewData != null)
        {
            calendar.set(Calendar.HOUR_OF_DAY, timeViewData.getHour());
            calendar.set(Calendar.MINUTE, timeViewData.getMinute());
        }
        return calendar;
    }

    /**
     * Rebuilds the start from both start views. The two flags report which parts really came from
     * the views rather than from the current time. Relies on mData being set.
     */
    private void handleTimeTrackingStartDateChanged()
    {
        InputDateView.ViewData startDateViewData = sTimeTacking_FromDate.getViewData();
        InputTimeView.ViewData startTimeViewData = sTimeTacking_FromTime.getViewData();

        Calendar calendar = getTimeTrackingDateFromViewData(startDateViewData, startTimeViewData);
        mDataController.updateTimeTrackingStartDatetime(mData.getExternalId(), calendar,
                startDateViewData != null, startTimeViewData != null);
    }

    /**
     * Same as the start handler, but for the end date and end time.
     */
    private void handleTimeTrackingEndDateChanged()
    {
        InputDateView.ViewData endDateViewData = sTimeTacking_ToDate.getViewData();
        InputTimeView.ViewData endTimeViewData = sTimeTacking_ToTime.getViewData();

        Calendar calendar = getTimeTrackingDateFromViewData(endDateViewData, endTimeViewData);
        mDataController.updateTimeTrackingEndDatetime(mData.getExternalId(), calendar,
                endDateViewData != null, endTimeViewData != null);
    }

    /**
     * Ignored once the owning fragment is no longer added, so no view or data update runs for a
     * detached screen. The date is written into the view first, so the handler reads back the
     * value just written when it builds the Calendar.
     */
    public void onEventMainThread(TimeTrackingDateFieldChangedEvent event)
    {
        if (mOwner.isAdded())
        {
            if (event.getEventType() == TimeTrackingDateFieldChangedEvent.FieldType.START_DATE)
            {
                sTimeTacking_FromDate.setDate(event.getCalendar().getTime(), true);
                handleTimeTrackingStartDateChanged();
            }
            else if (event.getEventType() == TimeTrackingDateFieldChangedEvent.FieldType.END_DATE)
            {
                sTimeTacking_ToDate.setDate(event.getCalendar().getTime(), true);
                handleTimeTrackingEndDateChanged();
            }
        }
    }

    /**
     * Same pattern for time inputs; setTimeValue takes epoch milliseconds from the event's
     * Calendar, while setDate takes a Date.
     */
    public void onEventMainThread(TimeTrackingTimeFieldChangedEvent event)
    {
        if (mOwner.isAdded())
        {
            if (event.getEventType() == TimeTrackingTimeFieldChangedEvent.FieldType.START_TIME)
            {
                sTimeTacking_FromTime.setTimeValue(event.getCalendar().getTimeInMillis(), true);
                handleTimeTrackingStartDateChanged();
            }
            else if (event.getEventType() == TimeTrackingTimeFieldChangedEvent.FieldType.END_TIME)
            {
                sTimeTacking_ToTime.setTimeValue(event.getCalendar().getTimeInMillis(), true);
                handleTimeTrackingEndDateChanged();
            }
        }
    }

    /**
     * Delivered on the posting thread, not the main thread. It only calls updateWithData, which
     * hands off to the provider and touches no views here.
     */
    public void onEvent(TimeTrackingChangedEvent event)
    {
        updateWithData(event.getWorkOrder());
    }

    /**
     * Gate before the work order is realized. Only TIME_TRACKING_SET lets the flow continue, by
     * posting TimeTrackingValidatedBeforeRealizeEvent. The two error statuses show a short toast
     * and post nothing. Without data, nothing happens and no reply is posted.
     */
    public void onEventMainThread(ValidateTimeTrackingBeforeRealizeEvent event)
    {
        if (mData != null)
        {
            SingleOrderDetailsFragment.SpentTimeStatus spentTimeStatus = mData.getSpentTimeStatus();
            switch (spentTimeStatus)
            {
                case START_TIME_AFTER_END_TIME:
                    Toast.makeText(mOwner.getActivity(), mOwner.getResources().getString(R.string.workorder_txt_details_section_msg_start_time_after_end_time), Toast.LENGTH_SHORT).show();
                    break;
                case TIME_TRACKING_NOT_SET:
                    Toast.makeText(mOwner.getActivity(), mOwner.getResources().getString(R.string.workorder_txt_details_section_msg_enter_time_tracking), Toast.LENGTH_SHORT).show();
                    break;
                case TIME_TRACKING_SET:
                    EventBus.getDefault().post(new TimeTrackingValidatedBeforeRealizeEvent());
                    break;
            }
        }
    }

    public void onEventMainThread(SectionTimeTrackingDataRetrievedEvent event)
    {
        // A null payload still replaces mData, so earlier data is dropped and the views keep their
        // last values.
        mData = event.getData();
        if (mData != null)
        {
            setupTimeTrackingView();
            updateTimeSpent();
            setViewsEnabled();
            if (mIsRestoringState)
            {
                mIsRestoringState = false;
                // Scroll runs last so it acts on filled views, and only on the first data arrival
                // after restoreState.
                scroll();
            }
        }
    }

    /**
     * Searches only inside the section root. The tag is cleared whether or not a view was found,
     * so later data arrivals never scroll again.
     */
    private void scroll()
    {
        if (mViewToScrollToTag != null)
        {
            View viewToScrollTo = sTimeTracking_Root.findViewWithTag(mViewToScrollToTag);
            if (viewToScrollTo != null)
            {
                mOwner.scrollToView(viewToScrollTo);
            }
            mViewToScrollToTag = null;
        }
    }
}
