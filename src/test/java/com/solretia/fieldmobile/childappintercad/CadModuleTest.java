/*
 * Tests the CAD module end to end inside PushTestHost by pushing a JSON event through the module's
 * notification processor. After a push, the tests check the stored Event, the notifier's rows, the
 * fragment that is shown, and the detail and map views. Because the host runs background work
 * inline, each push has finished by the time the following assertions run. Each test gets a
 * freshly started host with the two CAD singletons cleared. The test also registers on the default
 * EventBus, so navigation requests land in mNavigation.
 */
package com.solretia.fieldmobile.childappintercad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.solretia.fieldmobile.childappgpspush.PushTestHost;
import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseHelper_;
import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseManager_;
import com.solretia.fieldmobile.childappintercad.data_access.model.Event;
import com.solretia.fieldmobile.childappintercad.implementations.CadImplementationsProvider;
import com.solretia.fieldmobile.childappintercad.modules.map.MapFragment_;
import com.solretia.fieldmobile.childappintercad.modules.nomessage.NoMessagesFragment_;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CadModuleTest {

    /**
     * The %s slot closes AdditionalDetails, so the same event can be pushed with COMMENTS or with
     * an empty string for no Comments array.
     */
    static final String EVENT_JSON = "{\"Name\":\"Structure fire\",\"Address\":\"Main Street 5, Springfield\","
            + "\"Latitude\":47.5,\"Longitude\":8.5,\"IncidentColor\":\"#FF0000\",\"Priority\":2,"
            + "\"TxDispatched\":\"2024-05-01T10:15:00\",\"AdditionalDetails\":{\"EventNumber\":\"E-100\","
            + "\"TypeDesc\":\"Fire\",\"SubtypeDesc\":\"Building\",\"Multi\":true,\"TxAdded\":\"20240501101000\","
            + "\"CallerName\":\"J. Doe\",\"CallerPhone\":\"555-0100\"%s}}";
    /**
     * The leading comma is needed because this text follows CallerPhone inside the same object.
     */
    static final String COMMENTS = ",\"Comments\":[{\"Time\":1714558500,\"Text\":\"Smoke on 2nd floor\"}]";

    private final CadImplementationsProvider mProvider = new CadImplementationsProvider("com.solretia.fieldmobile.childappintercad");
    private PushTestHost mHost;
    private StartNavigationEvent mNavigation;

    @Before
    public void setUp() throws Exception {
        // The host gets 1 vehicle for the driver, and the two CAD singleton classes are cleared.
        mHost = new PushTestHost(Module.Cad, 1, CadDatabaseHelper_.class, CadDatabaseManager_.class);
        // greenrobot EventBus delivers events to public onEvent methods, so StartNavigationEvent
        // posts reach onEvent below until tearDown unregisters.
        EventBus.getDefault().register(this);
        mHost.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        mHost.close();
    }

    public void onEvent(StartNavigationEvent event) {
        // Only the latest navigation event is kept.
        mNavigation = event;
    }

    private void push(String json, MessageOperationType op) {
        // Every push in these tests uses HIGH priority.
        mProvider.getNotificationProcessor(mHost.activity()).process(json, op, NotificationPriorityType.HIGH);
    }

    private String text(int id) {
        return ((TextView) mHost.activity().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        mHost.activity().findViewById(id).performClick();
    }

    private LinearLayout comments() {
        return (LinearLayout) mHost.activity().findViewById(R.id.detailsCommentsContainer);
    }

    @Test
    public void pushedEventIsStoredNotifiedAndShownOnTheMap() {
        // Before any push, the module shows its empty fragment.
        assertTrue(mHost.shown() instanceof NoMessagesFragment_);

        push(String.format(EVENT_JSON, COMMENTS), MessageOperationType.GET);

        Event stored = CadDatabaseManager_.getInstance_(mHost.activity()).get();
        assertEquals("Structure fire", stored.getName());
        assertEquals(1, mProvider.getDetailsProvider(mHost.activity()).countUnreadMessages());
        // Row 2 of the first notification: Priority 2 and TxDispatched "2024-05-01T10:15:00" come
        // out as day/month/two-digit-year plus time, "01/05/24, 10:15:00".
        assertEquals("Priority: 2, Dispatched: 01/05/24, 10:15:00",
                mHost.notifier.notified.get(0).getRows().get(2).getText());

        assertTrue(mHost.shown() instanceof MapFragment_);
        assertEquals("E-100", text(R.id.detailsEventId));
        // TxAdded "20240501101000" is a compact timestamp and is shown in the same format,
        // "01/05/24, 10:10:00".
        assertEquals("01/05/24, 10:10:00", text(R.id.detailsEventCreated));
        // Multi true is shown as "Yes".
        assertEquals("Yes", text(R.id.detailsEventMulti));
        assertEquals(1, comments().getChildCount());
        assertEquals("Smoke on 2nd floor", ((TextView) comments().findViewById(R.id.detailsCommentText)).getText().toString());
    }

    @Test
    public void mapButtonsNavigateCentreChangeTheLayerAndOpenTheDetails() {
        push(String.format(EVENT_JSON, COMMENTS), MessageOperationType.GET);
        // shown() first runs the pending transactions, then map() waits for the map callback.
        GoogleMap map = mHost.map(mHost.shown());
        // The marker's snippet is the event's Address.
        assertEquals("Main Street 5, Springfield", map.getMarkers().get(0).getSnippet());

        click(R.id.mapBtnNavigateDetails);
        // The event's Longitude 8.5 reaches the navigation event; a delta of 0 works because 8.5
        // is exact as a float.
        assertEquals(8.5f, mNavigation.getLongitude(), 0f);

        // Moving the camera to 0,0 first gives centring an observable effect, back to the event's
        // latitude 47.5.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 10));
        click(R.id.mapBtnCenterOnPoiDetails);
        assertEquals(47.5, map.getCameraPosition().target.latitude, 1e-4);

        click(R.id.mapBtnChooseMapLayerDetails);
        // Item 3 of the layer chooser selects the hybrid map type.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());

        click(R.id.mapBtnShowDetails);
        assertEquals(View.VISIBLE, mHost.activity().findViewById(R.id.detailsRootContainer).getVisibility());
        // While the details pane is open, the layer button is disabled.
        assertFalse(mHost.activity().findViewById(R.id.mapBtnChooseMapLayerDetails).isEnabled());
    }

    @Test
    public void deleteEmptiesTheStoreAndReturnsToNoMessages() {
        push(String.format(EVENT_JSON, COMMENTS), MessageOperationType.GET);
        assertTrue(mHost.shown() instanceof MapFragment_);

        // Only the operation matters for a delete here, so the payload is empty.
        push("", MessageOperationType.DELETE);

        assertNull(CadDatabaseManager_.getInstance_(mHost.activity()).get());
        // The delete clears notifications exactly once.
        assertEquals(1, mHost.notifier.cleared);
        assertTrue(mHost.shown() instanceof NoMessagesFragment_);
    }

    @Test
    public void eventWithoutCommentsIsStoredAndShown() {
        // With an empty slot, AdditionalDetails ends right after CallerPhone.
        push(String.format(EVENT_JSON, ""), MessageOperationType.GET);

        assertEquals(1, mHost.notifier.notified.size());
        assertTrue(mHost.shown() instanceof MapFragment_);
        assertEquals("E-100", text(R.id.detailsEventId));
        // Without comments, the whole comments container is hidden, not just left empty.
        assertEquals(View.GONE, comments().getVisibility());
    }
}
