/*
 * Tests of how the work order module takes in data: pushed messages, paged sync data,
 * configuration, and local edits, all checked against the database, preferences and what
 * WorkOrderTestBase records. Most cases start from the push.xml resource and vary it with string
 * replacement. Swapping "ASGN" for "IN-PROC" delivers WO-1 as already started, a DEL entry removes
 * it, and the other edits drop the status code, move the longitude or add an error message. The
 * recorded notifications, sent responses, changed ids and bus events show which path a message
 * took. Sync must be told the current token before each page, and finished at the end, for its
 * status events to follow.
 */
package com.solretia.fieldmobile.childappworkorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.implementations.WorkOrderConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.implementations.WorkOrderSyncDataProcessor_;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigurationData;
import com.solretia.fieldmobile.childappworkorder.model.enums.SyncStatus;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.WorkOrderOnDeleteEvent;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum.SENDING_START_MSG;
import static com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum.WORK_NOT_STARTED;
import static com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum.WORK_STARTED;

public class WorkOrderIncomingTest extends WorkOrderTestBase {

    @Test
    public void pushedMessageIsStoredNotifiedAndAcknowledged() throws Exception {
        // A single push of push.xml stores WO-1 with its POI, employees, free fields, items,
        // signature, hour types and company employees.
        push(resource("push.xml"));

        WorkOrderDataObject wo = db.getWorkorder("WO-1");
        assertEquals(WORK_NOT_STARTED.getStatusId(), wo.getSendingStatus());
        assertTrue(wo.hasUpdates());
        assertEquals("09:00 company time (UTC+2)", 1797490800000L, wo.getStartDateInMillis());
        assertNull("E7 is not listed on WO-2", db.getWorkorder("WO-2"));
        assertEquals("Ghent", db.getPoi("WO-1").getCity());
        assertEquals("Eve Seven", db.getWorkorderEmployees("WO-1").get(0).getFullName());
        assertEquals("12", db.getWorkorderFreeFields("WO-1").get(0).getFieldValue());
        ItemDataObject item = db.getWorkorderItems("WO-1").get(0);
        assertEquals("Valve", item.getItemDescription());
        assertEquals(2.0, item.getAmount(), 0);
        assertEquals("Ann O'Neil", db.getSignature("WO-1").getName());
        assertEquals(1, db.getHourType("NORM").getContentType());
        assertEquals("NORM", prefs.getDefaultHourTypeCode());
        assertEquals("Eve Seven", db.getCompanyEmployeeByNumber("E7").getFullName());
        assertEquals("Max Eight", db.getCompanyEmployeeByNumber("E8").getFullName());

        // Only WO-1 is reported as changed; the notification record holds module, priority, a
        // count of 1 and false, where the delete case below ends in true.
        assertEquals(Collections.singletonList("WO-1"), changedIds());
        assertArrayEquals(new Object[]{MODULE, NotificationPriorityType.HIGH, 1, false}, notified.get(0));
        // Exactly one response is queued, a ResponseType 2 entry naming WO-1 and employee E7;
        // whitespace is stripped so that the queued XML's formatting does not matter.
        assertEquals(1, sent.size());
        assertTrue(queuedXml(0).replaceAll("\\s", "").contains("<Workorder><ExternalIds><ExternalId>WO-1</ExternalId></ExternalIds>"
                + "<EmployeeNumber>E7</EmployeeNumber><ResponseType>2</ResponseType></Workorder>"));
    }

