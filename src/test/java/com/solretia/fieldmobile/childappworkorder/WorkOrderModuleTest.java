/*
 * Tests the work order module through the entry points the main app uses: the drawer details, the
 * handler's back press, closing and clearing, and the screens that start inside the host's
 * activity. Every test begins with push.xml already stored, so WO-1 exists before the host and its
 * screens are created. The shown helper drains background work and the main looper, then reads the
 * fragment in the content frame, so each navigation step is checked on the screen actually
 * displayed. The preferences for selection, map visibility and list position decide which screen
 * start opens, and the tests check that back presses, closing and clearing reset them.
 */
package com.solretia.fieldmobile.childappworkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.solretia.fieldmobile.childappworkorder.implementations.WorkOrderImplementationsProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.listview.FragmentWithListsPager;
import com.solretia.fieldmobile.childappworkorder.modules.listview.ListFragmentsAdapter;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.listall.OrderlistListFragment;
import com.solretia.fieldmobile.childappworkorder.modules.map.FragmentMap;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.ModuleHost;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The module as the main app reaches it: drawer entry, start, navigation between list, details and
 * map, closing and logout. The module runs in the app's MainAppActivity_ (mainapp.ModuleHost).
 */
public class WorkOrderModuleTest extends WorkOrderTestBase {

    private ModuleHost mHost;
    private MainAppActivity mActivity;
    private IModuleHandler mHandler;

    @Before
    public void setUpHost() throws Exception {
        // The push runs before the host is built, so the screens find WO-1 from their first load.
        push(resource("push.xml"));
        mHost = new ModuleHost(Module.Workorder);
        mActivity = mHost.activity();
        // The handler is the object the main app calls for back presses, closing and clearing user
        // data.
        mHandler = Module.Workorder.getHandler(mActivity);
    }

    /** Closes the host, so that its screens leave the event bus before the next test. */
    @After
    public void closeHost() throws Exception {
        // Draining both before and after closing lets work queued by the open screens, and by
        // closing itself, run inside this test.
        drain();
        mHost.close();
        drain();
    }

