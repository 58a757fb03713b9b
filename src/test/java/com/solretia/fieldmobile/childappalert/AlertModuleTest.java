/*
 * Robolectric tests of the alert module from end to end. Alert XML is pushed through the
 * provider's notification processor, then the stored alerts, the unread count, the recorded
 * notifications and deletions, and the module's list and map screens hosted by ModuleHost are
 * checked. setUp makes AndroidAnnotations background work run on the calling thread and resets the
 * cached singletons, so each test starts against its own Robolectric application.
 * RecordingNotifier captures what is sent, and tearDown closes any host a test started and
 * restores the default executor.
 */
package com.solretia.fieldmobile.childappalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solretia.fieldmobile.childappalert.data_access.AlertSharedPrefOps_;
import com.solretia.fieldmobile.childappalert.data_access.db.AlertDatabaseManager_;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.childappalert.implementations.AlertImplementationsProvider;
import com.solretia.fieldmobile.dataaccess.DatabaseHelper;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.ModuleHost;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertModuleTest {

    private static final String PKG = "com.solretia.fieldmobile.childappalert";
    private final AlertImplementationsProvider mProvider = new AlertImplementationsProvider(PKG);
    private RecordingNotifier mNotifier;
    private ModuleHost mHost;

    /**
     * Registers itself as sInstance when constructed, so module code that reaches the shared
     * notifier reaches this recorder; only custom notifications and deletions are recorded, and
     * the other calls do nothing.
     */
    static class RecordingNotifier extends Notifier {
        final List<CustomNotificationData> notified = new ArrayList<>();
        final List<Serializable> deleted = new ArrayList<>();

        RecordingNotifier() {
            sInstance = this;
        }

        @Override
        public void notify(String moduleId, NotificationPriorityType priority, int count, boolean finished) {
        }

        @Override
        public void notifyDeleted(String moduleId, Serializable item) {
            deleted.add(item);
        }

        @Override
        public void notify(String moduleId, NotificationPriorityType priority, boolean replace, CustomNotificationData... data) {
            notified.addAll(Arrays.asList(data));
        }

        @Override
        public void clearNotifications(String moduleId) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // @Background work runs inline; the singletons of an earlier test hold its application
        BackgroundExecutor.setExecutor(Runnable::run);
        // Setting instance_ to null through reflection makes the next getInstance_ call build a
        // new object; setAccessible lets the reflective write reach the field whatever its access.
        for (Class<?> c : new Class<?>[]{AlertDatabaseManager_.class, AlertSharedPrefOps_.class}) {
            Field f = c.getDeclaredField("instance_");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The database helper context and user preferences are set before any push, because the
        // processor stores and reads through them.
        DatabaseHelper.setContext(RuntimeEnvironment.getApplication());
        UserPreferences.load(RuntimeEnvironment.getApplication());
        // Created after the reset, so this test's recorder is the registered instance.
        mNotifier = new RecordingNotifier();
    }

    @After
    public void tearDown() {
        // mHost is set only by startModule, so tests that never start the module have nothing to
        // close.
        if (mHost != null) mHost.close();
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    /**
     * Builds a one-alert payload wrapped in Content; only the subject and latitude vary.
     * IncludePoi is 1, and the POI parts yield the address "Main 5, 1000, Town, XY" checked in the
     * first test.
     */
    private static String alertXml(String subject, String latitude) {
        return "<Content><Alert><Subject>" + subject + "</Subject><Message>Road closed</Message>"
                + "<IncludePoi>1</IncludePoi><Poi><PoiName>Depot</PoiName><Street>Main</Street>"
                + "<Number>5</Number><ZipCode>1000</ZipCode><City>Town</City><Country>XY</Country>"
                + "<Latitude>" + latitude + "</Latitude><Longitude>14.5</Longitude></Poi></Alert></Content>";
    }

    /**
     * Processes the payload as a GET with HIGH priority; with the inline executor, storing and
     * notifying have finished when this returns.
     */
    private void push(String subject, String latitude) {
        mProvider.getNotificationProcessor(RuntimeEnvironment.getApplication())
                .process(alertXml(subject, latitude), MessageOperationType.GET, NotificationPriorityType.HIGH);
    }

    private List<Alert> stored() throws Exception {
        // Reads up to 100 alerts; serverMaximumDropsTheOldest shows element 0 is the oldest
        // surviving alert.
        return AlertDatabaseManager_.getInstance_(RuntimeEnvironment.getApplication()).selectTop(100, true);
    }

    private IModuleHandler startModule() throws Exception {
        mHost = new ModuleHost(Module.Alert);
        mHost.start();
        // The handler comes from the hosted activity, so the tests can drive back presses and
        // closing directly.
        return Module.Alert.getHandler(mHost.activity());
    }

    private static void idle() {
        // Runs tasks posted to the main looper, such as fragment transactions and toasts, before
        // the assertions read their results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) mHost.activity().findViewById(R.id.mainFragmentAlertsList);
    }

    private int unread() {
        return mProvider.getDetailsProvider(RuntimeEnvironment.getApplication()).countUnreadMessages();
    }

    @Test
    public void pushedAlertIsStoredNotifiedAndListed() throws Exception {
        push("Flood", "46.05");

        Alert alert = stored().get(0);
        assertEquals("Flood", alert.getSubject());
        assertEquals("Depot", alert.getPoi().getName());
        assertEquals(1, unread());
        // A POI alert gives three notification rows, and the notification's POI reference is the
        // stored alert id.
        CustomNotificationData data = mNotifier.notified.get(0);
        assertEquals(3, data.getRows().size());
        assertEquals(alert.getId(), data.getPoi().getReference());

        startModule();
        // getView builds a row straight from the adapter, so its text can be checked without
        // laying out the list.
        View row = list().getAdapter().getView(0, null, list());
        assertEquals("Flood", ((TextView) row.findViewById(R.id.alertSubjectTextView)).getText().toString());
        assertEquals("Main 5, 1000, Town, XY",
                ((TextView) row.findViewById(R.id.alertPoiAddressTextView)).getText().toString());
    }

    @Test
    public void serverMaximumDropsTheOldest() throws Exception {
        // With a maximum of 2, the third push removes "first", and the deletion is reported with
        // the item value 1.
        mProvider.getConfigurationHandler(RuntimeEnvironment.getApplication()).setMaximumNumberOfMessages(2);
        push("first", "46");
        push("second", "46");
        push("third", "46");

        List<Alert> alerts = stored();
        assertEquals(2, alerts.size());
        assertEquals("second", alerts.get(0).getSubject());
        assertEquals(Arrays.<Serializable>asList(1), mNotifier.deleted);
    }

    @Test
    public void markerOpensTheMapAndBackReturnsToTheList() throws Exception {
        push("Fire", "46");
        IModuleHandler handler = startModule();

        View row = list().getAdapter().getView(0, null, list());
        // Clicking a row's marker opens the map fragment and also marks that alert read.
        row.findViewById(R.id.markerImageButton).performClick();
        idle();
        assertNotNull(mHost.activity().getSupportFragmentManager().findFragmentByTag("Alert_MapFragment"));
        assertTrue(stored().get(0).isRead());

        // The first back press is consumed and pops the map back to the list; once only the list
        // is left, the handler returns false.
        assertTrue(handler.handleBackPress());
        idle();
        assertNull(mHost.activity().getSupportFragmentManager().findFragmentByTag("Alert_MapFragment"));
        assertNotNull(mHost.activity().getSupportFragmentManager().findFragmentByTag("Alert_MainFragment"));
        assertFalse(handler.handleBackPress());
    }

    @Test
    public void outOfRangeCoordinatesKeepTheAlertOffTheMap() throws Exception {
        // A latitude of 95 lies outside the range of -90 to 90; the alert is stored with latitude
        // 1000, and its marker click then shows the coordinates-missing toast instead of opening a
        // map.
        push("Storm", "95");
        assertEquals(1000f, stored().get(0).getPoi().getLatitude(), 0f);

        startModule();
        list().getAdapter().getView(0, null, list()).findViewById(R.id.markerImageButton).performClick();
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_txt_coordinates_missing),
                ShadowToast.getTextOfLatestToast());
        assertNull(mHost.activity().getSupportFragmentManager().findFragmentByTag("Alert_MapFragment"));
    }

    @Test
    public void closingMarksShownAlertsRead() throws Exception {
        push("a", "46");
        push("b", "46");
        IModuleHandler handler = startModule();
        // Starting the module leaves both alerts unread; only notifyClosing marks the shown alerts
        // read.
        assertEquals(2, unread());

        handler.notifyClosing();
        assertEquals(0, unread());
    }

    @Test
    public void popupNavigationMarksTheAlertRead() throws Exception {
        push("a", "46");
        // The navigation callback gets the stored alert id, the same value the popup carries as
        // its POI reference.
        mProvider.getNavigationStartedCallback(RuntimeEnvironment.getApplication())
                .onNavigationStarted(stored().get(0).getId());
        assertEquals(0, unread());
    }

    @Test
    public void logoutEmptiesTheShownList() throws Exception {
        push("a", "46");
        mProvider.getConfigurationHandler(RuntimeEnvironment.getApplication()).setMaximumNumberOfMessages(5);
        startModule();
        assertEquals(1, list().getAdapter().getCount());

        // clearUserData empties the store; the 50 read at the end, in place of the 5 set above,
        // shows the configured maximum is reset as well.
        mProvider.getHandler(RuntimeEnvironment.getApplication()).clearUserData();
        mProvider.getConfigurationHandler(RuntimeEnvironment.getApplication()).setMaximumVisibleMessages(10);
        // Lets posted main-thread work run, so the ListView reflects the emptied store before its
        // count is read.
        idle();

        assertTrue(stored().isEmpty());
        // the ListView's own count: it is told when the list turns empty
        assertEquals(0, list().getCount());
        assertEquals(50, AlertSharedPrefOps_.getInstance_(RuntimeEnvironment.getApplication()).getMaxNumberOfMessages());
    }
}