    @Test
    public void syncPagesStoreWithoutNotifyingAndDriveTheSyncStatus() throws Exception {
        // The processor is the generated singleton, so its module id is set before any page is
        // processed.
        WorkOrderSyncDataProcessor_ sync = WorkOrderSyncDataProcessor_.getInstance_(app);
        sync.setModuleId(MODULE);
        // Tokens go hourtypes, employees, workorders, then workorders again; each page is
        // processed after its token is announced.
        sync.notifySyncInProgress("hourtypes");
        sync.processSyncData("<Content><HourTypesList><HourType><code>NORM</code><name>Normal hours</name>"
                + "<content_type>1</content_type></HourType></HourTypesList></Content>");
        sync.notifySyncInProgress("employees");
        sync.processSyncData("<Content><EmployeeList><Employee><number>E8</number><full_name>Max Eight</full_name>"
                + "</Employee></EmployeeList></Content>");
        sync.notifySyncInProgress("workorders");
        // With "IN-PROC" WO-1 arrives already started, which drives the start stamp, allocation
        // and time tracking checked below.
        sync.processSyncData(resource("push.xml").replaceFirst("ASGN", "IN-PROC"));
        sync.notifySyncInProgress("workorders");

        assertEquals("Max Eight", db.getCompanyEmployeeByNumber("E8").getFullName());
        WorkOrderDataObject wo = db.getWorkorder("WO-1");
        assertEquals(WORK_STARTED.getStatusId(), wo.getSendingStatus());
        // Unlike a push, a sync page leaves the order without the updates flag.
        assertFalse(wo.hasUpdates());
        // started at sync: stamped, with a default allocation and time tracking from now on
        assertNotNull(wo.getTimeWorkStarted());
        WorkOrderAllocationDataObject allocation = db.getAllocations("WO-1").get(0);
        assertEquals("NORM", allocation.getHourTypeCode());
        assertEquals("E7", allocation.getEmployeeNumber());
        TimeTrackingDataObject timeTracking = db.getWorkorderTimeTracking("WO-1");
        assertTrue(timeTracking.getStartDateInMillis() > 0);
        assertEquals(-1L, timeTracking.getEndDateInMillis());
        // Sync stores silently: nothing is notified, though one response is still queued.
        assertTrue(notified.isEmpty());
        assertEquals(1, sent.size());

        // Three distinct tokens give three events, so index 1 is the employees token.
        List<SyncStatusChangedEvent> status = eventsOf(SyncStatusChangedEvent.class);
        assertEquals("the repeated workorders token posts nothing", 3, status.size());
        assertEquals("employees", status.get(1).getToken());
        // Finishing posts a fourth event with FINISHED, stores FINISHED's id as the sync status
        // and clears the stored token.
        sync.notifySyncFinished();
        assertEquals(SyncStatus.FINISHED, eventsOf(SyncStatusChangedEvent.class).get(3).getSyncStatus());
        assertEquals(SyncStatus.FINISHED.getId(), prefs.getSyncStatus());
        assertNull(prefs.getSyncToken());
    }

    @Test
    public void updatesFollowTheSendingStatusRules() throws Exception {
        String message = resource("push.xml");
        push(message);
        // A local edit plus a pending start, so the following pushes meet an order whose start is
        // still unconfirmed.
        db.updatePerformedActions("WO-1", "Replaced the valve");
        db.updateWorkorderSendingStatus("WO-1", SENDING_START_MSG.getStatusId());

        // The same ASGN push against a pending start changes nothing and queues nothing more.
        push(message);
        assertEquals("a pending start only takes WORK_STARTED", SENDING_START_MSG.getStatusId(), db.getSendingStatus("WO-1"));
        assertEquals(1, sent.size());

        // The IN-PROC push confirms the start: status WORK_STARTED, local performed actions kept,
        // and a second response queued.
        push(message.replaceFirst("ASGN", "IN-PROC"));
        WorkOrderDataObject wo = db.getWorkorder("WO-1");
        assertEquals(WORK_STARTED.getStatusId(), wo.getSendingStatus());
        assertEquals("the confirmation keeps local fields", "Replaced the valve", wo.getPerformedActions());
        assertNull("start_time does not get the start date", wo.getStartTime());
        assertEquals(2, sent.size());

        // After the start is confirmed, an ASGN push is refused and nothing is queued.
        push(message);
        assertEquals("work started: the update is refused", WORK_STARTED.getStatusId(), db.getSendingStatus("WO-1"));
        assertEquals(2, sent.size());

        // The deleted order is also the selected one, so deleting it must clear the selection and
        // post one delete event.
        prefs.setSelectedWorkOrderExternalId("WO-1");
        push("<Content><WorkorderList><Workorder external_id=\"WO-1\" operation_type=\"DEL\"/></WorkorderList></Content>");
        assertNull(db.getWorkorder("WO-1"));
        assertNull(prefs.getSelectedWorkOrderExternalId());
        assertEquals(1, eventsOf(WorkOrderOnDeleteEvent.class).size());
        assertEquals(true, notified.get(notified.size() - 1)[3]);
    }

