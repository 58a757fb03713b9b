/*
 * Checks the shared database layer through its adapters: the created schema, app rows keyed by
 * package, notification queues per package, and the order of unsent responses. setUp hands
 * DatabaseHelper the application context before each test, since every adapter and getInstance()
 * go through that helper.
 */
package com.solretia.fieldmobile.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.solretia.fieldmobile.dataaccess.model.AppDataObject;
import com.solretia.fieldmobile.dataaccess.model.NotificationDataObject;
import com.solretia.fieldmobile.dataaccess.model.ResponseDataObject;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationType;
import com.solretia.fieldmobile.dataaccess.model.status.ResponseStatusType;
import com.solretia.fieldmobile.dataaccess.model.status.SyncType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Package names used as the keys that separate rows of different child apps.
     */
    private static final String ALERT = "com.solretia.fieldmobile.childappalert";
    private static final String SHIFT = "com.solretia.fieldmobile.childappshift";

    @Before
    public void setUp() {
        // Must run before any adapter or getInstance() is used.
        DatabaseHelper.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void createsFieldmobileDbWithItsTables() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        assertTrue(db.getPath().endsWith("fieldmobile.db"));
        // Schema version 8, and the count must find all 11 listed tables.
        assertEquals(8, db.getVersion());
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name IN "
                + "('apps','app_data','messages','notifications','responses','preferences','log_activity',"
                + "'log_message','log_notification','status_notification_info','http_requests')", null);
        cursor.moveToFirst();
        assertEquals(11, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void appsRowsAreWrittenAndReadByPackage() {
        AppsAdapter apps = new AppsAdapter();
        // Insert then update of the sequence token for the same package; the reads must return the
        // token and the configuration fields written.
        apps.insertOrUpdateRecord(new AppDataObject(0, ALERT, SyncType.CONTINUOUS, 60, 20, false, 0, "",
                10, "<cfg/>", "cfg1", 2));
        apps.updateSequenceToken(ALERT, "token-7");

        AppDataObject read = apps.getRecord(ALERT);
        assertEquals(SyncType.CONTINUOUS, apps.getSyncType(ALERT));
        assertEquals("token-7", apps.getSequenceToken(ALERT));
        assertEquals("cfg1", read.getConfigurationId());
        assertEquals(2, read.getPositionInDrawer());
        // After deletion getRecord returns null instead of a row.
        apps.deleteRecord(ALERT);
        assertNull(apps.getRecord(ALERT));

        // A second package with a different sync type is read back on its own.
        apps.insertOrUpdateRecord(new AppDataObject(0, SHIFT, SyncType.ONETIME_INITIAL_DATA, 60, 20, false, 0, "",
                10, "<cfg/>", "cfg1", 1));
        assertEquals(SyncType.ONETIME_INITIAL_DATA, apps.getSyncType(SHIFT));
    }

    @Test
    public void notificationsAreQueuedPerPackage() {
        NotificationsAdapter notifications = new NotificationsAdapter();
        notifications.insertOrUpdateRecord(new NotificationDataObject(0, "n1", 5, 1, SHIFT,
                NotificationPriorityType.HIGH, "", "", false, NotificationType.NEW_MESSAGE, ""));
        notifications.insertOrUpdateRecord(new NotificationDataObject(0, "n2", 6, 1, ALERT,
                NotificationPriorityType.LOW, "", "", false, NotificationType.GET_INITIAL_DATA, ""));

        // The filtered query returns only the ALERT notification, not the SHIFT one.
        NotificationDataObject next = notifications.getNextNotification(ALERT);
        assertEquals("n2", next.getNotificationId());
        assertEquals(NotificationType.GET_INITIAL_DATA, next.getNotificationType());
        // Deleting ALERT's initial data notifications empties its queue, while the unfiltered
        // query still returns SHIFT's n1.
        notifications.deleteGetInitialDataNotifications(ALERT);
        assertNull(notifications.getNextNotification(ALERT));
        assertEquals("n1", notifications.getNextNotification().getNotificationId());
    }

    @Test
    public void unsentResponsesComeOutInTheOrderTheyWereQueued() {
        ResponsesAdapter responses = new ResponsesAdapter();
        // Two SHIFT responses with one ALERT response queued between them; each insert returns the
        // stored object with its id.
        ResponseDataObject first = responses.insertRecord(new ResponseDataObject(0, "-1", "1", SHIFT, "<a/>",
                ResponseStatusType.NOT_SENT, ""));
        responses.insertRecord(new ResponseDataObject(0, "-1", "1", ALERT, "<b/>", ResponseStatusType.NOT_SENT, ""));
        ResponseDataObject second = responses.insertRecord(new ResponseDataObject(0, "-1", "1", SHIFT, "<c/>",
                ResponseStatusType.NOT_SENT, ""));

        assertEquals(first.getId(), responses.getNextUnprocessed(SHIFT).getId());
        // Each status update changes exactly one row; once first is sent, second becomes the next
        // unsent SHIFT response.
        assertEquals(1, responses.updateResponseStatusSetSendInProgress(first.getId()));
        assertEquals(1, responses.updateResponseStatusSetSent(first.getId()));
        assertEquals(second.getId(), responses.getNextUnprocessed(SHIFT).getId());
        // With first sent, the earliest unsent response of any package is ALERT's <b/>, queued
        // before <c/>.
        assertEquals("<b/>", responses.getNextUnprocessed().getResponseContent());
    }
}
