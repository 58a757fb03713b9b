/*
 * Opens a work order in the details screen hosted by WorkOrderDetailsTestBase. It drives the
 * header, the details tab and the take, start, stop and realize actions through their views. Each
 * state change is written straight to the database and followed by a DataChangedEvent so the
 * screen reloads. The test then waits for the matching action button before clicking it.
 * Confirmation dialogs are accepted with clickPositive, and queued responses are checked as
 * whitespace-free XML built from the base class's recorded sends.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.events.TimeTrackingDateFieldChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.events.TimeTrackingTimeFieldChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.events.DataChangedEvent;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

import static com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum.SENDING_START_MSG;
import static com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum.SENDING_TAKE_AND_START_MSG;

/** Opening an order, its header, the details tab and take / start / stop / realize. */
public class WorkOrderDetailsHeaderAndWorkflowTest extends WorkOrderDetailsTestBase {

    /**
     * Removes all whitespace, including inside values, so asserted fragments must be written
     * without spaces.
     */
    private String xml(int index) throws Exception {
        return queuedXml(index).replaceAll("\\s", "");
    }

    @Test
    public void openingShowsTheHeaderAndSendsReadOnce() throws Exception {
        // Waits on the header's point name because the order is loaded asynchronously after
        // opening.
        await(() -> text(R.id.singleOrder_fHeader_sPoi_PoiNameTV).length() > 0);
        assertTrue(text(R.id.singleOrder_fHeader_sTitle_ReferenceTV).contains("R-1"));
        assertEquals("Plant", text(R.id.singleOrder_fHeader_sPoi_PoiNameTV));
        assertEquals("Ann O'Neil", text(R.id.singleOrder_fHeader_sCustomer_ContactNameTV));
        // readResponse is expected to carry ResponseType 3, the type the read response uses.
        // Opening also leaves no unread orders.
        assertTrue(readResponse.contains("<ResponseType>3</ResponseType>"));
        assertEquals(0, db.countUnread());

        // A reload after opening; sent is expected to stay empty, so the reload must not queue a
        // second read.
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        idle();
        assertEquals("READ is sent only the first time", 0, sent.size());

        // The navigate button posts a StartNavigationEvent with the point's coordinates. The
        // show-on-map button instead adds a fragment tagged WorkOrder_MapFragment once the main
        // looper has run.
        view(R.id.singleOrder_fHeader_sPoi_NavigateIB).performClick();
        StartNavigationEvent navigation = eventsOf(StartNavigationEvent.class).get(0);
        assertEquals(51.05f, navigation.getLatitude(), 0.001f);
        view(R.id.singleOrder_fHeader_sPoi_ShowOnMapIB).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("WorkOrder_MapFragment"));
    }

    @Test
    public void startSendsStatusAndCreatesAllocationAndTimeTracking() throws Exception {
        await(() -> view(R.id.static_actionbar_start).getVisibility() == View.VISIBLE);
        // Start asks for confirmation first; only after clickPositive is the status response
        // queued, and the await waits for it.
        view(R.id.static_actionbar_start).performClick();
        clickPositive();
        await(() -> sent.size() == 1);

        WorkOrderDataObject wo = db.getWorkorder("WO-1");
        assertEquals(SENDING_START_MSG.getStatusId(), wo.getSendingStatus());
        assertTrue(xml(0).contains("<UpdateStatusType>1</UpdateStatusType><ResponseType>6</ResponseType>"));
        // Starting also creates a NORM allocation and a time-tracking row for the order.
        assertEquals("NORM", db.selectAllocationsOrderByHourType("WO-1", null).get(0).getHourTypeCode());
        assertNotNull(db.getWorkorderTimeTracking("WO-1"));
    }

    @Test
    public void takeAndStopSendTheirResponses() throws Exception {
        // an open order (as the server sends it before anyone took it)
        db.updateWorkorderSendingStatus("WO-1", 1);
        // The event makes the screen reload the changed status, after which the take button is
        // shown.
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        await(() -> view(R.id.static_actionbar_take).getVisibility() == View.VISIBLE);
        view(R.id.static_actionbar_take).performClick();
        clickPositive();
        await(() -> sent.size() == 1);
        assertEquals(SENDING_TAKE_AND_START_MSG.getStatusId(), db.getWorkorder("WO-1").getSendingStatus());
        // The XML doubles as the assertion message, so a failure prints what was sent.
        assertTrue(xml(0), xml(0).contains("<ResponseType>5</ResponseType>"));

        // the server confirms: work started; stop it
        db.updateWorkorderSendingStatus("WO-1", 7);
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        await(() -> view(R.id.static_actionbar_stop).getVisibility() == View.VISIBLE);
        view(R.id.static_actionbar_stop).performClick();
        clickPositive();
        // The stop response is the second send, so it is read at index 1.
        await(() -> sent.size() == 2);
        assertTrue(xml(1), xml(1).contains("<UpdateStatusType>2</UpdateStatusType>"));
    }

    @Test
    public void realizeChecksTimeTrackingThenCommits() throws Exception {
        // Puts the order in the state the previous test calls work started, where realize is
        // offered.
        db.updateWorkorderSendingStatus("WO-1", 7);
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        await(() -> view(R.id.static_actionbar_realize).getVisibility() == View.VISIBLE);

        // Realize checks its conditions in order. Without time tracking it only shows a toast.
        // With time tracking but no allocation it shows another toast. Only with both does it ask
        // for confirmation and send.
        view(R.id.static_actionbar_realize).performClick();
        idle();
        assertEquals("no time tracking yet: no confirmation, nothing sent", 0, sent.size());
        assertEquals(activity.getString(R.string.workorder_txt_details_section_msg_enter_time_tracking), ShadowToast.getTextOfLatestToast());

        // Time tracking from two hours ago until now, stored directly and picked up through the
        // reload event.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -2);
        long now = System.currentTimeMillis();
        db.createOrUpdateTimeTracking(new TimeTrackingDataObject("WO-1", start.getTimeInMillis(), now, start.getTimeInMillis(), now));
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        idle();
        view(R.id.static_actionbar_realize).performClick();
        idle();
        assertEquals("time tracking set, no allocations yet", activity.getString(R.string.workorder_txt_allocations_realize_not_available_for_default_ht),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent.size());

        WorkOrderAllocationDataObject allocation = new WorkOrderAllocationDataObject();
        allocation.setWorkorderExternalId("WO-1");
        allocation.setHourTypeCode("NORM");
        allocation.setEmployeeNumber("E7");
        allocation.setDateMillis(start.getTimeInMillis());
        // A NORM allocation with value "120" satisfies the allocation check. After confirmation
        // the commit carries ResponseType 1, the actual start and the allocation's hour type code.
        allocation.setValue("120");
        db.createOrUpdateAllocation(allocation);
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        idle();
        view(R.id.static_actionbar_realize).performClick();
        idle();
        clickPositive();
        await(() -> sent.size() == 1);
        String commit = xml(0);
        assertTrue(commit, commit.contains("<ResponseType>1</ResponseType>"));
        assertTrue(commit, commit.contains("<ActualStart>"));
        assertTrue(commit, commit.contains("<hour_type_code>NORM</hour_type_code>"));
    }

    @Test
    public void detailsTabEditsAreStored() throws Exception {
        db.updateWorkorderSendingStatus("WO-1", 7);
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        // The work-complete checkbox is enabled only once the started order has loaded, so waiting
        // on it gates the edits below.
        await(() -> view(R.id.singleOrder_fDetails_workComplete_WorkCompleteCB).isEnabled());

        // The same calendar goes into a date event and a time event; the stored start date and
        // time are recombined below and must give back the same day, hour and minute.
        java.util.GregorianCalendar start = new java.util.GregorianCalendar(2026, Calendar.DECEMBER, 17, 8, 30);
        TimeTrackingDateFieldChangedEvent date = new TimeTrackingDateFieldChangedEvent(TimeTrackingDateFieldChangedEvent.FieldType.START_DATE);
        date.setCalendar(start);
        EventBus.getDefault().post(date);
        TimeTrackingTimeFieldChangedEvent time = new TimeTrackingTimeFieldChangedEvent(TimeTrackingTimeFieldChangedEvent.FieldType.START_TIME);
        time.setCalendar(start);
        EventBus.getDefault().post(time);
        // The checkbox toggle and the typed text reach the database asynchronously, hence the
        // await that follows.
        view(R.id.singleOrder_fDetails_workComplete_WorkCompleteCB).performClick();
        ((TextView) view(R.id.workorderDetailsPerformedActions)).setText("Valve replaced");
        // Waits until the start time, not just the start date, has been stored. The end fields are
        // never posted, so the end date stays at -1.
        await(() -> db.getWorkorder("WO-1").isWorkCompleted() && db.getWorkorderTimeTracking("WO-1") != null
                && db.getWorkorderTimeTracking("WO-1").getStartTimeInMillis() != -1);

        TimeTrackingDataObject tt = db.getWorkorderTimeTracking("WO-1");
        Calendar stored = DateTimeHelper.retrieveStartDateCalendar(tt.getStartDateInMillis(), tt.getStartTimeInMillis());
        assertEquals(17, stored.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, stored.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, stored.get(Calendar.MINUTE));
        assertEquals(-1, tt.getEndDateInMillis());
        assertEquals("Valve replaced", db.getWorkorder("WO-1").getPerformedActions());

        // reloaded, edited, then edited back to the loaded text: the last text is stored
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        idle();
        ((TextView) view(R.id.workorderDetailsPerformedActions)).setText("Valve replaced twice");
        ((TextView) view(R.id.workorderDetailsPerformedActions)).setText("Valve replaced");
        // If a change back to the text loaded on reload were skipped as unchanged, the
        // intermediate "Valve replaced twice" would remain stored, so this check catches that
        // case.
        idle();
        assertEquals("Valve replaced", db.getWorkorder("WO-1").getPerformedActions());
    }
}
