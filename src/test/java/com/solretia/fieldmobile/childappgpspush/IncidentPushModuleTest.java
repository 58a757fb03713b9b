/*
 * Robolectric tests of the incident push module. Incident XML, formatted with a name, is pushed
 * through the provider's notification processor, then the single stored incident, the unread
 * count, the notifications recorded by PushTestHost and the screen the module shows are checked,
 * together with the map buttons and navigation. The test registers itself on the default EventBus
 * before starting the host, so onEvent captures the StartNavigationEvent that the navigate button
 * posts. It unregisters before the host is closed.
 */
package com.solretia.fieldmobile.childappgpspush;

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
import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseHelper_;
import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager_;
import com.solretia.fieldmobile.childappgpspush.data_access.model.Incident;
import com.solretia.fieldmobile.childappgpspush.implementations.IncidentPushImplementationsProvider;
import com.solretia.fieldmobile.childappgpspush.modules.map.MapFragment_;
import com.solretia.fieldmobile.childappgpspush.modules.nomessage.NoMessagesFragment_;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IncidentPushModuleTest {

    /**
     * One incident wrapped in Content, with %s for the name. Latitude 47.5 and longitude 8.5 are
     * what the navigation and centring assertions expect, and the dispatch timestamp feeds the
     * third notification row.
     */
    static final String INCIDENT_XML = "<Content><Incident>"
            + "<name>%s</name><city>Springfield</city><street>Main Street 5</street><zipcode>12345</zipcode>"
            + "<latitude>47.5</latitude><longitude>8.5</longitude><incident_id>INC-42</incident_id>"
            + "<incident_color>#FF0000</incident_color><priority>2</priority>"
            + "<dispatch_timestamp>2024-05-01T10:15:00</dispatch_timestamp>"
            + "<Details><event_id>E-100</event_id><location_address>Main Street 5, Springfield</location_address>"
            + "<event_creation_timestamp>20240501101000</event_creation_timestamp><event_type>Fire</event_type>"
            + "<event_subtype>Building</event_subtype><event_priority>High</event_priority>"
            + "<caller_name>J. Doe</caller_name><caller_phone>555-0100</caller_phone><multi>1</multi>"
            + "<Comments><Comment><time>1714558500</time><content>Smoke on 2nd floor</content></Comment></Comments>"
            + "</Details></Incident></Content>";

    private final IncidentPushImplementationsProvider mProvider =
            new IncidentPushImplementationsProvider("com.solretia.fieldmobile.childappgpspush");
    private PushTestHost mHost;
    private StartNavigationEvent mNavigation;

    @Before
    public void setUp() throws Exception {
        mHost = new PushTestHost(Module.IncidentPush, 1, IncidentDatabaseHelper_.class, IncidentDatabaseManager_.class);
        // Registration is needed for onEvent to be called; tearDown unregisters, so a finished
        // test instance receives no later events.
        EventBus.getDefault().register(this);
        mHost.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        mHost.close();
    }

    /**
     * EventBus calls this for each StartNavigationEvent posted while the test is registered; only
     * the latest is kept.
     */
    public void onEvent(StartNavigationEvent event) {
        mNavigation = event;
    }

    private void push(String xml, MessageOperationType op) {
        // The operation type is passed through, so the same helper drives GET, UPDATE and DELETE
        // pushes.
        mProvider.getNotificationProcessor(mHost.activity()).process(xml, op, NotificationPriorityType.HIGH);
    }

    private String text(int id) {
        return ((TextView) mHost.activity().findViewById(id)).getText().toString();
    }

    @Test
    public void pushedIncidentIsStoredNotifiedAndShownOnTheMap() {
        // Before any push the module shows the no-messages screen.
        assertTrue(mHost.shown() instanceof NoMessagesFragment_);

        push(String.format(INCIDENT_XML, "Old fire"), MessageOperationType.GET);
        // The GET then the UPDATE leave one stored incident holding the updated name, while each
        // push is notified, two notifications in all.
        push(String.format(INCIDENT_XML, "Structure fire"), MessageOperationType.UPDATE);

        Incident stored = IncidentDatabaseManager_.getInstance_(mHost.activity()).get();
        assertEquals("Structure fire", stored.getName());
        // The stored details refer back to the incident that owns them.
        assertEquals(stored.getId(), stored.getDetails().getIncident().getId());
        assertEquals(1, IncidentDatabaseManager_.getInstance_(mHost.activity()).count());
        assertEquals(1, mProvider.getDetailsProvider(mHost.activity()).countUnreadMessages());
        assertEquals(2, mHost.notifier.notified.size());
        // The third row of the second notification combines the priority with the formatted
        // dispatch time.
        assertEquals("Priority: 2, Dispatched: 01/05/24, 10:15:00",
                mHost.notifier.notified.get(1).getRows().get(2).getText());

        // Once an incident is stored, the shown screen switches to the map.
        assertTrue(mHost.shown() instanceof MapFragment_);
        assertEquals("E-100", text(R.id.detailsEventId));
        assertEquals("Main Street 5, Springfield", text(R.id.detailsEventLocation));
        // A multi value of 1 is shown as "Yes".
        assertEquals("Yes", text(R.id.detailsEventMulti));
        LinearLayout comments = (LinearLayout) mHost.activity().findViewById(R.id.detailsCommentsContainer);
        assertEquals(1, comments.getChildCount());
        assertEquals("Smoke on 2nd floor", ((TextView) comments.findViewById(R.id.detailsCommentText)).getText().toString());
        assertEquals(View.VISIBLE, mHost.activity().findViewById(R.id.mapButtonsContainerDetails).getVisibility());

        mHost.activity().findViewById(R.id.mapBtnShowDetails).performClick();
        assertEquals(View.VISIBLE, mHost.activity().findViewById(R.id.detailsRootContainer).getVisibility());
        // With the details panel open, the centre-on-POI button is disabled.
        assertFalse(mHost.activity().findViewById(R.id.mapBtnCenterOnPoiDetails).isEnabled());

        mHost.activity().findViewById(R.id.mapBtnNavigateDetails).performClick();
        // The navigate button posts the incident's own coordinates, captured by onEvent.
        assertEquals(47.5f, mNavigation.getLatitude(), 0f);
        assertEquals(8.5f, mNavigation.getLongitude(), 0f);
    }

    @Test
    public void mapShowsTheMarkerAndItsButtonsCentreAndChangeTheLayer() {
        push(String.format(INCIDENT_XML, "Structure fire"), MessageOperationType.GET);
        GoogleMap map = mHost.map(mHost.shown());
        // The marker title is the incident name.
        assertEquals("Structure fire", map.getMarkers().get(0).getTitle());

        // Moving the camera away first makes the centre click observable: the target returns to
        // latitude 47.5.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 10));
        mHost.activity().findViewById(R.id.mapBtnCenterOnPoiDetails).performClick();
        assertEquals(47.5, map.getCameraPosition().target.latitude, 1e-4);

        mHost.activity().findViewById(R.id.mapBtnChooseMapLayerDetails).performClick();
        // Item 1 is satellite because the dialog offers map types in the MAP_LAYERS order of
        // BaseMapFragment.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    @Test
    public void deleteEmptiesTheStoreAndReturnsToNoMessages() {
        push(String.format(INCIDENT_XML, "Structure fire"), MessageOperationType.GET);
        assertTrue(mHost.shown() instanceof MapFragment_);

        // A DELETE with an empty payload clears the stored incident, clears the notifications once
        // and brings back the no-messages screen.
        push("", MessageOperationType.DELETE);

        assertNull(IncidentDatabaseManager_.getInstance_(mHost.activity()).get());
        assertEquals(1, mHost.notifier.cleared);
        assertTrue(mHost.shown() instanceof NoMessagesFragment_);
    }

    @Test
    public void withoutExactlyOneVehicleTheIncidentIsKeptButNeitherCountedNorNotified() {
        // With two vehicles set for the driver, the incident is still stored, but it is neither
        // counted as unread nor notified.
        UserPreferences.getInstance().setVehiclesForDriver(2);

        push(String.format(INCIDENT_XML, "Structure fire"), MessageOperationType.GET);

        assertEquals(1, IncidentDatabaseManager_.getInstance_(mHost.activity()).count());
        assertEquals(0, mProvider.getDetailsProvider(mHost.activity()).countUnreadMessages());
        assertTrue(mHost.notifier.notified.isEmpty());
    }
}