    /** Lets the module's background work and the main thread run until both are quiet. */
    private void drain() throws Exception {
        // A fixed eight rounds of settle then idle, since work on either side can queue more work
        // on the other.
        for (int i = 0; i < 8; i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * executePendingTransactions applies committed fragment changes so that content_frame holds
     * the screen now shown.
     */
    private Fragment shown() throws Exception {
        drain();
        mActivity.getSupportFragmentManager().executePendingTransactions();
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawerEntryNamesTheModuleAndCountsUpdatedOrders() {
        // Only WO-1 counts as unread: it came by push with updates.
        IModuleDetails details = new WorkOrderImplementationsProvider(MODULE).getDetailsProvider(app);
        assertEquals("Work orders", details.getName());
        assertEquals("Work orders assigned to you", details.getDescription());
        assertNotNull(details.getIcon());
        // WO-1 came by push (has updates); WO-2 does not list the user and was skipped
        assertEquals(1, details.countUnreadMessages());

        // The "_police" suffix on the module id gives its own name and description.
        IModuleDetails police = new WorkOrderImplementationsProvider(MODULE + "_police").getDetailsProvider(app);
        assertEquals("Assignments", police.getName());
        assertEquals("Secondary assignments", police.getDescription());
    }

    @Test
    public void startShowsListThenSelectedOrderThenMapAndBackStepsBack() throws Exception {
        mHost.start();
        FragmentWithListsPager list = (FragmentWithListsPager) shown();
        assertNotNull(list);

        // the All tab's row of WO-1
        ViewPager pager = (ViewPager) list.getView().findViewById(R.id.pagerList);
        // Picks the page whose fragment class is OrderlistListFragment; if several matched, the
        // last one would win.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (((ListFragmentsAdapter) pager.getAdapter()).getFragmentClass(i) == OrderlistListFragment.class) {
                pager.setCurrentItem(i);
            }
        }
        drain();
        ListView rows = (ListView) mActivity.findViewById(R.id.orderlistListFragmentWorkorderList);
        // The list's adapter is a HeaderViewListAdapter, so the wrapped adapter is used to read
        // row 0 without header offsets.
        android.widget.ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        View row = adapter.getView(0, null, rows);
        assertEquals("WO-1", row.findViewById(R.id.rowItemClickableArea).getTag());
        // Clicking the row's area tagged WO-1 opens the details pager and stores WO-1 as the
        // selection.
        row.findViewById(R.id.rowItemClickableArea).performClick();
        assertTrue(shown() instanceof FragmentWithWorkorderDetailsPager);
        assertEquals("WO-1", prefs.getSelectedWorkOrderExternalId());

        // the header's "show on map"
        mActivity.findViewById(R.id.singleOrder_fHeader_sPoi_ShowOnMapIB).performClick();
        assertTrue(shown() instanceof FragmentMap);
        assertTrue(prefs.isMapFragmentVisible());

        // Back steps map to details and clears the map flag, then details to list and clears the
        // selection; on the list the handler returns false.
        assertTrue(mHandler.handleBackPress());
        assertTrue(shown() instanceof FragmentWithWorkorderDetailsPager);
        assertFalse(prefs.isMapFragmentVisible());
        assertTrue(mHandler.handleBackPress());
        assertTrue(shown() instanceof FragmentWithListsPager);
        assertNull(prefs.getSelectedWorkOrderExternalId());
        assertFalse(mHandler.handleBackPress());
    }

    @Test
    public void mapOfTheSelectedOrderShowsItsPoiAndNavigates() throws Exception {
        // With a selection and the map flag already set, start goes straight to the map.
        prefs.setSelectedWorkOrderExternalId("WO-1");
        prefs.setMapFragmentVisible(true);
        mHost.start();
        FragmentMap map = (FragmentMap) shown();

        SupportMapFragment mapView = (SupportMapFragment) map.getChildFragmentManager().getFragments().get(0);
        final GoogleMap[] googleMap = new GoogleMap[1];
        // The async callback writes into a one-element array because the lambda can only capture
        // effectively final locals.
        mapView.getMapAsync(m -> googleMap[0] = m);
        drain();
        // The map shows WO-1's marker titled R-1 with the camera on the POI, and the marker's info
        // window names the POI "Plant".
        assertEquals("R-1", googleMap[0].getMarkers().get(0).getTitle());
        assertEquals(51.05, googleMap[0].getCameraPosition().target.latitude, 1e-4);
        View info = googleMap[0].getInfoWindowAdapter().getInfoContents(googleMap[0].getMarkers().get(0));
        assertEquals("Plant", ((TextView) info.findViewById(R.id.poiNameTv)).getText().toString());

        // Navigate posts a StartNavigationEvent carrying the POI longitude 3.72 from push.xml.
        map.getView().findViewById(R.id.mapBtnNavigate).performClick();
        StartNavigationEvent navigation = eventsOf(StartNavigationEvent.class).get(0);
        assertEquals(3.72f, navigation.getLongitude(), 1e-4);

        // The map-layer button opens an alert dialog.
        map.getView().findViewById(R.id.mapBtnChooseMapLayer).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void closingResetsTheSelectionSoStartShowsTheList() throws Exception {
        prefs.setSelectedWorkOrderExternalId("WO-1");
        prefs.setMapFragmentVisible(true);
        prefs.setWorkorderListSelectedFragmentPosition(3);
        // Closing resets selection, map flag and list position once background work settles, so
        // the next start shows the list.
        mHandler.notifyClosing();
        settle();
        assertNull(prefs.getSelectedWorkOrderExternalId());
        assertFalse(prefs.isMapFragmentVisible());
        assertEquals(0, prefs.getWorkorderListSelectedFragmentPosition());

        mHost.start();
        assertTrue(shown() instanceof FragmentWithListsPager);
    }

    @Test
    public void logoutWipesTheModuleDatabaseAndPreferences() throws Exception {
        assertNotNull(db.getWorkorder("WO-1"));
        prefs.setSelectedWorkOrderExternalId("WO-1");
        // Clearing user data wipes the orders and hour types and resets the module's preferences
        // after settling.
        mHandler.clearUserData();
        settle();
        assertNull(db.getWorkorder("WO-1"));
        assertTrue(db.getHourTypes().isEmpty());
        assertNull(prefs.getSelectedWorkOrderExternalId());
        assertEquals("", prefs.getDefaultHourTypeCode());
    }
}
