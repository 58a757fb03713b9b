/*
 * Drives the module's outgoing work-order responses and the callback outcomes that follow them. It
 * checks both the XML the main app would queue and the stored sending status afterwards. Each test
 * loads the order from the push fixture, forces a sending status, then runs a send runnable, whose
 * call lands in the base class's recorded sends. That recorded call is serialized to XML for
 * contains-checks. It is then read back into the object handed to the callback's sent, failed or
 * device-locked path. Results are read only after settle, because the callback's work runs on the
 * single background thread.
 */
package com.solretia.fieldmobile.childappworkorder;

import static com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderSendingStatusEnum;
import com.solretia.fieldmobile.childappworkorder.implementations.WorkOrderConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.implementations.WorkOrderSendResponseCallback_;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateEmpAssignmentAction;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateWorkorderStatusType;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.ShowWorkordersListEvent;
import com.solretia.fieldmobile.childappworkorder.tasks.SendCommitResponseRunnable;
import com.solretia.fieldmobile.childappworkorder.tasks.SendReadResponseRunnable;
import com.solretia.fieldmobile.childappworkorder.tasks.SendUpdateEmpAssignmentResponseRunnable;
import com.solretia.fieldmobile.childappworkorder.tasks.SendUpdateWorkorderStatusResponseRunnable;

import org.junit.Test;

/**
 * Each response as the main app queues it (XML) and each outcome handed back to the module's
 * callback as the decoded response.
 */
public class WorkOrderResponsesTest extends WorkOrderTestBase {

    /**
     * Clears the recorded sends and events after the push, so the first response a test queues has
     * index 0 and event counts start from zero. The returned order is the one the runnables
     * serialize.
     */
    private WorkOrderDataObject storedAt(WorkorderSendingStatusEnum status) throws Exception {
        push(resource("push.xml"));
        db.updateWorkorderSendingStatus("WO-1", status.getStatusId());
        sent.clear();
        events.clear();
        return db.getWorkorder("WO-1");
    }

    /**
     * Drops whitespace only between tags, so indented XML matches the compact strings below while
     * spaces inside values, such as the signed name, stay.
     */
    private String xml(int index) throws Exception {
        return queuedXml(index).replaceAll(">\\s+<", "><");
    }

    /**
     * Hands the callback the response decoded from the queued XML, not the object that was sent,
     * and waits for the background work it queued before the test reads the database.
     */
    private void sent(int index) throws Exception {
        WorkOrderSendResponseCallback_.getInstance_(app).onResponseSent(decoded(index));
        settle();
    }

    private void failed(int index) throws Exception {
        WorkOrderSendResponseCallback_.getInstance_(app).onFailure(decoded(index), "discarded");
        settle();
    }

    private void status(WorkorderSendingStatusEnum expected) throws Exception {
        assertEquals(expected.getStatusId(), db.getSendingStatus("WO-1"));
    }

    @Test
    public void takeAndStartGoesForwardWhenSentAndTakeBackToOpenOnFailure() throws Exception {
        // The read runnable queues first and the assignment second, so the asserts use index 0 for
        // the read and index 1 for the take-and-start message.
        WorkOrderDataObject wo = storedAt(SENDING_TAKE_AND_START_MSG);
        new SendReadResponseRunnable(MODULE, "WO-1").run();
        new SendUpdateEmpAssignmentResponseRunnable(MODULE, app, wo, UpdateEmpAssignmentAction.SET_ASSIGNED_START_PROGRESS, null).run();
        assertTrue(xml(0).contains("ReadWOContent\"><Workorder><WorkorderExternalId>WO-1</WorkorderExternalId>"
                + "<EmployeeNumber>E7</EmployeeNumber><ResponseType>3</ResponseType></Workorder>"));
        assertTrue(xml(1).contains("UpdateEmpAssignmentWOContent\"><Workorder><WorkorderExternalId>WO-1</WorkorderExternalId>"
                + "<EmployeeNumber>E7</EmployeeNumber><UpdateAction>2</UpdateAction><ResponseType>5</ResponseType></Workorder>"));

        sent(1);
        status(TAKE_AND_START_MSG_SENT_AWAITING_CONFIRMATION);
        assertEquals("IN-PROC", db.getWorkorder("WO-1").getWorkOrderStatusCode());

        // The failure outcome is checked from an explicitly set SENDING_TAKE_MSG state rather than
        // the awaiting state the sent outcome left; from there a discarded message returns the
        // order to OPEN.
        db.updateWorkorderSendingStatus("WO-1", SENDING_TAKE_MSG.getStatusId());
        failed(1);
        status(OPEN);
    }