    @Test
    public void configurationIsKeptAndDropsAllocationsBesideTimeTracking() throws Exception {
        // Configuration is applied in the background, so settle runs before reading it back.
        WorkOrderConfigurationHandler_.getInstance_(app).setConfiguration(resource("configuration.xml"));
        settle();

        ConfigurationHandler_ config = ConfigurationHandler_.getInstance_(app);
        assertFalse(config.isTabAvailable("allocations"));
        assertTrue(config.isTabAvailable("header"));
        assertTrue(config.isSectionAvailable("time tracking"));
        assertFalse(config.isSectionAvailable("work complete"));
        assertEquals(ConfigurationData.WorkorderField.REFERENCE, config.getConfig().getFilesTabField());
        // The stored configuration keeps no allocations entry, matching the unavailable tab.
        assertFalse(prefs.getConfiguration().contains("<Id>allocations</Id>"));

        // Here a started order gets no default allocation, unlike the sync case where the
        // allocations tab was not turned off.
        push(resource("push.xml").replaceFirst("ASGN", "IN-PROC"));
        assertTrue("no allocations tab, no default allocation", db.getAllocations("WO-1").isEmpty());
    }

    @Test
    public void valuesWithAnApostropheAreSaved() throws Exception {
        push(resource("push.xml"));
        // Free field, item description and signature name are written with apostrophes and must
        // read back unchanged.
        db.setFreeFieldValue(db.getWorkorderFreeFields("WO-1").get(0).getId(), "rock 'n' roll");
        db.updateItemDescription(db.getWorkorderItems("WO-1").get(0).getId(), "Valve 'B'");
        db.updateSignatureName("WO-1", "Bob O'Hara");

        assertEquals("rock 'n' roll", db.getWorkorderFreeFields("WO-1").get(0).getFieldValue());
        assertEquals("Valve 'B'", db.getWorkorderItems("WO-1").get(0).getItemDescription());
        assertEquals("Bob O'Hara", db.getSignature("WO-1").getName());
        // Performed actions are checked the same way through the work order row.
        db.updatePerformedActions("WO-1", "It's fixed");
        assertEquals("It's fixed", db.getWorkorder("WO-1").getPerformedActions());
    }

    @Test
    public void ordersWithoutStatusEastOfNinetyDegreesOrWithAServerErrorAreStored() throws Exception {
        // Removing the status code and moving the longitude to 121.5 still stores WO-1, with the
        // longitude kept as a float.
        push(resource("push.xml").replace("<work_order_status_code>ASGN</work_order_status_code>", "")
                .replace("<longitude>3.72</longitude>", "<longitude>121.5</longitude>"));
        assertNotNull(db.getWorkorder("WO-1"));
        assertEquals(121.5f, db.getPoi("WO-1").getLongitude(), 0f);

        // The error message is inserted right after WO-3's opening tag; the order is stored anyway
        // and flagged as having errors.
        push(resource("push.xml").replace("external_id=\"WO-1\" operation_type=\"PUT\">",
                "external_id=\"WO-3\" operation_type=\"PUT\"><error_message>Rejected</error_message>"));
        assertNotNull(db.getWorkorder("WO-3"));
        assertTrue(db.workorderHasErrors("WO-3"));
    }

    @Test
    public void syncConfirmingAPendingStartKeepsTheLocalStartTime() throws Exception {
        // WO-1 is stored by push, then marked locally as a pending start with its own start time.
        push(resource("push.xml"));
        WorkOrderDataObject wo = db.getWorkorder("WO-1");
        wo.setSendingStatus(SENDING_START_MSG.getStatusId());
        wo.setTimeWorkStarted(1797490800000L);
        db.updateWorkorder(wo);

        WorkOrderSyncDataProcessor_ sync = WorkOrderSyncDataProcessor_.getInstance_(app);
        sync.setModuleId(MODULE);
        sync.notifySyncInProgress("workorders");
        // The sync confirmation sets WORK_STARTED but keeps the local start time instead of
        // stamping a new one.
        sync.processSyncData(resource("push.xml").replaceFirst("ASGN", "IN-PROC"));

        wo = db.getWorkorder("WO-1");
        assertEquals(WORK_STARTED.getStatusId(), wo.getSendingStatus());
        assertEquals(Long.valueOf(1797490800000L), wo.getTimeWorkStarted());
    }
}