    @Test
    public void startAndStopOutcomesMoveTheStatusBothWays() throws Exception {
        WorkOrderDataObject wo = storedAt(SENDING_START_MSG);
        new SendUpdateWorkorderStatusResponseRunnable(MODULE, app, wo, UpdateWorkorderStatusType.START, null).run();
        assertTrue(xml(0).contains("UpdateWorkorderStatusWOContent\"><Workorder><WorkorderExternalId>WO-1</WorkorderExternalId>"
                + "<UpdateStatusType>1</UpdateStatusType><ResponseType>6</ResponseType></Workorder>"));

        // A locked device is its own outcome and leaves the order at WORK_NOT_STARTED. The status
        // is then set back to SENDING_START_MSG before the sent outcome is tried on the same
        // decoded response.
        WorkOrderSendResponseCallback_.getInstance_(app).onDeviceLocked(decoded(0));
        settle();
        status(WORK_NOT_STARTED);

        db.updateWorkorderSendingStatus("WO-1", SENDING_START_MSG.getStatusId());
        sent(0);
        status(START_MSG_SENT_AWAITING_CONFIRMATION);

        db.updateWorkorderSendingStatus("WO-1", SENDING_STOP_MSG.getStatusId());
        new SendUpdateWorkorderStatusResponseRunnable(MODULE, app, wo, UpdateWorkorderStatusType.STOP, null).run();
        // The stop message, at index 1, puts the status type before the order element and adds the
        // custom fields and the items as JSON, whose quotes are escaped as &quot; inside the XML.
        assertTrue(xml(1).contains("<UpdateStatusType>2</UpdateStatusType><ResponseType>6</ResponseType><Workorder>"
                + "<WorkorderExternalId>WO-1</WorkorderExternalId><EmployeeNumber>E7</EmployeeNumber>"));
        assertTrue(xml(1).contains("<CustomField><FieldName>Meter</FieldName><FieldValue>12</FieldValue><FieldType>1</FieldType></CustomField>"));
        assertTrue(xml(1).contains("<JsonData>[{&quot;description&quot;:&quot;Valve&quot;,&quot;quantity&quot;:2.0}]</JsonData>"));
        failed(1);
        status(WORK_STARTED);
    }

    @Test
    public void commitWithoutTimeTrackingSectionAndItsOutcomes() throws Exception {
        // The details tab's only section is free fields, so the commit below leaves out actual
        // start times although a time-tracking row is stored. settle lets the configuration's
        // background work finish before the order is loaded.
        WorkOrderConfigurationHandler_.getInstance_(app).setConfiguration(
                "<Config><Tabs><Tab><Id>details</Id><Sections><Section><Id>free fields</Id></Section></Sections></Tab></Tabs></Config>");
        settle();
        WorkOrderDataObject wo = storedAt(SENDING_REALIZE_MSG);
        db.createOrUpdateTimeTracking(new TimeTrackingDataObject("WO-1", 1797490800000L, 1797494400000L, 1797490800000L, 1797494400000L));
        new SendCommitResponseRunnable(MODULE, app, wo, db.getSignature("WO-1"), false, null).run();
        assertTrue(xml(0).contains("RealizeWOContent\"><Workorder><WorkorderExternalId>WO-1</WorkorderExternalId><EmployeeNumber>E7</EmployeeNumber>"));
        assertTrue(xml(0).contains("<ResponseType>1</ResponseType><Attachments"));
        assertFalse("time tracking is not configured", xml(0).contains("ActualStart"));

        sent(0);
        status(REALIZE_MSG_SENT_AWAITING_CONFIRMATION);
        // A successful commit also posts exactly one ShowWorkordersListEvent, counted from the
        // list that storedAt cleared.
        assertEquals(1, eventsOf(ShowWorkordersListEvent.class).size());

        db.updateWorkorderSendingStatus("WO-1", SENDING_REALIZE_MSG.getStatusId());
        failed(0);
        status(WORK_STARTED);
    }

    @Test
    public void signatureGoesOutAloneAndFallsBackToRealizedOnFailure() throws Exception {
        WorkOrderDataObject wo = storedAt(SENDING_SIGN_MSG);
        db.updateSignatureBytes("WO-1", new byte[]{1, 2, 3});
        db.updateSignature("WO-1", false, 1797490800000L);
        // With the true flag the commit goes out as the signature response, ResponseType 4,
        // carrying the image and the signer's name, whose apostrophe is escaped as &apos;.
        new SendCommitResponseRunnable(MODULE, app, wo, db.getSignature("WO-1"), true, null).run();
        assertTrue(xml(0).contains("<ResponseType>4</ResponseType><SignatureData><ImageData>AQID"));
        assertTrue(xml(0).contains("<SignedName>Ann O&apos;Neil</SignedName><SignedDate>2026-12-17T09:00:00</SignedDate>"));

        sent(0);
        status(SIGN_MSG_SENT_AWAITING_CONFIRMATION);

        // Failure is applied straight after the sent outcome, from the awaiting state. The order
        // falls back to REALIZED, the signature becomes editable again and the order is no longer
        // marked signed.
        failed(0);
        status(REALIZED);
        assertTrue(db.getSignature("WO-1").isEditable());
        assertFalse(db.getWorkorder("WO-1").isWorkOrderSigned());
    }
}
